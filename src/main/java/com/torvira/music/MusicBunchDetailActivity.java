/*
 * Shows the tracks of one music bunch, chosen by a flat index across all bunches passed in the
 * launch extras. onCreate binds the back, previous, next and play-all buttons, installs the
 * handler, then asks DataManager for that bunch's details behind the wait dialog. The handler
 * turns MSG_BUNCH_DATA_PREPARED (a page plus a first/last flag) into a flat index and requests
 * details again. MSG_BUNCH_DET_DATA_PREPARED rebuilds the list from DataManager's current bunch,
 * MSG_REFRESH_DL_INFO rewrites download text in place, and MSG_PLAY_ALL_ADD marks every row
 * selected. Tapping a row toggles both its check icon and its membership in the PlayerMgr
 * playlist.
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

import java.util.ArrayList;
import java.util.List;

public class MusicBunchDetailActivity extends ExListActivity {
	private static final String TAG = "MusicBunchDetailActivity";
	public static final int MSG_BUNCH_DATA_PREPARED = 0x1231;
	public static final int MSG_BUNCH_DET_DATA_PREPARED = 0x1230;

	private ComplistRowAdapter iItemsAdapter;
	

	private ImageView btnPrev = null;
	private ImageView btnNext = null;

	private void addMessageHandler() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case MSG_BUNCH_DET_DATA_PREPARED: {
					// arg1 and arg2 are only logged. The tracks loaded always belong to
					// DataManager's current bunch.
					int iRowIdxInAllBunches = msg.arg2;
					Log.d(TAG, "MSG_BUNCH_DET_DATA_PREPARED received:"+"BunchId:" + msg.arg1+" RowIdxInAllBunches:" + iRowIdxInAllBunches);
					if (loadData(DataManager.INSTANCE.getCurrMusicBunch().getId()) == 0) {
						showData();
					}
					// Buttons and dialog are released even when loadData fails, so the screen is
					// never left disabled.
					btnPrev.setEnabled(true);
					btnNext.setEnabled(true);
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				}
				case MSG_BUNCH_DATA_PREPARED: {
					int iPageIdx = msg.arg1;
					int iRowIdxToGet = -1;
					// Here arg1 is compared with the page count, so it acts as a page index. With
					// arg2 == 0 it picks the first of that page's MAX_ITEM_PER_PAGE_BUNCH (5)
					// entries, otherwise the last. For example, page 3 gives 15 or 19. On the final
					// page the last entry is iBunchCount - 1, since that page may hold fewer than
					// 5. With 23 bunches (5 pages), page 4 gives 22, not 24.
					boolean bIsBunchFirst = msg.arg2 == 0;
					if (bIsBunchFirst) {
						iRowIdxToGet = iPageIdx * UiCommon.MAX_ITEM_PER_PAGE_BUNCH;
					} else {
						if (iPageIdx == DataManager.INSTANCE.iBunchPageCount - 1) {
							iRowIdxToGet = DataManager.INSTANCE.iBunchCount - 1;
						}else{
							iRowIdxToGet = (iPageIdx + 1) * UiCommon.MAX_ITEM_PER_PAGE_BUNCH - 1;
						}
					}
					// The wait dialog stays open here. It is closed when
					// MSG_BUNCH_DET_DATA_PREPARED or MSG_Hidden_DlgWait arrives.
					DataManager.INSTANCE.prepareMusicBunchDetail(iRowIdxToGet);
					break;
				}
				case UiCommon.MSG_Hidden_DlgWait: {
					btnPrev.setEnabled(true);
					btnNext.setEnabled(true);
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				}
				case UiCommon.MSG_REFRESH_DL_INFO: {
					redrawDownloadingInfo();
					break;
				}
				case UiCommon.MSG_PLAY_ALL_ADD:
				{
					int iRetCode=msg.arg1;
					// Only a result code of 1 marks rows selected. The dialog opened by the
					// play-all confirmation is closed for any code.
					if (iRetCode == 1){
						for (int i = 0; i < iItemsAdapter.getCount(); i++) {
							iItemsAdapter.setRightEdgeIcon(i,R.drawable.icon_select);
						}
						iItemsAdapter.notifyDataSetChanged();
					}
					UiCommon.INSTANCE.showDlgWait(false);

					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Starts the first detail load. The list appears once MSG_BUNCH_DET_DATA_PREPARED is handled.
	 */
	private void initData(int iRowIdxInAllBunches) {
		getListView().setSelector(R.drawable.bg_list_click);

		if (UiCommon.INSTANCE.showDlgWait(true)) {
			DataManager.INSTANCE.prepareMusicBunchDetail(iRowIdxInAllBunches);
		}

	}

	/**
	 * Builds one row per track, with title and artist, the right icon set to icon_select when
	 * PlayerMgr reports the track in the playlist and -1 otherwise, and the track pointer stored
	 * as a decimal string that onListItemClick parses back. A null list returns -1 and leaves the
	 * previous adapter in place.
	 */
	private int loadData(int iBunchId) {
		int iRet = 0;
		List<ComplistRowModel> entities = new ArrayList<ComplistRowModel>();
		List<MusicBasicInfo> l_ListMusicBunchDetail = DataManager.INSTANCE
				.getMusicBunchMusicList(iBunchId);

		if (l_ListMusicBunchDetail == null) {
			iRet = -1;
		} else {

			for (int i = 0; i < l_ListMusicBunchDetail.size(); i++) {
				String name = l_ListMusicBunchDetail.get(i).getTitle();
				String subTitle = l_ListMusicBunchDetail.get(i)
						.getArtistName();
				int id = l_ListMusicBunchDetail.get(i).getId();
				int iIconTmp = PlayerMgr.INSTANCE.isInPlaylist(id) ? R.drawable.icon_select : -1;
				String sPtr =String.valueOf(l_ListMusicBunchDetail.get(i).getPtrMusic());
				ComplistRowModel oModel = new ComplistRowModel(id, null, name,
						subTitle, -1, iIconTmp,sPtr);
				
				int dlPercentage = l_ListMusicBunchDetail.get(i).getDlPercent();
				// Download percent maps to the extra subtitle: 0 gives empty text, 100 the
				// finished tip, and anything else, for example 42, the in-progress tip formatted
				// with 42.
				if (dlPercentage==0)
				{
					oModel.iItemSubtitleExt="";
				}else if (dlPercentage==100)
				{
					oModel.iItemSubtitleExt=UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
				}else
				{
					oModel.iItemSubtitleExt=UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn,dlPercentage);
				}
				entities.add(oModel);
			}
			// 列表项数据源
			iItemsAdapter = new ComplistRowAdapter(this, entities);

			iRet = 0;
		}
		return iRet;
	}

	private void showData() {
		// The title comes from DataManager's current bunch, the same one whose id the handler
		// passes to loadData.
		TextView oTextRes = (TextView) findViewById(R.id.BunchDetWindowTitle);
		oTextRes.setText(DataManager.INSTANCE.getCurrMusicBunch().getName());
		setListAdapter(iItemsAdapter);
	}

	/**
	 * Updates the download text on the existing row models, matched by track id, instead of
	 * rebuilding the adapter, so icons the user toggled stay as they are. A null list changes
	 * nothing.
	 */
	private void redrawDownloadingInfo() {
		List<MusicBasicInfo> l_ListMusicBunchDetail = DataManager.INSTANCE
				.getMusicBunchMusicList(DataManager.INSTANCE.getCurrMusicBunch().getId());
		if (l_ListMusicBunchDetail == null) {
		} else {

			for (int i = 0; i < l_ListMusicBunchDetail.size(); i++) {
				ComplistRowModel oModel = iItemsAdapter.getModelFromModelId(l_ListMusicBunchDetail.get(i).getId());
				int dlPercentage = l_ListMusicBunchDetail.get(i).getDlPercent();
				if (dlPercentage==0)
				{
					oModel.iItemSubtitleExt="";
				}else if (dlPercentage==100)
				{
					oModel.iItemSubtitleExt=UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
				}else
				{
					oModel.iItemSubtitleExt=UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn,dlPercentage);
				}
			}
			// One notify after all rows are updated redraws the list once.
			iItemsAdapter.notifyDataSetChanged();
		}
	}

	public void addBtnBackEvent() {
		ImageView btnBack = (ImageView) findViewById(R.id.btnBunchDetBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void addBtnNextBunchEvent() {
		btnNext = (ImageView) findViewById(R.id.btnBunchDetNextBunch);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (UiCommon.INSTANCE.showDlgWait(true)) {
					btnPrev.setEnabled(false);
					btnNext.setEnabled(false);
					// The buttons stay disabled until the handler sees MSG_BUNCH_DET_DATA_PREPARED
					// or MSG_Hidden_DlgWait.
					DataManager.INSTANCE.moveToNextBunch();
				}
			}
		});
	}

	public void addBtnPlayAllEvent() {
		ImageView btnPlayAll = (ImageView) findViewById(R.id.btnBunchDetPlayAll);
		btnPlayAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
               // The dialog is built on UiCommon's current activity. Only the confirm button opens
               // the wait dialog and calls preparePlayAll with DataManager's track list and this
               // screen's index. Cancel does nothing.
               new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
                .setMessage(R.string.PlayAllWarnMsg)
                .setPositiveButton(R.string.AlertConfirm,
                                   new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog,
                                                         int whichButton) {
                    			 if (UiCommon.INSTANCE.showDlgWait(true)) {
                    				 DataManager.INSTANCE.preparePlayAll(DataManager.INSTANCE.getPtrMusicBunchDetailTrackList(),
 											UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL);
                    			 }
                                     }
                                   })
                .setNegativeButton(R.string.AlertCancel,
                                  new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                             /* User clicked Cancel */
                                        }
                                  })
               .show();
			}
		});
	}

	public void addBtnPrevBunchEvent() {
		btnPrev = (ImageView) findViewById(R.id.btnBunchDetPrevBunch);
		btnPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (UiCommon.INSTANCE.showDlgWait(true)) {
					btnPrev.setEnabled(false);
					btnNext.setEnabled(false);
					DataManager.INSTANCE.moveToPrevBunch();
				}
			}
		});
	}

	public ComplistRowModel getModel(int pos) {
		ComplistRowAdapter listAdapter = (ComplistRowAdapter) getListAdapter();
		return listAdapter.getItem(pos);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);

		Bundle b = this.getIntent().getExtras();

		// The key matches the one the bunch list screen puts. getInt yields 0 if the key is
		// absent.
		int iRowIdxInAllBunches = b.getInt("RowIdxInAllBunches");

		Log.d(TAG, "-------------oncreate1");
		UiCommon.INSTANCE.initLayout(R.layout.music_bunch_detail);
		addBtnBackEvent();
		addBtnPrevBunchEvent();
		addBtnNextBunchEvent();
		addBtnPlayAllEvent();
		UiCommon.INSTANCE.bindNaviButtons();

		this.addMessageHandler();
		initData(iRowIdxInAllBunches);
		Log.d(TAG, "-------------oncreate4");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// The right-edge icon serves as the row's selected state. The playlist is changed only
		// when JNSBoxShell's membership disagrees with the new state, so for a track already in or
		// out of the playlist only the icon changes.
		int iRightIcon = iItemsAdapter.getItem(position).iRightEdgeIcon;
		// Parses the pointer string that loadData stored in the hidden extra field.
		long iPtrMusic = Long.parseLong(iItemsAdapter
				.getItem(position).iItemExtraHidden);
		if (iRightIcon == R.drawable.icon_select) {
			iItemsAdapter.setRightEdgeIcon(position, -1);
			if (JNSBoxShell.IsInPlayList(iPtrMusic)) {
				PlayerMgr.INSTANCE.delFromPlaylist(new MusicBasicInfo(iPtrMusic).getId());
			}
		} else {
			iItemsAdapter.setRightEdgeIcon(position, R.drawable.icon_select);
			if (!JNSBoxShell.IsInPlayList(iPtrMusic)) {
				PlayerMgr.INSTANCE.addMusicToPlayList(new MusicBasicInfo(iPtrMusic));
			}
		}
		iItemsAdapter.notifyDataSetChanged();
		super.onListItemClick(l, v, position, id);
	}
}
