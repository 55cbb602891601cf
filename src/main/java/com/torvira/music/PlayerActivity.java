/*
 * Drives the music player screen: album art for the current track and two neighbours on each side,
 * title, artist, duration, playing position, lyrics, play mode and a volume bar. Its buttons and a
 * swipe gesture call PlayerMgr. onCreate registers every listener and draws the play mode and
 * play/pause state, and only then creates iHandler. onResume calls refreshAll, which either shows
 * the empty-list layout or posts refresh messages. Most redraws go through iHandler: listeners
 * post NOTIFIER_ codes, and the handler, created on the main thread, runs the matching draw
 * method, sometimes by posting further codes. Track data comes from JNSBoxShell.GetPlayTrack,
 * where a result of zero or less means there is no track.
 */
package com.torvira.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.comm.AuthMgr;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExActivity;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;

public class PlayerActivity extends ExActivity {

	private static final String TAG = "PlayerActivity";

	/**
	 * Message codes read by the handler built in addMessageHandler; each what value selects one
	 * redraw or action. They are public, so code outside this class can post them too.
	 */
	public static final int NOTIFIER_PLAYLIST_CHANGED = 4660; // 播放列表改变
	public static final int NOTIFIER_REFRESH_PICS = 4672; // 需要刷新图片
	public static final int NOTIFIER_REFRESH_PIC_L1 = 4673; // 需要刷新左1图片
	public static final int NOTIFIER_REFRESH_PIC_L2 = 4674; // 需要刷新左2图片
	public static final int NOTIFIER_REFRESH_PIC_R1 = 4675; // 需要刷新右1图片
	public static final int NOTIFIER_REFRESH_PIC_R2 = 4676; // 需要刷新右2图片
	public static final int NOTIFIER_REFRESH_PIC_C = 4677; // 需要刷新中间图片
	public static final int NOTIFIER_REFRESH_STATIC_INF = 4688; // 需要刷新歌名、歌手名、总时间
	public static final int NOTIFIER_REFRESH_PLAY_PAUSE = 4689; // 需要刷新播放/暂停按钮状态
	public static final int NOTIFIER_REFRESH_PLAYING_POS = 4690; // 需要刷新当前播放位置：时间进度条和当前播放时间
	public static final int NOTIFIER_REFRESH_LYRICS = 4691; // 需要刷新歌词
	public static final int NOTIFIER_CURR_MSC_IDX_CHANGED = 4704; // 当前歌曲索引变化
	public static final int NOTIFIER_VOLBAR_PRG_CHANGED = 4720; // 音量控件条的进度变化
	public static final int NOTIFIER_PAUSED = 4736; // 由于滑动动作而导致暂停

	/** 绘制播放/暂停按钮 */
	private void drawPlayPause() {
		// The icon follows PlayerMgr's playing flag rather than the last click, so it stays right
		// when playback changes elsewhere.
		ImageView oImageView = (ImageView) findViewById(R.id.PlayerPlayBtn);

		if (PlayerMgr.INSTANCE.isCurrMscPlaying()) {
			// 正在播放，显示暂停图标
			oImageView.setImageResource(R.drawable.btn_pause_stateful);
		} else {
			// 未在播放，显示播放图标
			oImageView.setImageResource(R.drawable.btn_play_stateful);
		}
		Log.d(TAG, "----drawPlayPause() ----this:" + this);
	}

