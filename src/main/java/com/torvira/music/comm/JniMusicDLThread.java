package com.torvira.music.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.torvira.music.R;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSTunesTrackInfoEx;

import java.io.File;

/**
 * Background loop that downloads waiting tracks one at a time through JNSBoxShell and notifies the
 * current screen.
 */
public class JniMusicDLThread extends Thread {
	
	private static final String TAG = "JniMusicDLThread";
	
	private long iPrevWaitTrack = 0 ;

	private void doHardDel() {
		try {
			// The loop walks backward so removals do not shift entries not yet visited. Missing
			// files are dropped. Files that fail to delete stay listed for the next pass.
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
			case 1 : {
				flag = false ;
				listActivity = false ;
				break;
			}
			case 3 :
			case 5 :
			case 7 :
			case 9 :
			case 19 :
			case 21 : {
				flag = true ;
				listActivity = true ;
				msgWhat = 5440 ;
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
		// List screens get message 5440 on their own handler. Activity index 1 gets 4660. Other
		// screens get the local-track notice, but only on a successful download.
		if (flag) {
			if ( listActivity ) {
				if ( activity != null && activity.iHandler != null ) {
					try {
						Message msgObj = new Message() ;
						msgObj.what = msgWhat ;
						activity.iHandler.sendMessage(msgObj); 
					} catch(Exception e) {
					} 
				}
			}
		} else {
			if ( UiCommon.INSTANCE.getCurrActivityIdx() == 1 ) {
				ExActivity activity1 = (ExActivity) UiCommon.INSTANCE.getCurrActivity();
				if ( activity1 != null && activity1.iHandler != null ) {
					try {
						Message msgObj = new Message() ;
						msgObj.what = 4660 ;
						activity1.iHandler.sendMessage(msgObj); 
					} catch(Exception e) {
					}
				}
			}
		}
	}
	
	private void showDLErrMsg() {
		
		switch(UiCommon.INSTANCE.getCurrActivityIdx()) {
			case 2 :
			case 3 :
			case 5 :
			case 7 :
			case 9 :
			case 19 :
			case 21 : {
				
				final ExListActivity activity = (ExListActivity) UiCommon.INSTANCE.getCurrActivity() ;
				if ( activity != null && activity.iCallBackReceiver != null ) {
					// Posted to the activity's handler so the tips run on the thread that owns it.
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
		
		// Waits 2 s, then polls every second until the current activity index is 1, before
		// checking for unfinished downloads.
		SystemClock.sleep(2000) ;

		while ( UiCommon.INSTANCE.getCurrActivityIdx() != 1 ) {
			SystemClock.sleep(1000) ;
		}
		// If a track is waiting, the user is asked. The answer is stored in iIsUserConfirmedDL,
		// which gates the loop below.
		long waitTrack = JNSBoxShell.GetOneWaitDownTrack(iPrevWaitTrack) ;
		if ( waitTrack > 0 ) {
			JNSTunesTrackInfoEx.deleteObject(waitTrack) ;
			
			UiCommon.INSTANCE.iCallBack.post(new Runnable(){
				@Override
				public void run() {
					Activity activity1 = UiCommon.INSTANCE.getCurrActivity() ;
					if ( activity1 == null ) {
						SystemClock.sleep(200) ;
						activity1 = UiCommon.INSTANCE.getCurrActivity() ;
					}
					AlertDialog.Builder exitDlgConfirmBtn = new AlertDialog.Builder(activity1).setMessage(
							R.string.UnfinishedDLMsg).setPositiveButton(R.string.AlertConfirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											AuthMgr.INSTANCE.initUser(true);
											UiCommon.INSTANCE.iIsUserConfirmedDL = true;
										}
									});
					AlertDialog.Builder exitDlgCancelBtn = exitDlgConfirmBtn.setNegativeButton(
							R.string.AlertCancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											UiCommon.INSTANCE.iIsUserConfirmedDL = false;
										}
									});
					exitDlgCancelBtn.show();
				}
			});
		}
		
		long trackId;
		while (true) {
			doHardDel() ;
			
			// Downloads run only when iAuthInitProcessStatus is 2 and the user confirmed;
			// otherwise the loop polls every 10 s.
			if ( AuthMgr.INSTANCE.iAuthInitProcessStatus != 2
					 || !UiCommon.INSTANCE.iIsUserConfirmedDL ) {
				
				SystemClock.sleep(10000) ;
				continue ;
			}
			
			trackId = JNSBoxShell.GetOneWaitDownTrack(iPrevWaitTrack) ;
			
			if ( trackId <= 0 ) {
				SystemClock.sleep(10000) ;
				continue ;
			}
			
			// Back-off is 10 s after a failed download, 0.5 s after a success, and 30 s when the
			// action is not allowed.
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
				// The previous track object is freed only after the next one has been fetched, so
				// the handle passed to GetOneWaitDownTrack stays alive for that call.
				JNSTunesTrackInfoEx.deleteObject(iPrevWaitTrack) ;
			}
			
			iPrevWaitTrack = trackId ;
		}
	}
	
}
