/*
 * Runs a one-second tick on a Handler created on the service's thread, starting two seconds after
 * each start request. Every tenth tick it reads the current screen from UiCommon and sends it a
 * refresh: the player screen gets NOTIFIER_REFRESH_PLAYING_POS, but only while music plays, and
 * the board detail screen gets MSG_REFRESH_DL_INFO. Each tick re-posts itself, so the loop
 * continues until onDestroy removes the pending callback.
 */
package com.torvira.music.comm;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.torvira.music.PlayBoardDetailActivity;
import com.torvira.music.PlayerActivity;

/**
 * 定时刷新界面的Service。
 * 每秒计数一次，每10秒向播放界面或排行榜详情界面发送刷新消息。
 *
 */
public class UiRefreshSvc extends Service {

	private static final String TAG = "UiRefreshSvc";
	private Handler iHandler = new Handler();
	private int iCounter = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; no client can bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "service onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Removing the one pending tick stops the loop, since each run schedules the next.
		iHandler.removeCallbacks(iRunner);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "service onStart");
		/*
		 * 这里的第一个参数是要运行的代码段需要包含在一个runnable的对象中。
		 * 第二个参数代表多久之后开始运行代码。
		 */
		// A second start restarts the one loop instead of adding another.
		iHandler.removeCallbacks(iRunner);
		iHandler.postDelayed(iRunner, 2 * 1000);
		super.onStart(intent, startId);
	}
	
	private Runnable iRunner = new Runnable() {
		public void run() {
			// The counter runs 1 to 9 and then wraps to 0, so the first refresh comes at about 11
			// s (2 s delay plus 9 more ticks) and later ones every 10 s.
			iCounter ++;
			
			// 10秒
			if (iCounter == 10) {
				iCounter = 0;
			}
			
			Log.i(TAG, "iRunner running: iCounter:" + iCounter
					);
			Message msg;
			if (iCounter == 0) {
				// The index and the concrete class in the cast must agree: PlayerActivity for the
				// player index, PlayBoardDetailActivity for the board detail index.
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PLAYER) {
					ExActivity acti = (ExActivity) UiCommon.INSTANCE.getCurrActivity();
					
					Log.i(TAG, "iCounter-0: acti:" + acti);

					if (acti != null) {
						if(PlayerMgr.INSTANCE.isCurrMscPlaying()) {
							Log.i(TAG, "iCounter-0: message sent");
							msg = new Message();
							msg.what = PlayerActivity.NOTIFIER_REFRESH_PLAYING_POS;
							((PlayerActivity) UiCommon.INSTANCE.getCurrActivity()).iHandler.sendMessage(msg);
						}
					}

				} else if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_BOARD_DETAIL) {
					ExActivity acti = (ExActivity) UiCommon.INSTANCE.getCurrActivity();
					
					Log.i(TAG, "iCounter-0: acti:" + acti);

					if (acti != null) {
						Log.i(TAG, "iCounter-0: message sent");
						msg = new Message();
						msg.what = UiCommon.MSG_REFRESH_DL_INFO;
						((PlayBoardDetailActivity) UiCommon.INSTANCE.getCurrActivity()).iHandler.sendMessage(msg);
					}
				}
			}
			
			// The next tick is scheduled on every run, including runs that sent nothing.
			iHandler.postDelayed(iRunner, 1 * 1000);
		} // end of run()
	};
	
}
