package com.torvira.music.comm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvira.music.R;
import com.torvira.music.RootActivity;

public class AppInitThread extends Thread {
	
	private final static String TAG = "AppInitThread";	 
	
	RootActivity iRootActi = null;
	
	private final static int MSG_VERSION_CHK_OVER = 0x1230;

	/**
	 * Handler() binds to the looper of the thread that constructs this object, so initApp and its
	 * dialogs run there, not on this thread.
	 */
	Handler iThreadHandler = new Handler() {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_VERSION_CHK_OVER:
            {
            	// app init started
            	Message msgPrg = new Message();
				msgPrg.what = RootActivity.MSG_APP_INIT_STARTED;
				iRootActi.iHandler.sendMessage(msgPrg);
				
            	// start init process
				int iResult = initApp();
				
				if (0 != iResult) {
					//init failed
					showDlgByInitStatus(iResult);
				}
				else {
					// app init finished
					Message msgOK = new Message();
					msgOK.what = RootActivity.MSG_APP_INIT_NET;
					iRootActi.iHandler.sendMessage(msgOK);
				}
            } 
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Steps run in this order and stop at the first nonzero code, so later managers never start
     * after an earlier failure. The PhoneMgr identifiers are never logged. The refresh task and
     * download thread start only when every init returned 0.
     */
    private int initApp() {
		int iRet = 0;
		
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-StorageMgr.INSTANCE.init");
		iRet = StorageMgr.INSTANCE.init(iRootActi);
		if (0 != iRet) {
			return iRet;
		}
		
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-PhoneMgr.INSTANCE.init");
		iRet = PhoneMgr.INSTANCE.init(iRootActi);
		if (0 != iRet) {
			return iRet;
		}

		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-JniThreadMgr.INSTANCE.init");
		Log.i(TAG, "PhoneMgr ready");
		iRet = JniThreadMgr.INSTANCE.init();
		if (0 != iRet) {
			return iRet;
		}
		
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-DataManager.INSTANCE.init");
		iRet = DataManager.INSTANCE.init();
		if (0 != iRet) {
			return iRet;
		}
		
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^AuthMgr.INSTANCE.iAuthInitProcessStatus:" + AuthMgr.INSTANCE.iAuthInitProcessStatus);

		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-PlayerMgr.INSTANCE.init");
		iRet = PlayerMgr.INSTANCE.init(iRootActi);
		if (0 != iRet) {
			return iRet;
		}
		
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-UiRefreshTask() begin");
		UiRefreshTask refreshTask = new UiRefreshTask();
		Log.i(TAG, "RefreshDynamicInfoTask created on OnCreate:" + refreshTask);		
		refreshTask.execute();
		
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-JniMusicDLThread() begin");
		JniMusicDLThread dlThread = new JniMusicDLThread();
		// Lowest priority, so downloading yields CPU to the other threads.
		dlThread.setPriority(Thread.MIN_PRIORITY);
		dlThread.start();
		
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initApp()-end");
		return iRet;
    }
	
	/**
	 * show init error in dialog according to the initStatus
	 * 
	 * @param iInitStatus
	 */
	private void showDlgByInitStatus(int iInitStatus) {
		
		// Each dialog closes the app on confirm. Any other nonzero code shows no dialog and sends
		// no finish message, so startup just stops.
		switch (iInitStatus) {
		case UiCommon.APP_STATUS_NO_SDCARD:
			// no sd card available
			new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
			.setMessage(R.string.NoSDCardAlertMsg)
			.setPositiveButton(R.string.AlertConfirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						UiCommon.INSTANCE.finishAppNow();
					}
				}).setIcon(R.drawable.logo_9box).show();
		break;

		case UiCommon.APP_STATUS_NO_SIMCARD:
			// no sim card available
			new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
			.setMessage(R.string.NoSimCardAlertMsg)
			.setPositiveButton(R.string.AlertConfirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						UiCommon.INSTANCE.finishAppNow();
					}
				}).setIcon(R.drawable.logo_9box).show();
		break;

		case UiCommon.APP_STATUS_JNI_SETUP_ERR:
			// jni setup failed
			new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
			.setMessage(R.string.JNISetupErrAlertMsg)
			.setPositiveButton(R.string.AlertConfirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						UiCommon.INSTANCE.finishAppNow();
					}
				}).setIcon(R.drawable.logo_9box).show();
		break;

		case UiCommon.APP_STATUS_OTHER_ERR:
			//sth wrong
			new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
			.setMessage(R.string.OtherSysErrMsg)
			.setPositiveButton(R.string.AlertConfirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						UiCommon.INSTANCE.finishAppNow();
					}
				}).setIcon(R.drawable.logo_9box).show();
			break;
			
		case UiCommon.APP_STATUS_UNKNOWN:
			//unknown app status
			new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
			.setMessage(R.string.APP_STATUS_UNKNOWN)
			.setPositiveButton(R.string.AlertConfirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						UiCommon.INSTANCE.finishAppNow();
					}
				}).setIcon(R.drawable.logo_9box).show();
			break;
		}
	}

	/**
	 * Returns false when checkVer returned VER_NEED_UPDATE and a dialog is shown. Either button, or
	 * dismissing the dialog, then sends MSG_VERSION_CHK_OVER, so init goes on even after a failed
	 * install. The download runs on a thread of its own. Any other return value continues at once.
	 */
	private boolean verCheck(int iRetVal) {
		Log.i(TAG, "VerCheckMgr.checkVer() return:" + iRetVal);
		
		if (iRetVal == VerCheckMgr.VER_NEED_UPDATE) {
			Log.i(TAG, "VersionCheck is building dlg using: acti" + UiCommon.INSTANCE.getCurrActivityIdx());
			//new version found
			new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
			.setMessage(R.string.NewVerDLConfMsg)
			.setPositiveButton(R.string.AlertConfirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						new Thread() {
							public void run() {
								if (VerCheckMgr.INSTANCE.dlAndInstallPkg())
								{
									Log.i(TAG, "checkVerTask has finished successfully.");
								}
								else
								{
									Log.w(TAG, "checkVerTask has failed.");	
								}
								Message mesg = new Message();
								mesg.what = MSG_VERSION_CHK_OVER;
								iThreadHandler.sendMessage(mesg);
							}
						}.start();
					}
				})
			.setNegativeButton(R.string.AlertCancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) { 
						Log.w(TAG, "checkVerTask has been cancelled.");
						Message mesg = new Message();
						mesg.what = MSG_VERSION_CHK_OVER;
						iThreadHandler.sendMessage(mesg);
					}
				})
			.setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						Log.w(TAG, "checkVerTask has been cancelled.");
						Message mesg = new Message();
						mesg.what = MSG_VERSION_CHK_OVER;
						iThreadHandler.sendMessage(mesg);
					}
				}).setIcon(R.drawable.logo_9box).show();
			
			return false;
		}
		
		return true;
	}
    
	/**
	 * The version check asks the server on this thread; its dialog runs on the root activity's
	 * handler thread, and the activity must be a RootActivity or the cast throws.
	 */
	public void run() {
		iRootActi = (RootActivity)UiCommon.INSTANCE.getCurrActivity();
		// start check version process
		Message msgPrg = new Message();
		msgPrg.what = RootActivity.MSG_NEWVERSION_CHK_STARTED;
		iRootActi.iHandler.sendMessage(msgPrg);
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^AppInitThread run()-VerCheckMgr.INSTANCE.checkVer");
		final int iRetVal = VerCheckMgr.INSTANCE.checkVer();
		iRootActi.iHandler.post(new Runnable() {
			@Override
			public void run() {
				if (verCheck(iRetVal)) {
					//no version update is needed. 
					Message mesg = new Message();
					mesg.what = MSG_VERSION_CHK_OVER;
					iThreadHandler.sendMessage(mesg);
				}
			}
		});
	}
}