	private void addBtnPlayPauseEvent() {
		((ImageView) findViewById(R.id.PlayerPlayBtn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Both branches log a nonzero return code but still post the refresh
						// below, so the icon is redrawn from PlayerMgr's real state even when the
						// call failed.
						int iRetValue = 0;
						if (PlayerMgr.INSTANCE.isCurrMscPlaying()) {
							iRetValue = PlayerMgr.INSTANCE.pauseInSysPlayer();
							if (0 != iRetValue) {
								Log
										.e(
												"PlayerActivity",
												"PlayerMgr.INSTANCE.pauseInSysPlayer() return error:"
														+ iRetValue);
							}
						} else {
							iRetValue = PlayerMgr.INSTANCE.playInSysPlayer();
							if (0 != iRetValue) {
								Log
										.e(
												"PlayerActivity",
												"PlayerMgr.INSTANCE.playInSysPlayer() return error:"
														+ iRetValue);
							}
						}

						Message oMsg = new Message();
						oMsg.what = NOTIFIER_REFRESH_PLAY_PAUSE; // 需要刷新播放/暂停按钮状态
						// Uses iHandler, which addMessageHandler assigns at the end of onCreate,
						// before any click can arrive.
						iHandler.sendMessage(oMsg);
					}
				});
	}

	private void addBtnNextMusicEvent() {
		((ImageView) findViewById(R.id.PlayerNextBtn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						PlayNextMusic();
					}
				});
	}

	private void PlayNextMusic() {
		// Moves on by treating the current track as finished. Unlike PlayPreMusic, it posts no
		// refresh messages itself.
		PlayerMgr.INSTANCE.doOnCurrMscPlayEnd();
	}

	private void addBtnPreMusicEvent() {
		((ImageView) findViewById(R.id.PlayerPreBtn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						PlayPreMusic();
					}
				});
	}

	private void PlayPreMusic() {
		// The -1 offset re-prepares the track before the current one. Playback then starts, and
		// the button and the per-track views are refreshed through the handler.
		PlayerMgr.INSTANCE.reprepareMusicInSysPlayer(-1);

		int iRetValue = PlayerMgr.INSTANCE.playInSysPlayer();
		if (0 != iRetValue) {
			Log.e(TAG,
					"PlayerMgr.INSTANCE.playInSysPlayer() return error:"
							+ iRetValue);
		}

		Message oMsg = new Message();
		oMsg.what = PlayerActivity.NOTIFIER_REFRESH_PLAY_PAUSE;
		iHandler.sendMessage(oMsg);

		oMsg = new Message();
		// The handler turns this code into NOTIFIER_REFRESH_PICS and NOTIFIER_REFRESH_STATIC_INF.
		oMsg.what = NOTIFIER_CURR_MSC_IDX_CHANGED; // 当前歌曲索引变化
		iHandler.sendMessage(oMsg);
	}

	private void addBtnShuffleModeEvent() {
		((ImageView) findViewById(R.id.PlayerShuffleBtn))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 在三种播放模式间循环切换
						switch (PlayerMgr.INSTANCE.getShuffleMode()) {
						case PlayerMgr.SHUFFLE_MODE_MULTICYCLE:
							PlayerMgr.INSTANCE.setShuffleMode(PlayerMgr.SHUFFLE_MODE_SHUFFLE);
							break;
						case PlayerMgr.SHUFFLE_MODE_SHUFFLE:
							PlayerMgr.INSTANCE.setShuffleMode(PlayerMgr.SHUFFLE_MODE_STOPEACH);
							break;
						case PlayerMgr.SHUFFLE_MODE_STOPEACH:
							PlayerMgr.INSTANCE.setShuffleMode(PlayerMgr.SHUFFLE_MODE_MULTICYCLE);
							break;
						}

						// Redraws at once instead of posting a message, because only this button
						// depends on the mode.
						drawShuffleMode();
					}
				});
	}

	/** 绘制播放模式 */
	private void drawShuffleMode() {
		int nShuffleMode = PlayerMgr.INSTANCE.getShuffleMode();
		Log.d(TAG, "drawShuffleMode: shuffle mode is " + nShuffleMode);
		ImageView oImageView = (ImageView) findViewById(R.id.PlayerShuffleBtn);
		switch (nShuffleMode) {
		case PlayerMgr.SHUFFLE_MODE_MULTICYCLE:
			oImageView.setImageResource(R.drawable.btn_cycle_stateful);
			break;
		case PlayerMgr.SHUFFLE_MODE_SHUFFLE:
			oImageView.setImageResource(R.drawable.btn_random_stateful);
			break;
		case PlayerMgr.SHUFFLE_MODE_STOPEACH:
			oImageView.setImageResource(R.drawable.btn_single_stateful);
			break;
		}
	}

	private void addBtnSBTTEvent() {
		((ImageView) findViewById(R.id.btnPlayerSBTT))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The screen opens only when the status reads 2 and the network flag is
						// set, after initUser(true) runs. Otherwise a tip is shown.
						AuthMgr.INSTANCE.initUser(true);
						if (2 == AuthMgr.INSTANCE.iAuthInitProcessStatus
								&& AuthMgr.INSTANCE.iIsNetWorkOK) {
							Bundle data = new Bundle();
							// The target screen receives the list type under the key
							// "MusicListType".
							data.putInt("MusicListType", DataManager.MUSIC_LIST_TYPE_SBTT);
							UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SBTT, data);
						} else {
							UiCommon.INSTANCE.showTip(
									R.string.ServiceDeniedCauseNetErr);
						}
					}
				});
	}

	private void addBtnPlayingListEvent() {
		((ImageView) findViewById(R.id.btnPlayerPlaylist))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYING_LIST, null);
					}
				});
	}

	private void addImageViewTouchEvent() {
		ImageView myImageView = (ImageView) findViewById(R.id.ivPlayerPicC);
		myImageView.setOnTouchListener(new View.OnTouchListener() {
			// Holds the touch-down point. Only the x value, relative to the view, feeds the swipe
			// test below.
			int downPos[] = { 0, 0 };

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int px = (int) event.getRawX();
				int py = (int) event.getRawY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downPos[0] = (int) event.getX();
					downPos[1] = py - v.getTop();
					break;
				case MotionEvent.ACTION_UP:
					// 左滑播放下一首，右滑播放上一首
					int iXDelta = (int) event.getX() - downPos[0];
					if (iXDelta < -100) {
						// The paused flag is read before the switch. If the old track was paused,
						// NOTIFIER_PAUSED pauses again after the switch, so a swipe keeps a paused
						// player paused.
						boolean isCurrPaused = PlayerMgr.INSTANCE.isCurrMscPaused();
						PlayNextMusic();
						if (isCurrPaused) {
							Message oMsg = new Message();
							oMsg.what = NOTIFIER_PAUSED;
							iHandler.sendMessage(oMsg);
						}
					} else if (iXDelta > 100) {
						boolean isCurrPaused = PlayerMgr.INSTANCE.isCurrMscPaused();
						PlayPreMusic();
						if (isCurrPaused) {
							Message oMsg = new Message();
							oMsg.what = NOTIFIER_PAUSED;
							iHandler.sendMessage(oMsg);
						}
					}
					break;
				}
				return false; // 此处必须返回false，否则OnClickListener獲取不到监听
			}
		});
		// Allows long clicks on the centre picture. The touch listener returns false, so the
		// gesture still reaches the view's own handling.
		myImageView.setLongClickable(true);
	}

	/** 绘制当前歌曲在播放位置：时间进度条和当前播放时间 */
	private void drawCurrMusicPlayingPos() {
		int iSeconds = PlayerMgr.INSTANCE.getCurrPlayingPos();
		// PlayerMgr reports milliseconds, and the seek bar and label use whole seconds. For
		// example, 83500 ms becomes 83.
		iSeconds = iSeconds / 1000;
		((TextView) findViewById(R.id.PlayerCurrMscPlayingTime))
				.setText(PlayerMgr.formattedTime(iSeconds));
		((SeekBar) findViewById(R.id.PlayerTimeSeekbar)).setProgress(iSeconds);
	}

	/** 绘制当前歌曲的歌名、歌手名、总时间 */
	private void drawCurrMusicStaticInf() {
		MusicBasicInfo oCurrMP3Inf = new MusicBasicInfo(
				JNSBoxShell.GetPlayTrack(PlayerMgr.INSTANCE.getShuffleMode(),
						0));

		// The seek bar's maximum comes from iCurrMusicLength, the same value shown as the
		// duration. Progress, set in seconds in drawCurrMusicPlayingPos, is therefore measured
		// against it.
		if (null != oCurrMP3Inf) {
			((TextView) findViewById(R.id.tvPlayerCurrMusicTitle))
					.setText(oCurrMP3Inf.getTitle());
			((TextView) findViewById(R.id.tvPlayerCurrMusicArtist))
					.setText(oCurrMP3Inf.getArtistName());

			// 总时间取自于PlayerMgr.INSTANCE.iCurrMusicLength
			((TextView) findViewById(R.id.PlayerCurrMscDuration))
					.setText(PlayerMgr
							.formattedTime(PlayerMgr.INSTANCE.iCurrMusicLength));

			((SeekBar) findViewById(R.id.PlayerTimeSeekbar))
					.setMax(PlayerMgr.INSTANCE.iCurrMusicLength);
		}
	}

	/** 绘制歌词 */
	private void drawLyrics() {
		// This fallback text is shown whenever PlayerMgr reports that no lyric is ready.
		String szLyricBuffer = "\n无歌词\n";
		if (PlayerMgr.INSTANCE.iIsCurrLyricOK) {
			szLyricBuffer = PlayerMgr.INSTANCE.getCurrLyrics();
		}

		((TextView) findViewById(R.id.PlayerLrcTv)).setText(szLyricBuffer);
	}

	/** 绘制专辑图片 */
	private void drawAlbumPic() {
		// The outer pictures are drawn first, then the inner ones, and the centre last.
		drawAlbumPic(-2);
		drawAlbumPic(2);
		drawAlbumPic(-1);
		drawAlbumPic(1);
		drawAlbumPic(0);
	}

	/** 绘制专辑图片，index为相对当前歌曲的偏移 */
	private void drawAlbumPic(int index) {
		ImageView oCurrImageView = null;
		long iTrackPtr = 0;
		// Only offsets -2 to 2 select a view and a track. Any other value leaves both at their
		// initial null and 0.
		switch (index) {
		case -2:
			oCurrImageView = (ImageView) findViewById(R.id.ivPlayerPicL2);
			iTrackPtr = JNSBoxShell.GetPlayTrack(1, -2);
			break;
		case -1:
			oCurrImageView = (ImageView) findViewById(R.id.ivPlayerPicL1);
			iTrackPtr = JNSBoxShell.GetPlayTrack(1, -1);
			break;
		case 0:
			oCurrImageView = (ImageView) findViewById(R.id.ivPlayerPicC);
			iTrackPtr = JNSBoxShell.GetPlayTrack(1, 0);
			break;
		case 1:
			oCurrImageView = (ImageView) findViewById(R.id.ivPlayerPicR1);
			iTrackPtr = JNSBoxShell.GetPlayTrack(1, 1);
			break;
		case 2:
			oCurrImageView = (ImageView) findViewById(R.id.ivPlayerPicR2);
			iTrackPtr = JNSBoxShell.GetPlayTrack(1, 2);
			break;
		}

		String szImageFileName = null;
		// A track handle of zero or less means there is no track at that offset, and the name
		// stays null.
		if (iTrackPtr > 0) {
			char[] aszImageFileName = new char[255];
			if (true == JNSBoxShell.GetCDCoverImageFile(iTrackPtr,
					aszImageFileName)) {
				// The name is filled into a 255-char buffer. trim() strips the unused trailing
				// '\0' chars and any blanks, so a name that fills nothing comes out as "".
				szImageFileName = String.copyValueOf(aszImageFileName).trim();
			}
		}

		// There are three outcomes. A null name hides the view. An empty name shows the default
		// album picture. Any other name is decoded from that file path.
		if (szImageFileName == null) {
			oCurrImageView.setVisibility(View.INVISIBLE);
		} else if (szImageFileName.equals("")) {
			if (oCurrImageView.getVisibility() != View.VISIBLE) {
				oCurrImageView.setVisibility(View.VISIBLE);
			}
			oCurrImageView.setImageResource(R.drawable.album_default);
		} else {
			Bitmap bmp = BitmapFactory.decodeFile(szImageFileName);
			if (oCurrImageView.getVisibility() != View.VISIBLE) {
				oCurrImageView.setVisibility(View.VISIBLE);
			}
			oCurrImageView.setImageBitmap(bmp);
		}
	}

	/** 绘制音量条和音量按钮 */
	public void drawVolume() {
		View mvPlayerVolumebar = findViewById(R.id.PlayerVolumebarCurr);
		// The value is treated as tenths of full volume, 0 to 10.
		int iPerdec = PlayerMgr.INSTANCE.getCurrVolumePerdec();
		// The bar is scrolled by the unfilled share of its height. For a 200-pixel bar at 7, this
		// is -(3)*200/10 = -60, so the content moves down 60 pixels and 7/10 stays visible. Before
		// layout the height is 0 and nothing moves.
		mvPlayerVolumebar.scrollTo(0, -(10 - iPerdec)
				* mvPlayerVolumebar.getHeight() / 10);

		ImageView oImaView = (ImageView) findViewById(R.id.PlayerVolumeBtn);
		// Zero volume gets the muted icon, and every other level gets the normal one.
		if (0 == iPerdec) { // 为0
			oImaView.setImageResource(R.drawable.btn_volume_0_stateful);
		} else {
			oImaView.setImageResource(R.drawable.btn_volume_stateful);
		}
	}

	private void addVolumeBarEvent() {
		// 添加显示/隐藏音量条功能
		findViewById(R.id.PlayerVolumeBtn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						View mvPlayerVolumebar = findViewById(R.id.PlayerVolumebar);
						if (mvPlayerVolumebar.getVisibility() == View.VISIBLE) {
							mvPlayerVolumebar.setVisibility(View.INVISIBLE); // 隐藏
							// Passing -1 on hide and 0 on show or on any volume change restarts
							// the bar's idle count in UiCommon.
							UiCommon.INSTANCE.setVolBarIdleSecs(-1);
						} else {
							mvPlayerVolumebar.setVisibility(View.VISIBLE); // 显示
							drawVolume();
							UiCommon.INSTANCE.setVolBarIdleSecs(0);
						}
					}
				});

		// 添加增大音量的功能
		findViewById(R.id.PlayerVolumebarInc).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The bar is redrawn right after each change, so it shows the new level.
						PlayerMgr.INSTANCE.incMediaVolume();
						drawVolume();
						UiCommon.INSTANCE.setVolBarIdleSecs(0);
					}
				});

		// 添加减小音量的功能
		findViewById(R.id.PlayerVolumebarDec).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						PlayerMgr.INSTANCE.decMediaVolume();
						drawVolume();
						UiCommon.INSTANCE.setVolBarIdleSecs(0);
					}
				});
	}

	private void closeVolume() {
		// 隐藏音量条
		findViewById(R.id.PlayerVolumebar).setVisibility(View.INVISIBLE);
	}

	private void addProgressBarEvent() {
		// 时间进度条
		SeekBar bar = (SeekBar) findViewById(R.id.PlayerTimeSeekbar);
		// Progress is in seconds (see drawCurrMusicStaticInf). Only changes made by the user are
		// acted on, so the setProgress calls in drawCurrMusicPlayingPos never trigger a seek.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar sb) {
			}

			public void onStartTrackingTouch(SeekBar sb) {
			}

			public void onProgressChanged(SeekBar sb, int progress,
					boolean fromUser) {
				if (fromUser) {
					progress = progress * 1000;
					// 与当前位置相差不足2秒时不跳转
					int iDiff = PlayerMgr.INSTANCE.getCurrPlayingPos() - progress;
					// Worked example: at 61200 ms, a drag to 62 gives 62000 and a difference of
					// -800, so nothing happens. A drag to 64 gives -2800, so playback jumps and
					// the position display is redrawn.
					if (iDiff >= 2000 || iDiff <= -2000) {
						PlayerMgr.INSTANCE.jumpToTime(progress);

						Message oMsg = new Message();
						oMsg.what = NOTIFIER_REFRESH_PLAYING_POS;
						iHandler.sendMessage(oMsg);
					}
				}
			}
		});
	}

	private void addMessageHandler() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Codes not listed here fall through to super.handleMessage only.
				switch (msg.what) {
				case NOTIFIER_PLAYLIST_CHANGED: {
					Log.d(TAG, "NOTIFIER_PLAYLIST_CHANGED received");
					refreshAll();
					break;
				}
				case NOTIFIER_CURR_MSC_IDX_CHANGED: { // 当前歌曲索引变化
					Log.d(TAG, "NOTIFIER_CURR_MSC_IDX_CHANGED received");
					// One index change fans out into two messages, which redraw all five pictures
					// and the title, artist and duration.
					Message oMsg = new Message();
					oMsg.what = NOTIFIER_REFRESH_PICS;
					iHandler.sendMessage(oMsg);

					oMsg = new Message();
					oMsg.what = NOTIFIER_REFRESH_STATIC_INF;
					iHandler.sendMessage(oMsg);
					break;
				}
				case NOTIFIER_REFRESH_PIC_L1: { // 需要刷新左1图片
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_L1 received");
					drawAlbumPic(-1);
					break;
				}
				case NOTIFIER_REFRESH_PIC_L2: { // 需要刷新左2图片
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_L2 received");
					drawAlbumPic(-2);
					break;
				}
				case NOTIFIER_REFRESH_PIC_R1: { // 需要刷新右1图片
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_R1 received");
					drawAlbumPic(1);
					break;
				}
				case NOTIFIER_REFRESH_PIC_R2: { // 需要刷新右2图片
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_R2 received");
					drawAlbumPic(2);
					break;
				}
				case NOTIFIER_REFRESH_PIC_C: { // 需要刷新中间图片
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_C received");
					drawAlbumPic(0);
					break;
				}
				case NOTIFIER_REFRESH_PICS: { // 需要刷新图片
					Log.d(TAG, "NOTIFIER_REFRESH_PICS received");
					drawAlbumPic();
					break;
				}
				case NOTIFIER_REFRESH_STATIC_INF: { // 需要刷新歌名、歌手名、总时间
					Log.d(TAG, "NOTIFIER_REFRESH_STATIC_INF received");
					drawCurrMusicStaticInf();
					break;
				}
				case NOTIFIER_REFRESH_PLAY_PAUSE: { // 需要刷新播放/暂停按钮状态
					Log.d(TAG, "NOTIFIER_REFRESH_PLAY_PAUSE received");
					drawPlayPause();
					break;
				}
				case NOTIFIER_REFRESH_PLAYING_POS: { // 需要刷新当前播放位置：时间进度条和当前播放时间
					drawCurrMusicPlayingPos();
					break;
				}
				case NOTIFIER_REFRESH_LYRICS: { // 需要刷新歌词
					Log.d(TAG, "NOTIFIER_REFRESH_LYRICS received");
					drawLyrics();
					break;
				}
				case NOTIFIER_VOLBAR_PRG_CHANGED: { // 音量控件条的进度变化
					// When this code arrives, the volume bar is hidden.
					closeVolume();
					break;
				}
				case NOTIFIER_PAUSED: { // 由于滑动动作而导致的暂停
					// This is posted by the swipe handler when the track was paused before the
					// swipe. The new track is paused, then the play/pause icon is refreshed.
					PlayerMgr.INSTANCE.pauseInSysPlayer();
					
					Message oMsg = new Message();
					oMsg.what = NOTIFIER_REFRESH_PLAY_PAUSE; // 需要刷新播放/暂停按钮状态
					iHandler.sendMessage(oMsg);
					break;
				}
				}
				super.handleMessage(msg);
			}
		};
	}

	/** 刷新整个页面的数据 */
	private void refreshAll() {
		// Both layouts are looked up on every call, because onResume and NOTIFIER_PLAYLIST_CHANGED
		// both land here.
		View mvNormalLayout = findViewById(R.id.PlayerNormalLayout);
		View mvAbnormalLayout = findViewById(R.id.PlayerAbnormalLayout);

		// 播放列表为空，显示异常布局，隐藏播放器正文
		if (JNSBoxShell.GetPlayTrack(PlayerMgr.INSTANCE.getShuffleMode(),
				0) <= 0) {
			mvAbnormalLayout.setVisibility(View.VISIBLE);
			mvNormalLayout.setVisibility(View.GONE);
		} else {
			// 播放列表非空，隐藏异常布局，显示播放器正文
			if (mvAbnormalLayout.getVisibility() != View.GONE) {
				mvAbnormalLayout.setVisibility(View.GONE);
			}

			if (mvNormalLayout.getVisibility() != View.VISIBLE) {
				mvNormalLayout.setVisibility(View.VISIBLE);
			}

			Message oMsg = new Message();
			oMsg.what = NOTIFIER_REFRESH_PICS;
			iHandler.sendMessage(oMsg);

			oMsg = new Message();
			oMsg.what = NOTIFIER_REFRESH_STATIC_INF;
			iHandler.sendMessage(oMsg);

			// 不知道是否正在播放，需要刷新
			oMsg = new Message();
			oMsg.what = NOTIFIER_REFRESH_PLAY_PAUSE;
			iHandler.sendMessage(oMsg);

			// The volume is drawn directly rather than through the handler, so it is updated
			// before any of the queued messages run.
			drawVolume();

			oMsg = new Message();
			oMsg.what = NOTIFIER_REFRESH_PLAYING_POS;
			iHandler.sendMessage(oMsg);

			oMsg = new Message();
			oMsg.what = NOTIFIER_REFRESH_LYRICS;
			iHandler.sendMessage(oMsg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置当前Activity到UiCommon中
		UiCommon.INSTANCE.setCurrActivity(this);
		Log.d(TAG, "-------------oncreate1");

		// The layout must be in place before any listener setup calls findViewById.
		UiCommon.INSTANCE.initLayout(R.layout.player);
		addBtnPlayingListEvent();
		addBtnSBTTEvent();
		addBtnPreMusicEvent();
		addBtnNextMusicEvent();
		addBtnShuffleModeEvent();
		addBtnPlayPauseEvent();
		addVolumeBarEvent();
		addProgressBarEvent();
		addImageViewTouchEvent();

		UiCommon.INSTANCE.bindNaviButtons();
		showData();
		Log.d(TAG, "-------------oncreate4");
		// iHandler is created last. No posting happens during onCreate itself, and onResume, which
		// posts through refreshAll, always runs after onCreate.
		addMessageHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Everything is redrawn each time the screen returns, since playback or the playlist may
		// have changed while it was hidden.
		refreshAll();
	}

	/** 页面数据显示 */
	private void showData() {
		// Only the play mode and play/pause icon are drawn here. The rest waits for refreshAll in
		// onResume.
		drawShuffleMode();
		drawPlayPause();
	}
}
