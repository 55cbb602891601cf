/*
 * Shows the player's playable tracks followed by its downloading tracks as list rows, marks the
 * current track, and lets the user delete a row, clear everything, or pick a row to play. Row data
 * comes from DemoPlayerMgr in loadData. A delete tap and the clear-all confirmation both become
 * messages on iHandler, whose handleMessage first changes DemoPlayerMgr and then the adapter.
 * refreshData reconciles the existing rows with the manager's playable list instead of rebuilding
 * them, and keeps the download rows at the end. In onCreate, loadData must build the adapter
 * before showData attaches it and before getModel can read from it.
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
import com.torvira.music.comm.DemoPlayerMgr;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表页面
 * 右边图标列表项可删除
 * 提供一键删除操作
 * 可选择列表项进行播放 
 */
public class DemoPlayingListActivity extends ExListActivity{
	/**
	 * Message codes for iHandler: ITEM_DEL carries the music id to delete in arg1, and CHANGED
	 * asks for refreshData after the list was reset.
	 */
	public static final int NOTIFIER_PLAYLIST_ITEM_DEL = 0x1230;	//播放列表点击事件通知
	public static final int NOTIFIER_PLAYLIST_CHANGED = 0x1240;
	private static final String TAG = "PlayingListActivity";
	/**
	 * Built once by loadData; later changes edit this same adapter object, which showData attaches
	 * to the list.
	 */
	private ComplistRowAdapter iItemsAdapter;
	
	
	/** 
     * 播放列表项右边图标事件监听
     * 回调实现 
     */
	private View.OnClickListener iREdgeOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int mid = (Integer)v.getTag();
				Message msg = new Message();
				msg.what = NOTIFIER_PLAYLIST_ITEM_DEL;
				msg.arg1 = mid;
				DemoPlayingListActivity.this.iHandler.sendMessage(msg);
			}
		};
		
	
	/**
	 * Assigned last in onCreate; the listeners read iHandler only when clicked, and by then it is
	 * set.
	 */
	private void addMessageHandler(){
		iHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case NOTIFIER_PLAYLIST_ITEM_DEL:
					Log.d(TAG, "NOTIFIER_PLAYLIST_CURR_DEL received: MusicID=" + msg.arg1);
					
					int iDelMusicId = msg.arg1;
					// The track leaves the manager first; the row is removed only if the adapter
					// has a model with that id, but the list is redrawn either way.
					DemoPlayerMgr.INSTANCE.delFromPlayableList(iDelMusicId);//删除该结构中符合条件音乐对象
					ComplistRowModel m = iItemsAdapter.getModelFromModelId(iDelMusicId);
					
					if(m != null){
						iItemsAdapter.remove(m);
					}
					iItemsAdapter.notifyDataSetChanged();
					break;
				//清空播放列表后刷新
				case NOTIFIER_PLAYLIST_CHANGED:
					Log.d(TAG, "NOTIFIER_PLAYLIST_CHANGED received");
					// A reset is answered by reconciling rows, not by loadData, so the adapter
					// attached to the list stays the same object.
					refreshData();
					
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private void initData(){
		ListView lv = getListView();
		lv.setSelector(R.drawable.bg_list_click);
	}
	
	/**
	 * One row per playable track in manager order, then one per downloading track, so row
	 * positions below getPlayableList().size() match playable-list indices, which onListItemClick
	 * relies on.
	 */
	private void loadData(){
		List<ComplistRowModel> l = new ArrayList<ComplistRowModel>();
		List<MusicBasicInfo> list_playable = DemoPlayerMgr.INSTANCE.getPlayableList();//调用公共类中可播放音乐对象的列表
		// Compared with the loop index i; if it equals no i, no row gets the playing icon.
		int iCmri = DemoPlayerMgr.INSTANCE.getPALIdxFromPlayOrder();//得到当前播放音乐在播放列表中的位置
		
		for(int i = 0; i < list_playable.size(); i ++){
			String title = list_playable.get(i).getTitle();
			String artist = list_playable.get(i).getArtistName();
			int mid = list_playable.get(i).getId();
			int icon_m = R.drawable.icon_songs;
			
			if(i == iCmri){//根据i是否等于当前播放音乐的位置，设置播放列表显示其图标
				icon_m = R.drawable.icon_playing;
			}
			ComplistRowModel m = new ComplistRowModel(mid, null, title, artist, icon_m, R.drawable.btn_del);
			// Only playable rows get the delete listener; the download rows built below get none.
			m.iRightIconOnClickListerner = iREdgeOnClickListener;
			l.add(m);
		}
		
		
		List<MusicBasicInfo> list_downloading = DemoPlayerMgr.INSTANCE.getDownloadingList();
		
		for(int i = 0; i < list_downloading.size(); i ++){
			String title = list_downloading.get(i).getTitle();
			String artist = list_downloading.get(i).getArtistName();
			int mid = list_downloading.get(i).getId();
			int iDownloadPercent = list_downloading.get(i).getDlPercent();
			
			// Download progress picks the icon: 0 means waiting, -1 means failed, and any other
			// value shows downloading, so 40 gives icon_downloading.
			int icon_m = R.drawable.icon_downloading;
			if(iDownloadPercent == 0){
				icon_m = R.drawable.icon_waitting;
			}else if(iDownloadPercent == -1){
				icon_m = R.drawable.icon_download_fail;
			}
			
			ComplistRowModel m = new ComplistRowModel(mid, null, title, artist, icon_m, R.drawable.btn_del);
			l.add(m);
		}
		
		// Creating the adapter does not attach it to the list; showData does that.
		iItemsAdapter = new ComplistRowAdapter(this, l);
	}
	
	/**
	 * For each playable track at index i, rows are scanned from position i. Download rows are
	 * recognised only by their left icon, so the scan stops at the first one. A row with another
	 * id is removed and the scan restarts at i. Example: rows [A, B, C, D(downloading)] and
	 * playable [A, C]: i=0 matches A; i=1 finds B, removes it, rescans and matches C, leaving [A,
	 * C, D].
	 */
	private void refreshData(){
		List<MusicBasicInfo> list_playable = DemoPlayerMgr.INSTANCE.getPlayableList();//调用公共类中可播放音乐对象的列表
		MusicBasicInfo currMusic = DemoPlayerMgr.INSTANCE.getMscFromPALByOrder();
		// With no current track every row is dropped, download rows included.
		if(currMusic == null){//播放列表为空时
			iItemsAdapter.clear();
			iItemsAdapter.notifyDataSetChanged();
			return;
		}
		int iCmid = currMusic.getId();//得到当前播放音乐的ID

		for(int i = 0; i < list_playable.size(); i ++){
			MusicBasicInfo mp = list_playable.get(i);
			int mid = mp.getId();
			
			int j = i;
			boolean matched = false;
			for(; j < iItemsAdapter.getCount(); j ++){
				ComplistRowModel m = getModel(j);
				if(m.iLeftEdgeIcon == R.drawable.icon_download_fail 
						|| m.iLeftEdgeIcon == R.drawable.icon_downloading 
							|| m.iLeftEdgeIcon == R.drawable.icon_waitting){
					break;
				}else{
					if(m.iId != mid){
						iItemsAdapter.remove(m);
						// Together with the loop's j++ this restarts the scan at i, because the
						// removal shifted the next row into the same position.
						j = i - 1;
						continue;
					}else{
						// The matched row's icon and status text are rewritten on each refresh, so
						// the playing mark moves to the current track.
						if(mid == iCmid){
							m.iLeftEdgeIcon = R.drawable.icon_playing;
							m.iItemSubtitleExt = "播放中";
						}else{
							m.iLeftEdgeIcon = R.drawable.icon_songs;
							m.iItemSubtitleExt = "";
						}
						matched = true;
						break;
					}
				}
			}
			// A track with no row goes in front of the first download row, or last when none follows.
			if(!matched){
				int icon_m = R.drawable.icon_songs;
				if(mid == iCmid){
					icon_m = R.drawable.icon_playing;
				}
				ComplistRowModel m = new ComplistRowModel(mid, null, mp.getTitle(), mp.getArtistName(), icon_m, R.drawable.btn_del);
				m.iRightIconOnClickListerner = iREdgeOnClickListener;
				iItemsAdapter.insert(m, j);
			}
		}
		
		// One redraw after all removals, updates and inserts.
		iItemsAdapter.notifyDataSetChanged();
	}

	private void showData(){
		setListAdapter(iItemsAdapter);
		// The header count is read here from the adapter and includes the download rows.
		TextView tv = (TextView)findViewById(R.id.tvPlayingListHederInfo);
		tv.setText(UiCommon.INSTANCE.getResStr(R.string.PlayingListHeaderInfo, iItemsAdapter.getCount()));
	}
	
	/**
	 * 清空播放列表的触发事件 
	 */
	public void addBtnClearAllEvent(){
		ImageView iv = (ImageView)findViewById(R.id.btnPlayingListClearList);
		View.OnClickListener ocl_btnClear = new View.OnClickListener() { 
        	public void onClick(View v) {
        		// Confirm resets the manager's playing list, then the CHANGED message makes the
        		// handler refresh the rows; Cancel does nothing.
        		new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
        		.setMessage(R.string.PlayingListClearListConfMsg)
        		.setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					DemoPlayerMgr.INSTANCE.resetPlayingList();
    					
    					Message msg = new Message();
    			        msg.what = NOTIFIER_PLAYLIST_CHANGED;
    			        iHandler.sendMessage(msg);
    				}
    			})
    			.setNegativeButton(R.string.AlertCancel, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					
    				}
    			})
    			.setTitle(R.string.DialogConfirmTitle)
    			.setIcon(R.drawable.logo_9box).show();
        	}
		};
		iv.setOnClickListener(ocl_btnClear);
	}
	
	public void addBtnPlayerEvent(){
		ImageView iv = (ImageView)findViewById(R.id.btnPlayingListPlayer);
		View.OnClickListener ocl_btnPlayer = new View.OnClickListener() { 
        	public void onClick(View v) {
        		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);//播放器页面
        	}
		};
		iv.setOnClickListener(ocl_btnPlayer);
	}
	
	public ComplistRowModel getModel(int i){
		// Reads through the list's adapter, so it works only after showData has set it.
		return ((ComplistRowAdapter)getListAdapter()).getItem(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);
		Log.d(TAG, "-------------oncreate1");
	 
		// The layout must exist before the button setup and showData look up views in it.
		UiCommon.INSTANCE.initLayout(R.layout.playing_list);
		addBtnPlayerEvent();
		addBtnClearAllEvent();
		UiCommon.INSTANCE.bindNaviButtons();
		
		initData();
		loadData();
		showData();
		Log.d(TAG, "-------------oncreate4");
		addMessageHandler();//添加消息监听
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		if(DemoPlayerMgr.INSTANCE.getPALIdxFromPlayOrder() == position){//点击当前播放音乐，若未在播放则开始播放
			if(!DemoPlayerMgr.INSTANCE.isCurrMscPlaying()){
				DemoPlayerMgr.INSTANCE.playInSysPlayer();
			}
		}else if(position < DemoPlayerMgr.INSTANCE.getPlayableList().size()){
			// Any other playable row's list index is mapped to its play order before the track is
			// re-prepared and played. Download rows, after the playable ones, play nothing.
			DemoPlayerMgr.INSTANCE.reprepareMusicInSysPlayer(DemoPlayerMgr.INSTANCE.searchPlayOrderFromPALIdx(position));
			DemoPlayerMgr.INSTANCE.playInSysPlayer();
		}
		super.onListItemClick(l, v, position, id);
    }
	
}
