/*
 * Background worker that downloads queued tracks through JNSBoxShell and keeps the current screen
 * informed. After the player screen appears, it checks once for a waiting track and, if there is
 * one, asks the user whether to continue unfinished downloads. The answer sets
 * UiCommon.iIsUserConfirmedDL, which gates the main loop together with AuthMgr's init status. Each
 * pass deletes the files listed in PlayerMgr.iHardDelList, fetches a waiting track id by passing
 * the previous handle, downloads it if AuthMgr allows, and then sends a refresh message or shows
 * an error tip.
 */
package com.torvira.music.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.torvira.music.PlayerActivity;
import com.torvira.music.R;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSTunesTrackInfoEx;

import java.io.File;

public class JniMusicDLThread extends Thread {
	
	private static final String TAG = "JniMusicDLThread";
	
	/**
	 * Handle of the last track taken from the wait queue. It is passed to the next
	 * GetOneWaitDownTrack call and freed with deleteObject once it is replaced. It is 0 before the
	 * first track.
	 */
	private long iPrevWaitTrack = 0 ;

	private void doHardDel() {
		try {
			// Walks the list backwards so removals don't skip entries. A path whose file is
			// already gone is dropped, while a file that fails to delete stays listed for the next
			// pass.
			for (int i = PlayerMgr.INSTANCE.iHardDelList.size() - 1; i >= 0; i--) {
				String filePath = PlayerMgr.INSTANCE.iHardDelList.get(i);
				File hardFile = new File(filePath);
				if (!hardFile.exists()) {
					Log.e(TAG, "doHardDel() ## no file" + filePath);
					PlayerMgr.INSTANCE.iHardDelList.remove(filePath);
				} else {
					if (hardFile.delete()) {
						PlayerMgr.INSTANCE.iHardDelList.remove(filePath);
						Log.i(TAG, "doHardDel() delete OK:" + filePath);
					} else {
						Log.e(TAG, "doHardDel() delete error:" + filePath);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "doHardDel() ## " + e.toString());
		} catch (ExceptionInInitializerError e) {
			Log.e(TAG, "doHardDel() ## " + e.toString());
		}
	}
	
	private void sendRefreshDlInfoMsg(boolean isDLSuccess) {
		boolean flag = true ;
		boolean listActivity = false ;
		int msgWhat = -1 ;
		ExListActivity activity = null ;
		switch(UiCommon.INSTANCE.getCurrActivityIdx()) {
			case UiCommon.ACTIVITY_IDX_PLAYER : {
				flag = false ;
				listActivity = false ;
				break;
			}
			case UiCommon.ACTIVITY_IDX_SBTT :
			case UiCommon.ACTIVITY_IDX_BOARD_DETAIL :
			case UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL :
			case UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL :
			case UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL :
			case UiCommon.ACTIVITY_IDX_USER_FAVOR_DETAIL : {
				flag = true ;
				listActivity = true ;
				msgWhat = UiCommon.MSG_REFRESH_DL_INFO ;
				// The cast assumes that every screen index in this group belongs to an
				// ExListActivity.
				activity = (ExListActivity) UiCommon.INSTANCE.getCurrActivity() ;
				break;
			}
			default : {
				if (isDLSuccess) {
					UiCommon.INSTANCE.LocalTrackAddMessage() ;
				}
				flag = false ;
			}
		}
		// List screens get MSG_REFRESH_DL_INFO on their own handler. The player gets
		// NOTIFIER_PLAYLIST_CHANGED. Other screens get the local-track notice, but only on a
		// successful download.
		if (flag) {
			if ( listActivity ) {
				if ( activity != null && activity.iHandler != null ) {
					try {
						Message msgObj = new Message() ;
						msgObj.what = msgWhat ;
						// A failed send is swallowed so the download loop keeps running.
						activity.iHandler.sendMessage(msgObj); 
					} catch(Exception e) {
					} 
				}
			}
		} else {
			if ( UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PLAYER ) {
				ExActivity playerActivity = (ExActivity) UiCommon.INSTANCE.getCurrActivity();
				if ( playerActivity != null && playerActivity.iHandler != null ) {
					try {
						Message msgObj = new Message() ;
						msgObj.what = PlayerActivity.NOTIFIER_PLAYLIST_CHANGED ;
						playerActivity.iHandler.sendMessage(msgObj); 
					} catch(Exception e) {
					}
				}
			}
		}
	}
	
	private void showDLErrMsg() {
		
		switch(UiCommon.INSTANCE.getCurrActivityIdx()) {
			case UiCommon.ACTIVITY_IDX_PLAYING_LIST :
			case UiCommon.ACTIVITY_IDX_SBTT :
			case UiCommon.ACTIVITY_IDX_BOARD_DETAIL :
			case UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL :
			case UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL :
			case UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL :
			case UiCommon.ACTIVITY_IDX_USER_FAVOR_DETAIL : {
				
				final ExListActivity activity = (ExListActivity) UiCommon.INSTANCE.getCurrActivity() ;
				if ( activity != null && activity.iCallBackReceiver != null ) {
					// Posted to the screen's handler so the tip is shown on that handler's thread
					// rather than on this worker. Screens outside this group get no tip.
					activity.iCallBackReceiver.post(new Runnable() {
						@Override
						public void run() {
							UiCommon.INSTANCE.showTip(R.string.MusicDLAuthErrMsg);
							UiCommon.INSTANCE.showTip(R.string.MusicDLAuthErrMsg);
							UiCommon.INSTANCE.showTip(R.string.MusicDLAuthErrMsg);
						}
					});
				} else {
					Log.w(TAG, "showDLErrMsg() is skipped cause current activity not prepared" ) ;
				}
				
				break ;
				
			}
		}
	}

	@Override
	public void run() {
		
		// Waits 2 s, then polls every second until the player screen is current, before
		// checking for unfinished downloads.
		SystemClock.sleep(2000) ;

		while ( UiCommon.INSTANCE.getCurrActivityIdx() != UiCommon.ACTIVITY_IDX_PLAYER ) {
			SystemClock.sleep(1000) ;
		}
		// iPrevWaitTrack is still 0 here. A positive handle means a download is waiting, and it is
		// freed at once because only its existence is checked.
		long waitTrack = JNSBoxShell.GetOneWaitDownTrack(iPrevWaitTrack) ;
		if ( waitTrack > 0 ) {
			JNSTunesTrackInfoEx.deleteObject(waitTrack) ;
			
			UiCommon.INSTANCE.iCallBack.post(new Runnable(){
				@Override
				public void run() {
					// Builds the dialog on UiCommon's handler. If no activity is current yet, it
					// waits 200 ms once and reads it again.
					Activity activity = UiCommon.INSTANCE.getCurrActivity() ;
					if ( activity == null ) {
						SystemClock.sleep(200) ;
						activity = UiCommon.INSTANCE.getCurrActivity() ;
					}
					AlertDialog.Builder unfinishedDlDlg = new AlertDialog.Builder(activity).setMessage(
							R.string.UnfinishedDLMsg).setPositiveButton(R.string.AlertConfirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Confirming initializes the user and sets the flag
											// that the main loop waits on. Cancelling leaves
											// downloads blocked.
											AuthMgr.INSTANCE.initUser(true);
											UiCommon.INSTANCE.iIsUserConfirmedDL = true;
										}
									});
					unfinishedDlDlg.setNegativeButton(
							R.string.AlertCancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											UiCommon.INSTANCE.iIsUserConfirmedDL = false;
										}
									});
					unfinishedDlDlg.show();
				}
			});
		}
		
		long trackId;
		while (true) {
			doHardDel() ;
			
			// Downloads run only when AuthMgr's init status equals 2 and the user has confirmed.
			// Otherwise the loop checks again every 10 s.
			if ( AuthMgr.INSTANCE.iAuthInitProcessStatus != 2
					 || !UiCommon.INSTANCE.iIsUserConfirmedDL ) {
				
				SystemClock.sleep(10000) ;
				continue ;
			}
			
			trackId = JNSBoxShell.GetOneWaitDownTrack(iPrevWaitTrack) ;
			
			// When no track is waiting, the loop sleeps 10 s and keeps iPrevWaitTrack, so the next
			// poll passes the same handle.
			if ( trackId <= 0 ) {
				SystemClock.sleep(10000) ;
				continue ;
			}
			
			// After a successful download it waits 0.5 s, after a failure 10 s, and after a denied
			// action 30 s following the tip.
			if ( AuthMgr.INSTANCE.isActionAllowed(AuthMgr.ActionType.ACTION_MUSIC_DL) ) {
				if ( !JNSBoxShell.DownloadTrack(trackId) ) {
					Log.e( TAG, "JNSBoxShell.DownloadTrack(" + trackId + ") error" ) ;
					sendRefreshDlInfoMsg(false) ;
					SystemClock.sleep(10000) ;
				} else {
					sendRefreshDlInfoMsg(true) ;
					SystemClock.sleep(500) ;
				}
			} else {
				showDLErrMsg() ;
				SystemClock.sleep(30000) ;
			}
			
			// delete object
			if ( iPrevWaitTrack > 0 ) {
				JNSTunesTrackInfoEx.deleteObject(iPrevWaitTrack) ;
			}
			
			iPrevWaitTrack = trackId ;
		}
	}
	
}
