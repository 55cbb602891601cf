/*
 * Lists songs found online and lets the user tick rows into the playlist. The rows are either the
 * tracks of one artist, when a SingerId extra is given, or the results of a text search otherwise.
 * onCreate reads the extras, wires the buttons and handler, then initData opens a wait dialog and
 * asks DataManager to prepare the list. The list is read later, when MSG_DATA_PREPARED reaches
 * iHandler: loadData builds row models and showData fills the headers and attaches the adapter.
 * iSingerId being -1 selects the search source throughout, and the adapter built by loadData is
 * shared by the refresh, play-all and click paths.
 */
package com.torvira.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OnlineSearchResultActivity extends ExListActivity
{
	/**
	 * Rebuilt by each loadData call that returns 0; the download refresh, the play-all result and
	 * row clicks all work on this instance.
	 */
	private ComplistRowAdapter iItemsAdapter;
	/**
	 * -1 means no artist was given, so the screen reads the search results for iSearchText instead
	 * of an artist's track list.
	 */
	private int iSingerId = -1;
	private String iSearchText = "";
	@SuppressWarnings("unused")
	private int iTotalCount = 0;
	/**
	 * On this message iHandler loads and shows the list and closes the wait dialog.
	 */
	public static final int MSG_DATA_PREPARED = 4660;
	private static final String TAG = "OnlineSearchResultActivity";

	/**
	 * Each branch except the download refresh closes the wait dialog opened by initData or the
	 * play-all button, even when nothing could be shown.
	 */
	private void addMessageHandler() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_PREPARED:
					// showData runs only when loadData returned 0, meaning the source list was
					// non-null; on -1 only the dialog is closed.
					if (loadData() == 0)
						showData();
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				case UiCommon.MSG_REFRESH_DL_INFO:
					redrawDownloadingInfo();
					break;
				case UiCommon.MSG_PLAY_ALL_ADD:
					// An arg1 of 1 ticks every row with the select icon; any other value only
					// closes the dialog.
					if (msg.arg1 == 1) {
						for (int i = 0; i < iItemsAdapter.getCount(); i++)
							iItemsAdapter.setRightEdgeIcon(i,
									R.drawable.icon_select);
						iItemsAdapter.notifyDataSetChanged();
					}
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				case UiCommon.MSG_Hidden_DlgWait:
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 功能描述： 初始化数据
	 */
	private void initData() {
		getListView().setSelector(R.drawable.bg_list_click);
		// A search screen asks for search details by text, an artist screen asks for that artist's
		// tracks; either request is made only when showDlgWait(true) returns true.
		if (iSingerId == -1) {
			if (UiCommon.INSTANCE.showDlgWait(true)) {
				DataManager.INSTANCE.prepareSearchDetail(iSingerId, iSearchText);
			}
		} else {
			if (UiCommon.INSTANCE.showDlgWait(true)) {
				DataManager.INSTANCE.prepareTrackListByArtist(iSingerId);
			}
		}
	}

	/**
	 * Turns the current source list into row models: title, artist name as subtitle, the select
	 * icon when the id is already in the playlist, and the getPtrMusic value as text in the hidden
	 * extra so clicks can rebuild a MusicBasicInfo. Returns -1 without building an adapter when
	 * the list is null, 0 otherwise.
	 */
	private int loadData() {
		List<MusicBasicInfo> lMusicList;
		ArrayList<ComplistRowModel> listItems = new ArrayList<ComplistRowModel>();
		if (iSingerId != -1)
			lMusicList = DataManager.INSTANCE.getMusicListBySingerId(iSingerId);
		else
			lMusicList = DataManager.INSTANCE.getMusicListBySearchingText(iSearchText);

		if (lMusicList == null)
			return -1;

		iTotalCount = lMusicList.size();
		for (int i = 0; i < lMusicList.size(); i++) {
			String lTitle = lMusicList.get(i).getTitle();
			String lDesc = lMusicList.get(i).getArtistName();
			int lID = lMusicList.get(i).getId();
			int lSelected = PlayerMgr.INSTANCE.isInPlaylist(lID) ? R.drawable.icon_select : -1;
			String lExtraHidden = String.valueOf(lMusicList.get(i).getPtrMusic());
			ComplistRowModel lItem = new ComplistRowModel(lID, null, lTitle, lDesc, -1, lSelected, lExtraHidden);

			// The download percent becomes a subtitle suffix: 0 gives an empty string, 100 the
			// finished tip, and any other value the in-progress tip formatted with it, so 42 gives
			// ShortTipDLIn with 42.
			int lDlPercent = lMusicList.get(i).getDlPercent();
			if (lDlPercent == 0)
				lItem.iItemSubtitleExt = "";
			else if (lDlPercent == 100)
				lItem.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
			else
				lItem.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, lDlPercent);

			listItems.add(lItem);
		}

		iItemsAdapter = new ComplistRowAdapter(OnlineSearchResultActivity.this, listItems);
		return 0;
	}

	/**
	 * Updates only the download suffix of rows that already exist, finding each row by song id
	 * through getModelFromModelId instead of rebuilding the adapter, so icons set by clicks are
	 * kept. The percent rules match loadData.
	 */
	private void redrawDownloadingInfo() {
		List<MusicBasicInfo> lMusicList;
		if (iSingerId != -1)
			lMusicList = DataManager.INSTANCE.getMusicListBySingerId(iSingerId);
		else
			lMusicList = DataManager.INSTANCE.getMusicListBySearchingText(iSearchText);
		if (lMusicList == null)
			return;
		for (int i = 0; i < lMusicList.size(); i++) {
			ComplistRowModel lItem = iItemsAdapter.getModelFromModelId(lMusicList.get(i).getId());
			int lDlPercent = lMusicList.get(i).getDlPercent();
			if (lDlPercent == 0)
				lItem.iItemSubtitleExt = "";
			else if (lDlPercent == 100)
				lItem.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
			else
				lItem.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, lDlPercent);
		}
		iItemsAdapter.notifyDataSetChanged();

	}

	/**
	 * 功能描述： 显示信息
	 */
	private void showData() {
		((TextView) (findViewById(R.id.TotalCountWindowTitle))).setText(UiCommon.INSTANCE.getResStr(
				R.string.PlayingListHeaderInfo, iItemsAdapter.getCount()));

		// An artist screen shows the text cut by UiCommon.substring to 16, a search screen cuts it
		// to 5 and wraps it as "songs containing [text]"; "..." is added whenever the cut changed
		// the text.
		TextView schH = (TextView) (findViewById(R.id.OnlineSchResultWindowTitle));
		try {
			String t;

			if (iSingerId != -1) {
				t = UiCommon.substring(iSearchText, 16);
				if (!t.equals(iSearchText))
					t += "...";
				schH.setText(t);
			} else {
				t = UiCommon.substring(iSearchText, 5);
				if (!t.equals(iSearchText))
					t += "...";
				schH.setText("包含[" + t + "]的歌曲");
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the header keeps its old text and the adapter is still
			// attached below.
			e.printStackTrace();
		}

		setListAdapter(iItemsAdapter);
	}

	public void addBtnBackEvent() {
		ImageView btn = (ImageView) findViewById(R.id.btnOnlineSchResultBack);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * After the user confirms, asks DataManager to play all of the current result list, choosing
	 * the search list or the artist list by iSingerId and passing this screen's activity index.
	 */
	public void addBtnPlayAllEvent() {
		ImageView btn = (ImageView) findViewById(R.id.btnOnlineSchResultPlayAll);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity()).setMessage(R.string.PlayAllWarnMsg)
						.setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								if (UiCommon.INSTANCE.showDlgWait(true)) {
									if (iSingerId == -1)
										DataManager.INSTANCE.preparePlayAll(DataManager.INSTANCE.getPtrSearchResultList(),
												UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL);
									else
										DataManager.INSTANCE.preparePlayAll(DataManager.INSTANCE.getPtrTrackListByArtist(),
												UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL);
								}
							}
						}).setNegativeButton(R.string.AlertCancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 对外部可见状态设置
		UiCommon.INSTANCE.setCurrActivity(this);

		Bundle b = this.getIntent().getExtras();
		// SingerId is optional: without it iSingerId stays -1 and the screen is a text search.
		// SearchText is read either way and is used for the header.
		if (b.containsKey("SingerId"))
			iSingerId = b.getInt("SingerId");
		iSearchText = b.getString("SearchText");

		Log.d(TAG, "-------------oncreate1");
		UiCommon.INSTANCE.initLayout(R.layout.online_search_result);

		// 注册各种事件
		addBtnBackEvent();
		addBtnPlayAllEvent();
		// The handler is created before initData so it exists before the data request is made.
		addMessageHandler();

		initData();

		UiCommon.INSTANCE.bindNaviButtons();

		Log.d(TAG, "-------------oncreate4");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The hidden extra holds the getPtrMusic value written by loadData; clicks on rows where
		// it is not positive do nothing.
		long lMusicItemPtr = Long.parseLong(iItemsAdapter.getItem(position).iItemExtraHidden);
		if (lMusicItemPtr > 0) {
			// The row icon decides the direction. A ticked row is unticked and removed from the
			// playlist if JNSBoxShell still reports it there. An unticked row is ticked with a tip
			// and added only when not already present, so a song is not added twice.
			if (iItemsAdapter.getItem(position).iRightEdgeIcon == R.drawable.icon_select) {
				iItemsAdapter.setRightEdgeIcon(position, -1);
				if (JNSBoxShell.IsInPlayList(lMusicItemPtr)) {
					PlayerMgr.INSTANCE.delFromPlaylist((new MusicBasicInfo(Long.parseLong(iItemsAdapter
							.getItem(position).iItemExtraHidden))).getId());
				}
			} else {
				iItemsAdapter.setRightEdgeIcon(position, R.drawable.icon_select);
				UiCommon.INSTANCE.showTipAddToList();
				if (!JNSBoxShell.IsInPlayList(lMusicItemPtr)) {
					PlayerMgr.INSTANCE.addMusicToPlayList((new MusicBasicInfo(Long.parseLong(iItemsAdapter
							.getItem(position).iItemExtraHidden))));
				}
			}
			iItemsAdapter.notifyDataSetChanged();
			super.onListItemClick(l, v, position, id);
		}
	}// end onListItemClick
}
