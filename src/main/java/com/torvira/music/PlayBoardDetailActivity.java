/*
 * Shows the songs of one play board and lets the user step to the previous or next board, add
 * every song through a confirmed play-all request, and toggle single songs in the playlist.
 * onCreate reads the board id from the "BoardId" extra, binds the buttons and the handler, and
 * requests that board's detail. The handler's MSG_DATA_PREPARED case takes the prepared board id
 * from msg.arg1, rebuilds the adapter with loadData, and resolves iBoardIndex. Only then does
 * showData set the title and the list. iBoardID and iBoardIndex must point to the same board,
 * because navigation steps from the index while loading and refreshing use the id.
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
import com.torvira.music.bean.PlayBoardInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

public class PlayBoardDetailActivity extends ExListActivity {
	private static final String TAG = "MusicListActivity";
	
	private ComplistRowAdapter iItemsAdapter;
	// 异步处理相关消息的定义，0x12XX用于本Activity的消息
	public static final int MSG_DATA_PREPARED = 0x1234;
	/**
	 * Position of iBoardID in DataManager.getPlayBoard(); showData takes the title from it, and
	 * prev/next step from it.
	 */
	private int iBoardIndex = 0;
	private int iBoardID = 0;
	private ImageView btnPrev = null;
	private ImageView btnNext = null;
	private void addMessageHandler() {
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_PREPARED:
					// iBoardID changes only when loadData succeeds for the prepared id, so a
					// failed load keeps the current board on screen.
					final int preparedBoardId = msg.arg1;
					if (loadData(preparedBoardId) == 0) {
						iBoardID = preparedBoardId;
						List<PlayBoardInfo> playboardlist = DataManager.INSTANCE.getPlayBoard();
						// If the id is not found, iBoardIndex keeps its previous value.
						for(int i = 0;i < playboardlist.size();i++){
							if(iBoardID == playboardlist.get(i).getId()){
								iBoardIndex = i;
								break;
							}
						}
						showData();
					}
					// Prev/next disable both buttons before requesting a board, so they are
					// re-enabled here on success and on failure alike.
					btnPrev.setEnabled(true);
					btnNext.setEnabled(true);
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				case UiCommon.MSG_Hidden_DlgWait:
					btnPrev.setEnabled(true);
					btnNext.setEnabled(true);
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				case UiCommon.MSG_REFRESH_DL_INFO:
					redrawDownloadingInfo();					
					break;
				case UiCommon.MSG_PLAY_ALL_ADD:
					// An arg1 of 1 marks every row as selected in the playlist.
					if (msg.arg1 == 1) {
						for (int i = 0; i < iItemsAdapter.getCount(); i++) {
							iItemsAdapter.setRightEdgeIcon(i, R.drawable.icon_select);
						}
						iItemsAdapter.notifyDataSetChanged();
					}
					UiCommon.INSTANCE.showDlgWait(false);
				break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void initData(){
		getListView().setSelector(R.drawable.bg_list_click);
        if(UiCommon.INSTANCE.showDlgWait(true)){
        	DataManager.INSTANCE.preparePlayBoardDetail(iBoardID);
        }
	}
	/**
	 * Builds one row per song. The order text is i+1, so the third song shows "3". The right icon
	 * is icon_select when the song is already in the playlist. The subtitle extension is empty at
	 * 0 percent, the finished text at 100, and otherwise the in-progress text formatted with the
	 * percent, such as 42. Returns -1 when DataManager has no list for boardID.
	 */
	private int loadData(int boardID){
		List<ComplistRowModel> itemlist = new ArrayList<ComplistRowModel>();	
		List<MusicBasicInfo> mbilist = DataManager.INSTANCE.getPlayBoardMusicList(boardID);

		if(mbilist  == null)
			return -1;
		
		for(int i = 0;i < mbilist.size();i++){
			String ItemOrder = "" + (i+1);
			String musicName = mbilist.get(i).getTitle();
			String musicArtist = mbilist.get(i).getArtistName();
			int musicId = mbilist.get(i).getId();
			int ItemIcon = -1;
			
			if (PlayerMgr.INSTANCE.isInPlaylist(musicId)){
				ItemIcon = R.drawable.icon_select;
			}
			// The music pointer is kept as a decimal string in the row's hidden extra;
			// onListItemClick parses it back with Long.parseLong.
			String ptr = String.valueOf(mbilist.get(i).getPtrMusic());
			ComplistRowModel crm = new ComplistRowModel(musicId,ItemOrder,musicName,
					musicArtist,-1,ItemIcon,ptr);
        	int percent = mbilist.get(i).getDlPercent();
        	if(percent == 0){
        		crm.iItemSubtitleExt = "";
        	}else if(percent == 100){
        		crm.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
        	}else{
        		crm.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn,percent);
        	}
			itemlist.add(crm);
		}
		
		iItemsAdapter = new ComplistRowAdapter(this,itemlist);		
		return 0;
	}
	/**
     * 重新绘制榜单中正在下载的歌曲的下载进度
     */
    private void redrawDownloadingInfo() {
    	// Rows are matched by music id rather than by position. Each row gets the same three-way
    	// percent rule as loadData, followed by a single notifyDataSetChanged.
    	List<MusicBasicInfo> list = DataManager.INSTANCE.getPlayBoardMusicList(iBoardID);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ComplistRowModel crm = iItemsAdapter.getModelFromModelId(list.get(i).getId());
	        	int percent = (list.get(i)).getDlPercent();
	        	if(percent == 0){
	        		crm.iItemSubtitleExt = "";
	        	}else if(percent == 100){
	        		crm.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
	        	}else{
	        		crm.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn,percent);
	        	}
	        }
			iItemsAdapter.notifyDataSetChanged();
		}
    	
    }
	private void showData() {
		TextView boardTitleTv = (TextView) findViewById(R.id.BoardDetWindowTitle);
		List<PlayBoardInfo> playboardlist = DataManager.INSTANCE.getPlayBoard();
		// The title is taken from iBoardIndex, so the index must be resolved before this call.
		boardTitleTv.setText(playboardlist.get(iBoardIndex).getName());	
		setListAdapter(iItemsAdapter);
	}
	
	public void addBtnBackEvent() {
		ImageView btn = (ImageView)findViewById(R.id.btnBoardDetBack);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayBoardDetailActivity.this.finish();
			}
		});
	}
	public void addBtnNextBoardEvent(){
		btnNext = (ImageView)findViewById(R.id.btnBoardDetNextBoard);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnPrev.setEnabled(false);
				btnNext.setEnabled(false);
				List<PlayBoardInfo> playboardlist = DataManager.INSTANCE.getPlayBoard();
				// Wraps forward: with 5 boards, index 4 loads index 0.
				int loadBoardIndex = 0;
				if(iBoardIndex == (playboardlist.size()-1))
					loadBoardIndex = 0;
				else
					loadBoardIndex = iBoardIndex + 1;
				// iBoardIndex and iBoardID stay unchanged here; they are updated by the handler's
				// MSG_DATA_PREPARED case.
				int boardID = playboardlist.get(loadBoardIndex).getId();
				if(UiCommon.INSTANCE.showDlgWait(true)){
					DataManager.INSTANCE.preparePlayBoardDetail(boardID);
		        }
			}
		});
	}
	
	public void addBtnPlayAllEvent(){
		ImageView btn = (ImageView)findViewById(R.id.btnBoardDetPlayAll);
		btn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Play-all asks for confirmation first. Confirming requests preparePlayAll for the
				// current detail track list, and the handler's MSG_PLAY_ALL_ADD case later marks
				// the rows. Cancel does nothing.
				new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
            	.setMessage(R.string.PlayAllWarnMsg)
                .setPositiveButton(R.string.AlertConfirm,
                		new DialogInterface.OnClickListener() {
                   	 @Override
                   	 public void onClick(DialogInterface dialog, int which) {
                   		 if (UiCommon.INSTANCE.showDlgWait(true)) {
       	                	DataManager.INSTANCE.preparePlayAll(DataManager.INSTANCE.getPtrBoardDetailTrackListEx(), UiCommon.ACTIVITY_IDX_BOARD_DETAIL);
                   		 }
                   	 }
                })
                .setNegativeButton(
                		R.string.AlertCancel,
                		new DialogInterface.OnClickListener() {

                	public void onClick(DialogInterface dialog, int whichButton) {
          
                		}
                
                })
                .show();
			}
			
		});
	}
	
	public void addBtnPrevBoardEvent(){
		btnPrev = (ImageView)findViewById(R.id.btnBoardDetPrevBoard);
		btnPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnPrev.setEnabled(false);
				btnNext.setEnabled(false);
				List<PlayBoardInfo> playboardlist = DataManager.INSTANCE.getPlayBoard();
				int loadBoardIndex = 0;
				// Wraps backward: index 0 loads the last board, size-1.
				if(iBoardIndex == 0)
					loadBoardIndex = playboardlist.size() - 1;
				else 
					loadBoardIndex = iBoardIndex - 1;
				int boardID = playboardlist.get(loadBoardIndex).getId();
				if(UiCommon.INSTANCE.showDlgWait(true)){
					DataManager.INSTANCE.preparePlayBoardDetail(boardID);
		        }
			}
		});
	}
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiCommon.INSTANCE.setCurrActivity(this);
       
		Bundle b = getIntent().getExtras();
		// PlayBoardActivity puts the id under this key; the extras must be present.
		iBoardID = b.getInt("BoardId");
		
        Log.d(TAG, "-------------oncreate1");
        UiCommon.INSTANCE.initLayout(R.layout.playboard_detail);
        // The button binders run before initData, so btnPrev and btnNext are assigned before any
        // handled message enables them.
        addBtnBackEvent();
        addBtnPrevBoardEvent();
        addBtnNextBoardEvent();
        addBtnPlayAllEvent();
        UiCommon.INSTANCE.bindNaviButtons();
        addMessageHandler();
        initData();
        Log.d(TAG, "-------------oncreate4");
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Clicks on rows whose pointer is not positive are ignored, and super is not called for
		// them.
		long musicPtr = Long.parseLong(iItemsAdapter.getItem(position).iItemExtraHidden);
		// 点击歌曲加入或从播放列表中删除
		if (musicPtr > 0) {
			// The current icon decides the direction of the toggle. The IsInPlayList checks keep
			// the song from being added twice or removed when it is absent.
			if (iItemsAdapter.getItem(position).iRightEdgeIcon == R.drawable.icon_select) {
				iItemsAdapter.setRightEdgeIcon(position, -1);
				if (JNSBoxShell.IsInPlayList(musicPtr)) {
					// The song id is obtained by wrapping the native pointer in a MusicBasicInfo.
					PlayerMgr.INSTANCE.delFromPlaylist(new MusicBasicInfo(musicPtr).getId());
				}
			} else {
				
				iItemsAdapter.setRightEdgeIcon(position, R.drawable.icon_select);
				UiCommon.INSTANCE.showTipAddToList();
				if (!JNSBoxShell.IsInPlayList(musicPtr)) {
					PlayerMgr.INSTANCE.addMusicToPlayList(new MusicBasicInfo(musicPtr));
				}
			}
			iItemsAdapter.notifyDataSetChanged();
			super.onListItemClick(l, v, position, id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on resume refreshes the select icons and progress texts after returning from
		// another screen, and resolves the index again for the current id.
		if (loadData(iBoardID) == 0) {
			List<PlayBoardInfo> playboardlist = DataManager.INSTANCE.getPlayBoard();
			for(int i = 0;i < playboardlist.size();i++){
				if(iBoardID == playboardlist.get(i).getId()){
					iBoardIndex = i;
					break;
				}
			}
			showData();
		}
	} 
}
