/*
 * Shows the local music list for songs, albums or artists, chosen by the "ActivityId" extra, where
 * tapping a row toggles it in the player's playlist and a right-edge button starts deletion.
 * onCreate installs the message handler and then asks DataManager to prepare the list. The first
 * MSG_DATA_PREPARED builds the whole adapter through loadData and attaches it in showData. Later
 * ones go through addData, which adds at most one row. Deletion runs through the handler: the row
 * button posts NOTIFIER_PLAYLIST_ITEM_DEL_DLG, which opens DelFileDlgActivity, and
 * NOTIFIER_PLAYLIST_ITEM_DEL_OK removes the row with that id.
 */
package com.torvira.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.torvira.music.comm.JniThreadMgr;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicListActivity extends ExListActivity {
	private static final String TAG = "MusicListActivity";

	/**
	 * MSG_DATA_PREPARED triggers a full load or a one-row add, and the two NOTIFIER codes carry a
	 * row id in arg1 through the delete flow.
	 */
	public static final int MSG_DATA_PREPARED				= 0x1234;
	public static final int NOTIFIER_PLAYLIST_ITEM_DEL_DLG	= 0x2230;
	public static final int NOTIFIER_PLAYLIST_ITEM_DEL_OK	= 0x2231;


	/**
	 * 1 means all songs, 2 albums and 3 artists; it picks the DataManager source and whether
	 * addData appends a row or inserts it at the top.
	 */
	private int initialActivityId;
	/** listener of the REdgeIcon */
	private View.OnClickListener iREdgeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The tag must hold an Integer row id; a missing or non-Integer tag throws, and
				// the empty catch turns the click into a no-op.
				int delFileId = (Integer) v.getTag(); // 获得被点击的条目Id
				// 通知显示删除对话框
				Message m = new Message();
				m.what = NOTIFIER_PLAYLIST_ITEM_DEL_DLG;
				m.arg1 = delFileId;
				iHandler.sendMessage(m);
			} catch (Exception e) {
			}
		}
	};
	/** List Items Adapter */
	private ComplistRowAdapter iItemsAdapter;


	/** 上次列表中实际数据数量 */
	private int iTotalCount = 0;


	/** 本地音乐分组 */
	private int iLocalIndex = 0;
	/**
	 * Stays true until loadData succeeds once; a loadData that returns -1 leaves it true, so the
	 * next MSG_DATA_PREPARED tries a full load again.
	 */
	private boolean isFirst = true;

	/**
	 * onCreate calls this before initData, so the handler that reacts to MSG_DATA_PREPARED exists
	 * before the list is requested.
	 */
	private void addMessageHandler() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UiCommon.MSG_PLAY_ALL_ADD:/* 音乐全选 */
				{
					// arg1 == 1 marks every row as selected; the wait dialog is hidden whatever
					// arg1 is.
					if (msg.arg1 == 1) {
						for (int i = 0; i < iItemsAdapter.getCount(); i++) {
							iItemsAdapter.setLeftEdgeIcon(i,
									R.drawable.icon_select);
						}
						iItemsAdapter.notifyDataSetChanged();
					}
					UiCommon.INSTANCE.showDlgWait(false);
				}
					break;
				case MSG_DATA_PREPARED:/* 列表数据准备完成 */
				{
					if (!isFirst) {
						if (addData() == 0) {
							showData2();
						}
					} else {

						if (loadData() == 0) {
							showData();
							isFirst = false;
						}
					}

				}
					break;
				case NOTIFIER_PLAYLIST_ITEM_DEL_DLG: {
					// 显示删除对话框
					Intent intent = new Intent();
					intent.setClass(getBaseContext(), DelFileDlgActivity.class);
					// 指定删除的对象fileId
					Bundle bundle = new Bundle();
					bundle.putInt("DelFilePlaylistId", msg.arg1);
					bundle.putString("DelType", TAG);
					intent.putExtras(bundle);
					startActivity(intent);
				}
					break;
				case NOTIFIER_PLAYLIST_ITEM_DEL_OK: {
					// 刷新列表
					Log.d(TAG, "NOTIFIER_PLAYLIST_CURR_DEL received: MusicID="
							+ msg.arg1);

					// arg1 is the music id; if no row has it, the list is still redrawn and the
					// header recount still runs.
					int MusicID = msg.arg1;
					ComplistRowModel c = iItemsAdapter
							.getModelFromModelId(MusicID);
					if (c != null) {
						iItemsAdapter.remove(c);
					}
					iItemsAdapter.notifyDataSetChanged();
					showData2();

				}
					break;
				case UiCommon.MSG_FILE_ADD: {
					// Because isFirst is already false, the MSG_DATA_PREPARED that follows this
					// request goes to addData and not to a full reload.
					initData();
				}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}


	/**
	 * The list comes back through the MSG_DATA_PREPARED case of the handler, not through a return
	 * value.
	 */
	private void initData() {
		getListView().setSelector(R.drawable.bg_list_click);
		DataManager.INSTANCE.prepareLocalMusicList(initialActivityId,
				iLocalIndex);
	}

	/**
	 * 追加一条数据
	 */
	private int addData() {
		// Returns 0 when a row was added or when the candidate file is missing, and the caller
		// refreshes the header only then; -1 means nothing to add.
		int result = 0;
		List<MusicBasicInfo> localMusiclist = null;
		if (initialActivityId == 1) {/* 歌曲 */
			localMusiclist = DataManager.INSTANCE.getLocalMusicListAll();
		} else if (initialActivityId == 2) {/* 专辑 */
			localMusiclist = DataManager.INSTANCE.getLocalMusicListAlbum(0);
		} else if (initialActivityId == 3) {/* 歌手 */
			localMusiclist = DataManager.INSTANCE.getLocalMusicListArtist(0);
		}

		if(localMusiclist == null){
			return -1;
		}
		// For all songs the newest entry is taken to be the last one; for albums and artists it is
		// entry 0, and a list no longer than the adapter means nothing is new, e.g. 5 rows against
		// 6 entries goes on to check entry 0.
		int dataIndex = 0;
		if(initialActivityId == 1){//全部歌曲取最后一个
			dataIndex = localMusiclist.size()-1;
		}else{//专辑和歌手
			if(iItemsAdapter.getCount()==localMusiclist.size()){
				return -1;
			}
		}
		// Nothing new either when the list is empty or its entry already has a row.
		if (localMusiclist.isEmpty() || iItemsAdapter.getModelFromModelId(
				localMusiclist.get(dataIndex).getId()) != null) {
			return -1;
		}
			// A missing file adds no row but still returns 0, so the header is recounted.
			if (!(new File(localMusiclist.get(dataIndex).getMscFullPathName())
					.exists())) {
				return 0;
			}
			++iTotalCount;
			String iRowTitle = localMusiclist.get(dataIndex).getTitle();

			String iRowDetail = localMusiclist.get(dataIndex).getArtistName();
			int iMusicId = localMusiclist.get(dataIndex).getId();
			int iLeftEdgeIcon = -1;

			// 按照当前播放列表，设置选择项
			if (PlayerMgr.INSTANCE.isInPlaylist(iMusicId)) {
				iLeftEdgeIcon = R.drawable.icon_select;
			}

			// The music pointer is kept as a decimal string; onListItemClick parses it back with
			// Long.parseLong.
			String iExtraHidden = String.valueOf(localMusiclist
					.get(dataIndex).getPtrMusic());
			ComplistRowModel addRow = new ComplistRowModel(iMusicId, null,
					iRowTitle, iRowDetail, iLeftEdgeIcon,
					R.drawable.btn_del, iExtraHidden);
			addRow.iRightIconOnClickListerner = iREdgeOnClickListener;
			// Songs go to the end; albums and artists go to the top, and the selection moves down
			// one to stay on the same row; with nothing selected getSelectedItemPosition is -1, so
			// the selection becomes 0.
			if (initialActivityId == 1) {
				iItemsAdapter.add(addRow);
			} else if (initialActivityId == 2
					|| initialActivityId == 3) {
				iItemsAdapter.insert(addRow, 0);
				setSelection(getSelectedItemPosition() + 1);
			} else {
				// Any other list type adds nothing and skips the redraw.
				return -1;
			}
			iItemsAdapter.notifyDataSetChanged();
		return result;
	}

	/**
	 * 加载数据
	 */
	private int loadData() {
		// Returns -1 only when DataManager has no list; an empty list still yields an empty
		// adapter and 0.
		int result = 0;
		List<ComplistRowModel> initItemsData = new ArrayList<ComplistRowModel>();
		List<MusicBasicInfo> localMusiclist = null;

		if (initialActivityId == 1) {/*歌曲*/
			localMusiclist = DataManager.INSTANCE.getLocalMusicListAll();
		} else if (initialActivityId == 2) {/*专辑*/
			localMusiclist = DataManager.INSTANCE.getLocalMusicListAlbum(0);
		} else if (initialActivityId == 3) {/*歌手*/
			localMusiclist = DataManager.INSTANCE.getLocalMusicListArtist(0);
		}

		if(localMusiclist == null){
			return -1;
		}
		iTotalCount = 0;
		// Entries whose file no longer exists get no row, so the adapter can hold fewer rows than
		// the list has entries.
		for (int i = 0; i < localMusiclist.size(); i++) {
			if (!(new File(localMusiclist.get(i).getMscFullPathName())
					.exists())) {
				continue;
			}
			++iTotalCount;
			String iRowTitle = localMusiclist.get(i).getTitle();

			String iRowDetail = localMusiclist.get(i).getArtistName();
			int iMusicId = localMusiclist.get(i).getId();
			int iLeftEdgeIcon = -1;

			// 按照当前播放列表，设置选择项
			if (PlayerMgr.INSTANCE.isInPlaylist(iMusicId)) {
				iLeftEdgeIcon = R.drawable.icon_select;
			}

			String iExtraHidden = String.valueOf(localMusiclist
					.get(i).getPtrMusic());
			ComplistRowModel addRow = new ComplistRowModel(iMusicId, null,
					iRowTitle, iRowDetail, iLeftEdgeIcon,
					R.drawable.btn_del, iExtraHidden);
			addRow.iRightIconOnClickListerner = iREdgeOnClickListener;
			initItemsData.add(addRow);
		}

		// The new adapter replaces any earlier one but is not shown until showData attaches it.
		iItemsAdapter = new ComplistRowAdapter(this, initItemsData);

		return result;
	}

	/**
	 * show Data
	 * */
	private void showData() {
		// The header shows the adapter's row count, not iTotalCount; showData2 repeats only this
		// header step for the adapter that is already attached.
		Log.d(TAG, "-------------showData1");
		((TextView) findViewById(R.id.TotalCountWindowTitle))
				.setText(UiCommon.INSTANCE.getResStr(
						R.string.PlayingListHeaderInfo, iItemsAdapter
								.getCount()));

		setListAdapter(iItemsAdapter);

		Log.d(TAG, "-------------showData4");
	}

	private void showData2() {
		((TextView) findViewById(R.id.TotalCountWindowTitle))
				.setText(UiCommon.INSTANCE.getResStr(
						R.string.PlayingListHeaderInfo, iItemsAdapter
								.getCount()));
	}

	/**
	 * 返回按钮响应事件
	 */
	public void addBtnBackEvent() {
		ImageView btnBack = (ImageView) findViewById(R.id.btnMusicListBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 全部播放
	 */
	public void addBtnPlayAllEvent() {
		ImageView btnPlayAll = (ImageView) findViewById(R.id.btnMusicListPlayAll);
		btnPlayAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提示确认框
				new AlertDialog.Builder(
						UiCommon.INSTANCE.getCurrActivity())
						.setMessage(R.string.PlayAllWarnMsgA)
						.setPositiveButton(R.string.AlertConfirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The play-all task starts only when showDlgWait(true)
										// returns true; the wait dialog is hidden again in the
										// MSG_PLAY_ALL_ADD case.
										if (UiCommon.INSTANCE.showDlgWait(true)) {
											Bundle bundle = new Bundle();
											bundle.putInt("actiIdx",
													UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST);
											JniThreadMgr.INSTANCE
													.startNewJniThread(
															JniThreadMgr.JNITASK_PLAY_ALL,
															bundle);
										}
									}
								})
						.setNegativeButton(R.string.AlertCancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).show();
			}
		});
	}


	public MusicListActivity() {
		super();
	}

	/** 取某一项的 Model */
	public ComplistRowModel getModel(int position) {
		// Reads from the adapter that showData attached.
		return ((ComplistRowAdapter) getListAdapter()).getItem(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must exist; Bundle.getInt returns 0 for a missing key, and 0 matches none of
		// the three list types, so loadData returns -1 and no list is shown.
		initialActivityId = bundle.getInt("ActivityId");
		DataManager.INSTANCE.iLocalMusicListType = initialActivityId;
		
		iLocalIndex = bundle.getInt("LocalIndex");/* 本地音乐列表中的分组 */
		isFirst = true;
		Log.d(TAG, "-------------oncreate1");
		UiCommon.INSTANCE.initLayout(R.layout.local_music_list);
		Log.d(TAG, "-------------oncreate2");
		addBtnPlayAllEvent();
		addBtnBackEvent();
		UiCommon.INSTANCE.bindNaviButtons();

		addMessageHandler();
		initData();
		Log.d(TAG, "-------------oncreate3");
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Rows whose pointer is 0 or below ignore the click entirely, including the superclass
		// call.
		long musicPtr=Long.parseLong(iItemsAdapter.getItem(position).iItemExtraHidden);
		if (musicPtr > 0) {
			// 单击列表时选择/取消音乐
			ComplistRowModel currRowModel = iItemsAdapter.getItem(position);
			// The icon holds the row's state; the playlist is changed only when
			// JNSBoxShell.IsInPlayList disagrees with the new state, so nothing is added twice or
			// removed when absent.
			if (currRowModel.iLeftEdgeIcon == R.drawable.icon_select) {
				iItemsAdapter.setLeftEdgeIcon(position, -1);
				if (JNSBoxShell.IsInPlayList(musicPtr)) {
					// The playlist entry is removed by the id of a MusicBasicInfo built from the
					// row's pointer.
					PlayerMgr.INSTANCE.delFromPlaylist(new MusicBasicInfo(
							musicPtr).getId());
				}
			} else {
				iItemsAdapter
						.setLeftEdgeIcon(position,
								R.drawable.icon_select);
				if (!JNSBoxShell.IsInPlayList(musicPtr)) {
					PlayerMgr.INSTANCE
							.addMusicToPlayList(new MusicBasicInfo(
									musicPtr));
				}
			}
			iItemsAdapter.notifyDataSetChanged();
			super.onListItemClick(l, v, position, id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}
}
