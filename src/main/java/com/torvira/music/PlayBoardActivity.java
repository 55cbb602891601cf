/*
 * Shows the list of play boards and opens a board's detail screen when a row is clicked. onCreate
 * registers this activity with UiCommon, sets the layout and navigation buttons, installs the
 * message handler, then asks DataManager to prepare the boards behind a wait dialog. Both the
 * handler's MSG_DATA_PREPARED case and onResume call loadData, which builds a fresh adapter from
 * DataManager's board list, and showData attaches that adapter to the list.
 */
package com.torvira.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.torvira.music.bean.PlayBoardInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

public class PlayBoardActivity extends ExListActivity {
	private static final String TAG = "PlayBoardListActivity";
	
	// 异步处理相关消息的定义，0x12XX用于本Activity的消息
	public static final int MSG_DATA_PREPARED = 0x1234;
	
	private ComplistRowAdapter iItemsAdapter;
	
	/**
	 * The wait dialog is hidden in both cases, even when loadData fails and the list is left as it
	 * was.
	 */
	private void addMessageHandler() {
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_PREPARED:
					if (loadData() == 0) {
						showData();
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

	private void initData(){
		getListView().setSelector(R.drawable.bg_list_click);
		// The board list is prepared only when showDlgWait(true) returns true.
		if (UiCommon.INSTANCE.showDlgWait(true)) {
			DataManager.INSTANCE.preparePlayBoard();
		}
	}
	/**
	 * Returns -1 when DataManager has no board list yet; otherwise it replaces iItemsAdapter and
	 * returns 0.
	 */
	private int loadData(){
		List<ComplistRowModel> itemlist = new ArrayList<ComplistRowModel>();	
		List<PlayBoardInfo> playboardlist = DataManager.INSTANCE.getPlayBoard();
		if(playboardlist  == null)
			return -1;
		
		for(int i = 0;i < playboardlist.size();i++){
			String boardname = playboardlist.get(i).getName();
			int boardID = playboardlist.get(i).getId();
			// Each row carries the board id as its model id, so onListItemClick can read it back
			// through the adapter.
			itemlist.add(new ComplistRowModel(boardID,null,boardname,
					null,-1,R.drawable.icon_more));
		}
		
		iItemsAdapter = new ComplistRowAdapter(this,itemlist);
		
		return 0;
	}
	
	private void showData() {
		setListAdapter(iItemsAdapter);
	}
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        UiCommon.INSTANCE.setCurrActivity(this);
        Log.d(TAG, "-------------oncreate1");
        UiCommon.INSTANCE.initLayout(R.layout.playboard);
        UiCommon.INSTANCE.bindNaviButtons();
        // The handler is installed before initData, so iHandler is set before the preparation is
        // requested.
        addMessageHandler();
        initData();
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Bundle b = new Bundle();
		// The detail activity reads this id from its extras under the same "BoardId" key.
		b.putInt("BoardId", iItemsAdapter.getItem(position).iId);
		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_BOARD_DETAIL, b);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate; if the board list is still null then, nothing is
		// shown until the handled message arrives.
		if (loadData() == 0)  {
			showData();
		}
	}
}
