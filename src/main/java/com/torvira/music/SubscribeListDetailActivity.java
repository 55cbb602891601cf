/*
 * Shows the songs of one subscribed board and lets the user step between boards, queue single
 * songs and play them all. onCreate reads the starting board id and object type, then initData
 * opens the wait dialog and asks DataManager to prepare that board's songs. The handler's
 * MSG_DATA_PREPARED case rebuilds the adapter in loadData, turns the board id into a position in
 * the subscribe list and calls showData to set the title and list. The previous and next buttons
 * request another board the same way, so iBoardIndex changes only when the prepared message
 * arrives.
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
import com.torvira.music.bean.SubscribeListInfo;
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

public class SubscribeListDetailActivity extends ExListActivity {
	private static final String TAG = "SubscribeListActivity";
	private ComplistRowAdapter iItemsAdapter;
	private int initialBoardId;
	private int initialObjectType;
	/**
	 * Position of the shown board within DataManager's subscribe list; showData reads it for the
	 * title and the board buttons use it as their starting point.
	 */
	private int iBoardIndex = 0;
	public static final int MSG_DATA_PREPARED = 0x1234;

	
	/* (non-Javadoc)
	 * @see android.app.ListActivity#setSelection(int)
	 */
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	private void addMessageHandler() {
		// The handler goes into the inherited iHandler field; the data-prepared, play-all and hide
		// cases all close the wait dialog, whether or not loading succeeded.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_PREPARED:
					if (loadData() == 0) {
						// arg1 carries the board id; map it to its index in the subscribe list
						iBoardIndex = msg.arg1;
				        List<SubscribeListInfo> subList = DataManager.INSTANCE.getSubscribeList();
				        for (int i = 0; i < subList.size(); i++) {
				            if (iBoardIndex == subList.get(i).getId()) {
				            	iBoardIndex = i;
				            	break;
				            }
				        }
						showData();
					}
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				case UiCommon.MSG_REFRESH_DL_INFO:// 更新歌曲下载进度
					redrawDownloadingInfo();
					break;
				case UiCommon.MSG_PLAY_ALL_ADD:
					// An arg1 of 1 marks every row with the selected icon; any other value leaves
					// the icons as they are and only closes the wait dialog.
					if(msg.arg1 == 1){
						for (int i = 0; i < iItemsAdapter.getCount(); i++) {
							iItemsAdapter.setRightEdgeIcon(i, R.drawable.icon_select);
						}
						//刷新
						iItemsAdapter.notifyDataSetChanged();
					}
					//清除等待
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
	 * Builds a new adapter from the prepared songs, one row per song, with the selected icon on
	 * songs already in the playlist and -1 otherwise; it returns 0 on every path, so the handler
	 * always goes on to showData.
	 */
	private int loadData() {
		ArrayList<ComplistRowModel> items = new ArrayList<ComplistRowModel>();		
		List<MusicBasicInfo> musiclist = DataManager.INSTANCE.getSubscribeMusicList();
		
		for (int i = 0; i < musiclist.size(); i++) {
			String title = musiclist.get(i).getTitle();
			String subtitle = musiclist.get(i).getArtistName();
			int lId = musiclist.get(i).getId();
			int rightImage=-1;
			if(PlayerMgr.INSTANCE.isInPlaylist(lId)){
				rightImage = R.drawable.icon_select;
			}
			// The song's pointer value is stored as the row's hidden text so onListItemClick can
			// rebuild a MusicBasicInfo from it.
			String hiddenMusicPtr=String.valueOf(musiclist.get(i).getPtrMusic());
			ComplistRowModel item = null;
			item = new ComplistRowModel(lId, null, title, subtitle,-1, rightImage,hiddenMusicPtr);

			// The percent picks the suffix: 0 gives an empty suffix, 100 the finished text, and
			// anything else the in-progress text filled with the number, so 42 shows ShortTipDLIn
			// with 42.
			int dlpercent = musiclist.get(i).getDlPercent();
			if (dlpercent == 0) {
				item.iItemSubtitleExt = "";
			} else if (dlpercent == 100) {
				item.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
			} else {
				item.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, dlpercent);
			}
			items.add(item);
		}

		iItemsAdapter = new ComplistRowAdapter(this, items);

		return 0;
	}
	
	/**
	 * Updates only the download suffixes of the existing rows, finding each row by song id with
	 * the same percent rules as loadData, then refreshes the view once instead of rebuilding the
	 * adapter.
	 */
	private void redrawDownloadingInfo() {
		List<MusicBasicInfo> musiclist = DataManager.INSTANCE.getSubscribeMusicList();
		if (musiclist != null) {
			for (int i = 0; i < musiclist.size(); i++) {
				ComplistRowModel item = iItemsAdapter.getModelFromModelId(musiclist.get(i).getId());
				int dlpercent = musiclist.get(i).getDlPercent();
				if (dlpercent == 0) {
					item.iItemSubtitleExt = "";
				} else if (dlpercent == 100) {
					item.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
				} else {
					item.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, dlpercent);
				}
			}
			
			iItemsAdapter.notifyDataSetChanged();
		}
	}

	private void initData() {
		getListView().setSelector(R.drawable.bg_list_click);
		// The request goes out only when showDlgWait(true) returns true; its result comes back
		// through MSG_DATA_PREPARED.
		if (UiCommon.INSTANCE.showDlgWait(true)) {
			DataManager.INSTANCE.prepareSubscribeMusicList(initialBoardId, initialObjectType);
		}
	}

	private void showData() {
		TextView tv = (TextView) findViewById(R.id.SubscribeWindowTitle);
		List<SubscribeListInfo> subList = DataManager.INSTANCE.getSubscribeList();
		// 标题显示处理。名字过长时截断，后面加省略号。
		String title = subList.get(iBoardIndex).getName();
		try {
			// UiCommon.substring cuts the name to a limit of 16, and the ellipsis is added only if
			// the cut changed it; if the encoding is unsupported the full name is kept.
			title = UiCommon.substring(title, 16);
			if (!title.equals(subList.get(iBoardIndex).getName())) {
				title += "...";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tv.setText(title);

		setListAdapter(iItemsAdapter);
	}

	/**
	 * 添加返回按钮的处理
	 */
	public void addBtnBackEvent() {
		ImageView view = (ImageView) this.findViewById(R.id.btnSubscDetailBack);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 添加转向上一公告板按钮的处理
	 */
	public void addBtnPrevBoardEvent() {
		ImageView view = (ImageView) this.findViewById(R.id.btnSubscribePrevBoard);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        List<SubscribeListInfo> subList = DataManager.INSTANCE.getSubscribeList();
				int boardIdx;
				// Wraps around: with three boards, previous on index 0 requests index 2;
				// iBoardIndex itself only moves once that board's data is prepared.
				if (iBoardIndex == 0) {
					boardIdx = subList.size() - 1;
				} else {
					boardIdx = iBoardIndex - 1;
				}
				if (UiCommon.INSTANCE.showDlgWait(true)) {
					DataManager.INSTANCE.prepareSubscribeMusicList(
							subList.get(boardIdx).getId(), subList.get(boardIdx).getObjectType());
				}
			}
		});
	}

	/**
	 * 添加转向下一公告板按钮的处理
	 */
	public void addBtnNextBoardEvent() {
		ImageView view = (ImageView) this.findViewById(R.id.btnSubscribeNextBoard);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        List<SubscribeListInfo> subList = DataManager.INSTANCE.getSubscribeList();
				int boardIdx;
				// With three boards, index 2 wraps to 0 and any other index moves up by one.
				if (iBoardIndex == (subList.size() - 1)) {
					boardIdx = 0;
				} else {
					boardIdx = iBoardIndex + 1;
				}
				if (UiCommon.INSTANCE.showDlgWait(true)) {
					DataManager.INSTANCE.prepareSubscribeMusicList(
							subList.get(boardIdx).getId(), subList.get(boardIdx).getObjectType());
				}
			}
		});
	}
	
	/**
	 * 播放所有歌曲
	 */
	public void addBtnPlayAllEvent() {
		ImageView view = (ImageView) this.findViewById(R.id.btnSubscribePlayAll);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择确定
				new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
					.setMessage(R.string.PlayAllWarnMsg).setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 点击确定后的操作
							if (UiCommon.INSTANCE.showDlgWait(true)) {
								// Runs only after the user confirms and the wait dialog opens; it
								// passes the current detail list's pointer and this screen's
								// activity index, and MSG_PLAY_ALL_ADD later closes the dialog.
								DataManager.INSTANCE.preparePlayAll(
										DataManager.INSTANCE.getPtrSubscribeDetailList(),
										UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL);
							}
						}
					}).setNegativeButton(R.string.AlertCancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 点击否后的操作
						}
					}).show();
			}
		});
	}
	
	/**
	 * 加载完界面，加入通用处理。
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 记录下当前Activity
		UiCommon.INSTANCE.setCurrActivity(this);

		// 取得传来的参数
		Bundle bundle = this.getIntent().getExtras();
		initialBoardId = bundle.getInt("SubscribeId");
		initialObjectType = bundle.getInt("ObjectType");
		
		Log.d(TAG, "-------------oncreate1");

		// 初始化界面
		UiCommon.INSTANCE.initLayout(R.layout.subscribelist_detail);

		// 加入返回按钮的处理
		this.addBtnBackEvent();
		// 加入转向上一公告板按钮的处理
		this.addBtnPrevBoardEvent();
		// 加入转向下一公告板按钮的处理
		this.addBtnNextBoardEvent();
		// 加入播放所有歌曲按钮的处理
		this.addBtnPlayAllEvent();
		// 加入通用的导航栏按钮处理
		UiCommon.INSTANCE.bindNaviButtons();

		// 加入Activity的消息处理。
		this.addMessageHandler();

		// 初始化界面数据
		this.initData();
	}
	
	/**
		* 列表项目选中事件响应
		*
		* @param l
		* @param v
		* @param position
		*            选中项目的编号
		* @param id
		*
		* @see android.app.ListActivity#onListItemClick(android.widget.ListView,
		*      android.view.View, int, long)
		*/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The hidden text is the pointer stored by loadData; a value of 0 or less makes the tap do
		// nothing, including the super call.
		long ptrMusic = Long.parseLong(iItemsAdapter.getItem(position).iItemExtraHidden);
		if (ptrMusic > 0) {
			// The row's icon decides the toggle: a selected row is cleared and its song removed if
			// still in the playlist, while an unselected row is marked, a tip is shown, and the
			// song is added only if not already there.
			if(iItemsAdapter.getItem(position).iRightEdgeIcon == R.drawable.icon_select){
				iItemsAdapter.setRightEdgeIcon(position, -1);
				if(JNSBoxShell.IsInPlayList(ptrMusic)){
					MusicBasicInfo music = new MusicBasicInfo(ptrMusic);
					PlayerMgr.INSTANCE.delFromPlaylist(music.getId());
				}
			}
			else{
				iItemsAdapter.setRightEdgeIcon(position, R.drawable.icon_select);
				UiCommon.INSTANCE.showTipAddToList();
				if(!JNSBoxShell.IsInPlayList(ptrMusic)){
					MusicBasicInfo music = new MusicBasicInfo(ptrMusic);
					PlayerMgr.INSTANCE.addMusicToPlayList(music);
				}

			}
			iItemsAdapter.notifyDataSetChanged();
			super.onListItemClick(l, v, position, id);
		}

	}
	
	public ComplistRowModel getModel(int idx) {
		// Reads from the adapter currently attached to the list, which is the one showData set.
		return ((ComplistRowAdapter) getListAdapter()).getItem(idx);
	}
}
