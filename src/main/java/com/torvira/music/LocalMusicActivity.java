/*
 * Shows the local library's top-level categories with their counts and opens the matching list on
 * a tap. onCreate asks DataManager to prepare the counts. A short background task then posts
 * INIT_OVER_NOTIFIER, so the handler builds rows from DataManager.getLocalMusic() on the UI
 * thread. An optional MusicLocalId extra marks a row for selection, and the refresh button rescans
 * tracks so the counts can be prepared again.
 */
package com.torvira.music;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvira.music.bean.LocalMusicInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐检索导航
 * 显示本地歌曲、专辑、作者
 */
public class LocalMusicActivity extends ExListActivity {
	/**
	 * Both codes equal 0x1234, so a message sent as MSG_DATA_PREPARED is handled as
	 * INIT_OVER_NOTIFIER.
	 */
	public final static int MSG_DATA_PREPARED = 0x1234;
	protected final static int INIT_OVER_NOTIFIER = 0x1234;
	private static final String TAG = "LocalMusicActivity";
	private ComplistRowAdapter iItemsAdapter;
	/**
	 * -1 means none; loadData sets iInitialRowIdx to the position of the row whose id equals
	 * iInitialMusicLocalId.
	 */
	private int iInitialRowIdx = -1;
	private int iInitialMusicLocalId = -1;
	
	private void addMessageHandler() {
		iHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case INIT_OVER_NOTIFIER:
					// Rows appear only when loadData finds data; if DataManager returns null, the
					// list stays as it was.
					if(loadData() == 0){
						showData();
					}
					break;
				case UiCommon.MSG_FILE_ADD:
					// Only prepares the counts again; the rows change only when INIT_OVER_NOTIFIER
					// is handled again.
					initData();
					break;
				case -1111:
					View rowView = getListView().getChildAt(iInitialRowIdx);
					if(rowView != null){
					}
					// Lets list items take focus and scrolls to the row picked by the MusicLocalId
					// extra.
					ListView lv = getListView();
					lv.setItemsCanFocus(true);
					lv.setSelection(iInitialRowIdx);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void initData(){
		ListView lv = getListView();
		lv.setSelector(R.drawable.bg_list_click);
		DataManager.INSTANCE.prepareLocalMusicCount();
	}
	
	/**
	 * Returns 0 after building a new adapter, or -1 when DataManager has no data, leaving
	 * iItemsAdapter unchanged.
	 */
	private int loadData(){
		int iRet = 0;
		
		ArrayList<ComplistRowModel> l = new ArrayList<ComplistRowModel>();
		List<LocalMusicInfo> listLocalMusicInfo = DataManager.INSTANCE.getLocalMusic();
		
		if(listLocalMusicInfo != null){
			for(int i = 0; i < listLocalMusicInfo.size(); i++){
				String t = listLocalMusicInfo.get(i).getName();
				String s = "";
				// The subtitle depends on row position: rows 0, 1 and 2 read as songs, albums and
				// artists, so a count of 12 in row 1 gives "共12个专辑". Later rows get an empty
				// subtitle.
				if(i == 0){
					s = "共" + String.valueOf(listLocalMusicInfo.get(i).getCount()) + "首歌曲";
				}
				if(i == 1){
					s = "共" + String.valueOf(listLocalMusicInfo.get(i).getCount()) + "个专辑";
				}
				if(i == 2){
					s = "共" + String.valueOf(listLocalMusicInfo.get(i).getCount()) + "位歌手";
				}
				int iImageId = -1;
				int iId = listLocalMusicInfo.get(i).getId();
				if(iInitialMusicLocalId != -1){
					if(iId == iInitialMusicLocalId){
						iInitialRowIdx = i;
					}
				}
				// The count is also stored as the hidden extra string, which onListItemClick turns
				// back into an int for the "Count" parameter.
				l.add(new ComplistRowModel(iId, null, t, s, iImageId, R.drawable.icon_more, String.valueOf(listLocalMusicInfo.get(i).getCount())));
			}
			
			iItemsAdapter = new ComplistRowAdapter(this, l);
			iRet = 0;
		}else{
			iRet = -1;
		}
		
		return iRet;
	}

	private void showData(){
		setListAdapter(iItemsAdapter);
	}
	
	
	public void addBtnBackEvent(){
		ImageView iv = (ImageView)findViewById(R.id.btnLocalMusicBack);
		View.OnClickListener ocl_btnBack = new View.OnClickListener() { 
        	public void onClick(View v) {
        		LocalMusicActivity.this.finish();
        	}
		};
		iv.setOnClickListener(ocl_btnBack);
	}
	
	public void addBtnRefreshLocalMusicEvent(){
		ImageView iv = (ImageView)findViewById(R.id.btnRefreshLocalMusic);
		View.OnClickListener ocl_btnRefreshLocalMusic = new View.OnClickListener() { 
        	public void onClick(View v) {
        		// The refresh message is sent whenever the scan ran, also when it found no track.
        		int iTrackCount = JNSBoxShell.ScanLocalTracks();
        		if(iTrackCount >= 0){
        			UiCommon.INSTANCE.LocalTrackAddMessage();
        		}
        	}
		};
		iv.setOnClickListener(ocl_btnRefreshLocalMusic);
	}
	
	
	public ComplistRowModel getModel(int i){
		return ((ComplistRowAdapter)getListAdapter()).getItem(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			if(extras.containsKey("MusicLocalId")){
				iInitialMusicLocalId = extras.getInt("MusicLocalId");
			}
		}
		
		Log.d(TAG, "-------------oncreate1");
		UiCommon.INSTANCE.initLayout(R.layout.local_music);
		Log.d(TAG, "-------------oncreate2");
		addBtnBackEvent();
		addBtnRefreshLocalMusicEvent();
		
		UiCommon.INSTANCE.bindNaviButtons();
		addMessageHandler();
		initData();
		// The task sleeps 100 ms off the UI thread, then posts the load message from
		// onPostExecute, so rows are built after onCreate returns.
		new SelectListItemTask().execute();
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		int iLocalMediaCataId = iItemsAdapter.getItem(position).iId;
		
		// Category ids 1, 2 and 3 open the music, album and artist lists. Any other id falls back
		// to the music list.
		// The "ActivityId" extra carries the category id, not iActId.
		int iActId = UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST;
		if(iLocalMediaCataId == 1){//全部歌曲
			iActId = UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST;
		}else if(iLocalMediaCataId == 2){//专辑
			iActId = UiCommon.ACTIVITY_IDX_LOCAL_ALBUM_LIST;
		}else if(iLocalMediaCataId == 3){//歌手
			iActId = UiCommon.ACTIVITY_IDX_LOCAL_ARTIST_LIST;
		}
		Bundle param = new Bundle();
		param.putInt("ActivityId", iItemsAdapter.getItem(position).iId);
		// Integer.valueOf throws NumberFormatException if the stored text is not a number;
		// loadData stores String.valueOf of the count.
		param.putInt("Count", Integer.valueOf(iItemsAdapter.getItem(position).iItemExtraHidden));
		UiCommon.INSTANCE.showActivity(iActId, param);
		
    }
	
	class SelectListItemTask extends AsyncTask<Void, String, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			SystemClock.sleep(100);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Message msg = new Message();
			msg.what = INIT_OVER_NOTIFIER;
			iHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void setSelection(int position) {
		// Only delegates to the base class.
		super.setSelection(position);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start the counts are prepared
		// twice.
		initData();
	};
}
