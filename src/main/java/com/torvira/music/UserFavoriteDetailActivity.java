/*
 * Shows the tracks of one user favorite board as a list, lets the user step to the previous or
 * next board, toggle single tracks in the playlist, and ask to add the whole board. onCreate reads
 * the starting board id and object type from the intent, wires the buttons, installs iHandler, and
 * initData asks DataManager to prepare that board. The MSG_DATA_PREPARED case then builds the rows
 * in loadData, turns the board id in arg1 into a list position, and showData puts the title and
 * adapter on screen. Prev and next repeat the same prepare request for a neighbouring board.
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
import com.torvira.music.bean.UserFavoriteInfo;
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

public class UserFavoriteDetailActivity extends ExListActivity {
	/**
	 * Message code handled in iHandler; its arg1 carries the id of the prepared board, not its
	 * position.
	 */
	public static final int MSG_DATA_PREPARED = 0x1234;
	private static final String TAG = "UserFavoriteDetailActivity";
	private ComplistRowAdapter iItemsAdapter;

	// Board id, object type and board index
	private int initialBoardId;
	private int initialObjectType;
	/**
	 * Position of the shown board within DataManager.getUserFavorite(), used for the window title
	 * and as the starting point of prev and next; it stays 0 until the first MSG_DATA_PREPARED.
	 */
	private int iBoardIndex = 0;

	// ------------------------------------------------------------
	// add event handler
	private void addMessageHandler() {
		// The no-argument Handler binds to the looper of the thread running onCreate, so every
		// case below runs on the UI thread and may touch views.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UiCommon.MSG_Hidden_DlgWait:
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				case MSG_DATA_PREPARED: {
					// loadData returns -1 while the track list is not ready; the screen is then
					// left as it is, but the wait dialog is still closed below.
					if (loadData() == 0) {
						iBoardIndex = msg.arg1;
						// Translate the board id into its index in the favorite list
						List<UserFavoriteInfo> userFavoriteList = DataManager.INSTANCE.getUserFavorite();
						// Example: boards with ids 7, 12 and 30 and arg1 of 12 give iBoardIndex 1.
						for (int i = 0; i < userFavoriteList.size(); i++){
							if (iBoardIndex == userFavoriteList.get(i).getId()){
								iBoardIndex = i;
								break;
							}
						}						
				
						showData();
					}
					UiCommon.INSTANCE.showDlgWait(false);
				}
					break;
				case UiCommon.MSG_REFRESH_DL_INFO:
					redrawDownloadingInfo();
					break;
				case UiCommon.MSG_PLAY_ALL_ADD:
					// Only when arg1 is 1 is every row marked with the select icon; any other
					// value just closes the wait dialog.
					if (msg.arg1 == 1){						
						for (int i=0; i< iItemsAdapter.getCount();i++){
							iItemsAdapter.setRightEdgeIcon(i, R.drawable.icon_select);	
						}
						iItemsAdapter.notifyDataSetChanged();
					}
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				} // switch
				super.handleMessage(msg);
			}
		};
	}

	// ----------------------------------------
	private void initData() {
		this.getListView().setSelector(R.drawable.bg_list_click);
		// The request is sent only if showDlgWait(true) returns true; the prepared list is read
		// later in the MSG_DATA_PREPARED case.
		if (UiCommon.INSTANCE.showDlgWait(true)) {
			DataManager.INSTANCE.prepareUserFavoriteList(initialBoardId, initialObjectType);
		}
	}

	// ----------------------------------------
	private int loadData() {		
		// Builds one row per track and replaces iItemsAdapter on each call. A row's model id is
		// the music id, which redrawDownloadingInfo later looks rows up by.
		ArrayList<ComplistRowModel> aList = new ArrayList<ComplistRowModel>();
		String title = "";
		String sub = "";
		int leftIcon =0;
		int id = -1;
		int right_icon = -1; //No cached music		
		leftIcon =-1;
		ComplistRowModel aModel;		
		
		
		List<MusicBasicInfo> aMusicList = DataManager.INSTANCE.getUserFavoriteList();
		if (null == aMusicList) 	{
			return -1;
		}

		for (int i = 0; i < aMusicList.size(); i++) {
			//Music Name
			title = aMusicList.get(i).getTitle();
			//Artist Name
			sub = aMusicList.get(i).getArtistName();
			//MusicId
			id = aMusicList.get(i).getId();
			// right_icon is set again for every track, so a selected track never marks the tracks
			// after it.
			if (PlayerMgr.INSTANCE.isInPlaylist(id)){
				right_icon = R.drawable.icon_select;
			}else{
				right_icon = -1;
			}
			// The track pointer is kept as a decimal string, and onListItemClick parses it back
			// with Long.parseLong.
			String hidden_info = String.valueOf(aMusicList.get(i).getPtrMusic());
			aModel = new ComplistRowModel(id, null, title, sub, leftIcon,	right_icon, hidden_info);
			
			// Download percent
			int dlPercent = aMusicList.get(i).getDlPercent();
			// 0 leaves the extra subtitle empty, 100 shows the finished text, and any other value
			// such as 45 is formatted into ShortTipDLIn.
			if (dlPercent == 0)	{
				aModel.iItemSubtitleExt = "";
			} else if (dlPercent == 100) {
				aModel.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
			} else {
				aModel.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, dlPercent);
			}
			aList.add(aModel);
		}
		iItemsAdapter = new ComplistRowAdapter(this, aList);
		return 0;
	}

	// ----------------------------------------
	private void redrawDownloadingInfo() {
		// Updates only the download text of the rows that already exist, found by music id,
		// instead of building a new adapter, so it needs iItemsAdapter from an earlier loadData.
		ComplistRowModel aModel;
		List<MusicBasicInfo> aMusicList = DataManager.INSTANCE.getUserFavoriteList();
		if (null == aMusicList){
			return;
		}
		for (int i = 0; i < aMusicList.size(); i++){
			aModel = iItemsAdapter.getModelFromModelId(aMusicList.get(i).getId());
			// Download percent
			int dlPercent = aMusicList.get(i).getDlPercent();
			if (dlPercent == 0){
				aModel.iItemSubtitleExt = "";
			}else if (dlPercent == 100){
				aModel.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
			}else{
				aModel.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, dlPercent);
			}
		}
		iItemsAdapter.notifyDataSetChanged();
	}

	// ----------------------------------------
	private void showData() {
		Log.d(TAG, "-------------showData1");
		TextView tvWin = (TextView) this.findViewById(R.id.FavDetWindowTitle);

		List<UserFavoriteInfo> menuList = DataManager.INSTANCE.getUserFavorite();
		String winTitle = menuList.get(iBoardIndex).getName();
		try {
			// If shortening to 16 changed the name, an ellipsis is appended; if substring throws,
			// winTitle keeps the full name.
			winTitle = UiCommon.substring(winTitle, 16);
			if (!winTitle.equals(menuList.get(iBoardIndex).getName()))
				winTitle = winTitle.concat("...");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tvWin.setText(winTitle);

		this.setListAdapter(iItemsAdapter);
		Log.d(TAG, "-------------showData4");
		this.getListView().setSelector(R.drawable.bg_list_click);
	}

	// ----------------------------------------
	public ComplistRowModel getModel(int pos) {
		// Reads the row from the adapter currently set on the list, which is the one showData
		// installed.
		return ((ComplistRowAdapter) this.getListAdapter()).getItem(pos);
	}

	// ----------------------------------------
	public void addBtnBackEvent() {
		ImageView aBtn = (ImageView) this.findViewById(R.id.btnFavDetBack);
		aBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserFavoriteDetailActivity.this.finish();
			}
		});
	}

	// ----------------------------------------
	public void addBtnPrevBoardEvent() {
		ImageView aBtn = (ImageView) this.findViewById(R.id.btnFavDetPrev);
		aBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int boardIdx = 0;
				List<UserFavoriteInfo> aList = DataManager.INSTANCE.getUserFavorite();
				// Wraps around: with 3 boards, index 0 goes to 2. iBoardIndex itself is not
				// changed here; it is updated when MSG_DATA_PREPARED returns the new board id.
				if (iBoardIndex == 0){
					boardIdx = aList.size()-1;
				}else {
					boardIdx = iBoardIndex - 1;
				}
				if (UiCommon.INSTANCE.showDlgWait(true)) {
					DataManager.INSTANCE.prepareUserFavoriteList(
							aList.get(boardIdx).getId(), aList.get(boardIdx).getObjectType());
				}
			}
		});
	}

	// ----------------------------------------
	public void addBtnNextBoardEvent() {
		ImageView aBtn = (ImageView) this.findViewById(R.id.btnFavDetNext);
		aBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int boardIdx = 0;
				List<UserFavoriteInfo> aList = DataManager.INSTANCE.getUserFavorite();
				// Wraps around: with 3 boards, index 2 goes back to 0.
				if (iBoardIndex == aList.size() -1 ){
					boardIdx = 0;
				}else{
					boardIdx = iBoardIndex + 1;
				} 
				if (UiCommon.INSTANCE.showDlgWait(true)) {
					DataManager.INSTANCE.prepareUserFavoriteList(
							aList.get(boardIdx).getId(), aList.get(boardIdx).getObjectType());
				}
			}
		});
	}

	// ----------------------------------------
	public void addBtnPlayAllEvent() {
		ImageView aBtn = (ImageView) this.findViewById(R.id.btnFavDetPlayAll);
		aBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// The confirm dialog is built on UiCommon's current activity; only Confirm starts
				// preparePlayAll, tagged with this screen's activity index, while Cancel does
				// nothing.
				new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
					.setMessage(R.string.PlayAllWarnMsg).setPositiveButton(
						R.string.AlertConfirm,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int whichButton) {
								if (UiCommon.INSTANCE.showDlgWait(true)) {		
									DataManager.INSTANCE.preparePlayAll(DataManager.INSTANCE.getFavoriteDetailList(), UiCommon.ACTIVITY_IDX_USER_FAVOR_DETAIL);
								}
							}
						})
					.setNegativeButton(R.string.AlertCancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();	
			}
		});
	}

	// ---------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered as the current activity before initLayout and the other UiCommon calls that
		// follow.
		UiCommon.INSTANCE.setCurrActivity(this);

		Bundle aBundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when a key is missing, so an intent without these extras asks
		// for board id 0.
		initialBoardId = aBundle.getInt("FavoriteId");
		initialObjectType = aBundle.getInt("ObjectType");

		Log.d(TAG, "-------------oncreate1");
		UiCommon.INSTANCE.initLayout(R.layout.userfavorite_detail);

		addBtnBackEvent();
		addBtnPrevBoardEvent();
		addBtnNextBoardEvent();
		addBtnPlayAllEvent();

		UiCommon.INSTANCE.bindNaviButtons();

		// The handler is created before initData starts the request whose results it handles.
		addMessageHandler();

		initData();
	}

	// ----------------------------------------
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Recovers the track pointer that loadData stored as text in the row's hidden field.
		long trackPtr = Long.parseLong(iItemsAdapter.getItem(position).iItemExtraHidden);
		// Only positive pointers are toggled. Other rows ignore the click and do not reach super.
		if (trackPtr > 0){
			// The row's icon decides whether this click adds or removes; the IsInPlayList checks
			// keep the playlist from getting a duplicate add or a remove of a track it does not
			// hold.
			if (iItemsAdapter.getItem(position).iRightEdgeIcon == R.drawable.icon_select){
				//Remove From PlayList
				iItemsAdapter.setRightEdgeIcon(position, -1);
				if (JNSBoxShell.IsInPlayList(trackPtr)){
					PlayerMgr.INSTANCE.delFromPlaylist(new MusicBasicInfo(trackPtr).getId());
				}
			}else{
				//Add  to PlayList
				iItemsAdapter.setRightEdgeIcon(position, R.drawable.icon_select);
				UiCommon.INSTANCE.showTipAddToList();
				if (!JNSBoxShell.IsInPlayList(trackPtr)){
					PlayerMgr.INSTANCE.addMusicToPlayList(new MusicBasicInfo(trackPtr));
				}
			}
			iItemsAdapter.notifyDataSetChanged();
			super.onListItemClick(l, v, position, id);
		}
		
	}
}
