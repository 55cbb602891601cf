/*
 * Runs an endless background loop, one pass per second, that keeps the player screens and shared
 * player state in step. Every 30th pass it probes connectivity and stores the result in
 * AuthMgr.INSTANCE.iIsNetWorkOK. Every pass it starts a song that PlayerMgr reports as just
 * prepared, then, depending on UiCommon's current activity index, posts refresh messages to that
 * activity's iHandler. It also advances UiCommon's volume-bar idle counter and tells the play
 * activity once three passes have gone by. All view updates go through handlers, so this thread
 * never touches views directly.
 */
package com.torvira.music.comm;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.torvira.music.PlayerActivity;
import com.torvira.music.PlayingListActivity;

public class UiRefreshTask extends AsyncTask<Void, Void, Void>
	{
		private static final String TAG = "RefreshUiTask";

		/**
		 * 检测网络可用性
		 */
		private boolean isNetAvailable()
		{
			boolean isConnected = false;

			Activity activity = UiCommon.INSTANCE.getCurrActivity();
			// When no activity is current, it waits 100 ms and asks once more, returning false if
			// there is still none.
			if (activity == null)
			{
				SystemClock.sleep(100);
				activity = UiCommon.INSTANCE.getCurrActivity();
				//对activity非空检测
				if (activity == null)
				{
					return false;
				}
			}

			ConnectivityManager connectivity =
					(ConnectivityManager) activity.getApplicationContext()
			 		  .getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity == null)
			{
				isConnected = false;
			}
			else
			{
				// The result becomes true as soon as any reported network is CONNECTED; a null
				// array or a null ConnectivityManager leaves it false.
				NetworkInfo[] netInfos = connectivity.getAllNetworkInfo();
				if (netInfos != null)
				{
					for (int i = 0; i < netInfos.length; i++)
					{
						if (netInfos[i].getState() == NetworkInfo.State.CONNECTED)
						{
							isConnected = true;
							break;
						}
					}
				}
			}

			return isConnected;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			ExActivity owner;
			Message message;
			int seconds = 0;

			for (; true;)
			{
				// seconds cycles from 0 to 29, so the probe runs on the first pass and then every
				// 30 passes, for example passes 1, 31 and 61.
				if (seconds == 0)
				{
					if (isNetAvailable())
					{
						AuthMgr.INSTANCE.iIsNetWorkOK = true;
					}
					else
					{
						AuthMgr.INSTANCE.iIsNetWorkOK = false;
					}
				}
				//播放刚准备好的歌曲
				if (PlayerMgr.INSTANCE.getPlayMusic() != null
					&& PlayerMgr.INSTANCE.isCurrMscJustPrepared())
				{
					PlayerMgr.INSTANCE.playInSysPlayer();
				}

				//1: 播放界面
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PLAYER)
				{
					if (PlayerMgr.INSTANCE.isCurrMscPlaying())
					{
						owner = ((ExActivity)UiCommon.INSTANCE.getCurrActivity());
						if (owner != null)
						{
							message = new Message();
							message.what = PlayerActivity.NOTIFIER_REFRESH_PLAYING_POS;

							// A null iHandler throws NullPointerException, which is swallowed so
							// that an activity without a handler does not end the loop.
							try
							{
								owner.iHandler.sendMessage(message);
							}
							catch (NullPointerException e)
							{
								;
							}
							//更新UI
							message = new Message();
							message.what = PlayerActivity.NOTIFIER_REFRESH_LYRICS;

							try
							{
								owner.iHandler.sendMessage(message);
							}
							catch (NullPointerException e)
							{
								;
							}
						}
					}
				}
				//2: 播放列表界面
				else if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PLAYING_LIST)
				{
					//后台轮询更新播放列表
					ExListActivity listOwner = (ExListActivity)UiCommon.INSTANCE.getCurrActivity();
					if (listOwner != null)
					{
						message = new Message();
						message.what = PlayingListActivity.NOTIFIER_PLAYLIST_CHANGED;

						try
						{
							listOwner.iHandler.sendMessage(message);
						}
						catch (NullPointerException e)
						{
							;
						}
					}
				}

				SystemClock.sleep(1000);

				if (seconds == 29)
				{
					//半分钟间隔
					seconds = 0;
				}
				else
				{
					seconds += 1;
				}
				//计数进行中时的计时处理
				if (UiCommon.INSTANCE.getVolBarIdleSecs() != -1)
				{
					//每个循环往上计数，达到3表示满3秒
					int volBarIdleSecs = UiCommon.INSTANCE.getVolBarIdleSecs() + 1;
					UiCommon.INSTANCE.setVolBarIdleSecs(volBarIdleSecs);
					if (volBarIdleSecs == 3)
					{
						// This targets the play activity even when another activity is current; a
						// null play activity lands in the NullPointerException catch.
						owner = ((ExActivity)UiCommon.INSTANCE.getPlayActivity());
						message = new Message();
						message.what = PlayerActivity.NOTIFIER_VOLBAR_PRG_CHANGED;

						try {
							owner.iHandler.sendMessage(message);
						}
						catch (NullPointerException e)
						{
							;
						}
						UiCommon.INSTANCE.setVolBarIdleSecs(-1);
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Void result)
		{
			Log.i(TAG, "RefreshUiTask onPostExecute");
		}
	}
