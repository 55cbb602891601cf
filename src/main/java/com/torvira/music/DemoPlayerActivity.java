/*
 * Drives the music player screen: onCreate wires the buttons, volume bar and time seek bar to the
 * shared DemoPlayerMgr singleton, and the Handler in iHandler redraws parts of the screen when
 * NOTIFIER_* codes arrive. Several click handlers change player state first and then post codes
 * instead of redrawing directly, but the shuffle and volume controls redraw at once.
 * NOTIFIER_CURR_MSC_IDX_CHANGED fans out into the album-picture and static-info refreshes.
 * onResume posts the full set of refreshes whenever the playable or downloading list has entries.
 * Player positions are milliseconds, while the seek bar and time labels work in whole seconds.
 */
package com.torvira.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.DemoPlayerMgr;
import com.torvira.music.comm.ExActivity;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.test.PlayerMgrEmulator;

public class DemoPlayerActivity extends ExActivity {

	private static final String TAG = "PlayerActivity";
	/**
	 * Message.what codes handled by the Handler built in addMessageHandler; each PIC_* code
	 * redraws one album slot, REFRESH_PICS redraws all five, and PLAYLIST_CHANGED is only logged.
	 */
	public static final int NOTIFIER_PLAYLIST_CHANGED = 0x1234;
	public static final int NOTIFIER_REFRESH_PICS = 0x1240;
	public static final int NOTIFIER_REFRESH_PIC_L1 = 0x1241;
	public static final int NOTIFIER_REFRESH_PIC_L2 = 0x1242;
	public static final int NOTIFIER_REFRESH_PIC_R1 = 0x1243;
	public static final int NOTIFIER_REFRESH_PIC_R2 = 0x1244;
	public static final int NOTIFIER_REFRESH_PIC_C = 0x1245;
	public static final int NOTIFIER_REFRESH_STATIC_INF = 0x1250;
	public static final int NOTIFIER_REFRESH_PLAY_PAUSE = 0x1251;
	public static final int NOTIFIER_REFRESH_PLAYING_POS = 0x1252;
	public static final int NOTIFIER_CURR_MSC_IDX_CHANGED = 0x1260;

	/*
	 * 初始化数据
	 */
	private void initData() {

	}

	/*
	 * 载入数据
	 */
	private void loadData() {

	}

	/*
	 * 在View上显示，仅仅是根据data的数据来显示
	 */
	private void showData() {
		// Only shuffle mode and play/pause are drawn here; pictures, track info, volume and
		// position are drawn from onResume.
		drawShuffleMode();
		drawPlayPause();

	}

	/**
	 * Opens the playing-list screen through UiCommon with no Bundle.
	 */
	private void addBtnPlayingListEvent() {
		ImageView btnPlayingList = (ImageView) findViewById(R.id.btnPlayerPlaylist);
		btnPlayingList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示播放列表
				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYING_LIST, null); 
			}
		});
	}

	/**
	 * Opens the SBTT screen, passing DataManager.MUSIC_LIST_TYPE_SBTT in the Bundle under the key
	 * MusicListType.
	 */
	private void addBtnSBTTEvent() {
		ImageView btnSBTT = (ImageView) findViewById(R.id.btnPlayerSBTT);
		btnSBTT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 显示本地音乐列表
				Bundle bundle = new Bundle();
				bundle.putInt("MusicListType", DataManager.MUSIC_LIST_TYPE_SBTT);
 				UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SBTT, bundle);
			}
		});
	}

	/**
	 * Steps back one in play order and wraps before the first entry: with 5 entries and order 0,
	 * order becomes -1 and then 4 in each of the three shuffle modes. The track is then reprepared
	 * and played.
	 */
	private void addBtnPreMusicEvent() {
		ImageView btnPreMusic = (ImageView) findViewById(R.id.PlayerPreBtn);
		btnPreMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 播放上一首，已在列表开头时跳到列表末尾
				int playingListLen = DemoPlayerMgr.INSTANCE.getPlayableList().size();
				int currPlayOrder = DemoPlayerMgr.INSTANCE.getCurrPlayOrder();
				currPlayOrder--;
				if(currPlayOrder < 0)
				{
					if(DemoPlayerMgr.INSTANCE.getShuffleMode() == DemoPlayerMgr.SHUFFLE_MODE_MULTICYCLE)
					{
						currPlayOrder = playingListLen - 1;
					}
					else if(DemoPlayerMgr.INSTANCE.getShuffleMode() == DemoPlayerMgr.SHUFFLE_MODE_STOPEACH)
					{
						currPlayOrder = playingListLen - 1;
					}
					else if(DemoPlayerMgr.INSTANCE.getShuffleMode() == DemoPlayerMgr.SHUFFLE_MODE_SHUFFLE)
					{
						currPlayOrder = playingListLen - 1;
					}
				}
				DemoPlayerMgr.INSTANCE.setCurrPlayOrder(currPlayOrder);
				DemoPlayerMgr.INSTANCE.reprepareMusicInSysPlayer();
				// A non-zero result is only logged, and both refresh messages below are still
				// posted.
				int iRet = DemoPlayerMgr.INSTANCE.playInSysPlayer();
				if(iRet!=0)
				{
					Log.e(TAG, "DemoPlayerMgr.INSTANCE.playInSysPlayer() return error:" + iRet);
				}
				// Posts the play/pause refresh, then the index change, which in turn posts the
				// picture and static-info refreshes. The Handler handles them in that order.
				Message msg = new Message();
				msg.what = NOTIFIER_REFRESH_PLAY_PAUSE;
				iHandler.sendMessage(msg);
				msg = new Message();
				msg.what = NOTIFIER_CURR_MSC_IDX_CHANGED;
				iHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * The step forward is handed to doOnCurrMscPlayEnd, and no refresh message is posted here.
	 */
	private void addBtnNextMusicEvent() {
		ImageView btnNextMusic = (ImageView) findViewById(R.id.PlayerNextBtn);
		btnNextMusic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 播放下一首
				DemoPlayerMgr.INSTANCE.doOnCurrMscPlayEnd();
			}
		});
	}

	/**
	 * Chooses pause or play from isCurrMscPlaying. Errors are logged, and the icon refresh is
	 * posted in both cases.
	 */
	private void addBtnPlayPauseEvent() {
		ImageView btnPlayPause = (ImageView) findViewById(R.id.PlayerPlayBtn);
		btnPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iRet = 0;
				if (DemoPlayerMgr.INSTANCE.isCurrMscPlaying()) {// 暂停
					iRet = DemoPlayerMgr.INSTANCE.pauseInSysPlayer();
					if(iRet!=0)
					{
						Log.e(TAG, "DemoPlayerMgr.INSTANCE.pauseInSysPlayer() return error:" + iRet);
					}
				}
				else {//开始播放
					iRet = DemoPlayerMgr.INSTANCE.playInSysPlayer();
					if(iRet!=0)
					{
						Log.e(TAG, "DemoPlayerMgr.INSTANCE.playInSysPlayer() return error:" + iRet);
					}
				}
				Message msg = new Message();
				msg.what = NOTIFIER_REFRESH_PLAY_PAUSE;
				iHandler.sendMessage(msg);
			}
		});
	}

	private void addBtnShuffleModeEvent() {
		ImageView btnShuffleMode = (ImageView) findViewById(R.id.PlayerShuffleBtn);
		btnShuffleMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置播放模式，
				int iShuffleMode = DemoPlayerMgr.INSTANCE.getShuffleMode();
				// Cycles SHUFFLE -> STOPEACH -> MULTICYCLE -> SHUFFLE. An unknown mode is left
				// unchanged. The icons drawn for these modes are random, single and cycle.
				switch (iShuffleMode) {
				case DemoPlayerMgr.SHUFFLE_MODE_SHUFFLE:
					DemoPlayerMgr.INSTANCE
							.setShuffleMode(DemoPlayerMgr.SHUFFLE_MODE_STOPEACH);
					break;
				case DemoPlayerMgr.SHUFFLE_MODE_STOPEACH:
					DemoPlayerMgr.INSTANCE
							.setShuffleMode(DemoPlayerMgr.SHUFFLE_MODE_MULTICYCLE);
					break;
				case DemoPlayerMgr.SHUFFLE_MODE_MULTICYCLE:
					DemoPlayerMgr.INSTANCE
							.setShuffleMode(DemoPlayerMgr.SHUFFLE_MODE_SHUFFLE);
					break;
				default:
					break;
				}
				// Redraws the icon directly rather than through iHandler.
				drawShuffleMode();
			}
		});
	}

	/**
	 * Treats the volume as a count out of 10 and scrolls the filled bar view by the empty share:
	 * with vlm 3 and height 200, scrollTo(0, -(10-3)*200/10) is scrollTo(0, -140), which moves the
	 * content down 140 px. Multiplying before dividing keeps integer precision.
	 */
	public void drawVolume()
	{
		View vCurr = findViewById(R.id.PlayerVolumebarCurr);
		int vlm = DemoPlayerMgr.INSTANCE.getCurrVolumePerdec();
		vCurr.scrollTo(
				0,
				-(10 - vlm)
						* vCurr.getHeight()
						/ 10);
		ImageView ivVolumeBtn = (ImageView) findViewById(R.id.PlayerVolumeBtn);
		// Only a volume of exactly 0 switches to the btn_volume_0_stateful icon.
		if(vlm == 0)
		{
			ivVolumeBtn.setImageResource(R.drawable.btn_volume_0_stateful);
		}
		else
		{
			ivVolumeBtn.setImageResource(R.drawable.btn_volume_stateful);
		}
	}
	
	/**
	 * The volume button toggles the bar between VISIBLE and INVISIBLE, so the bar keeps its layout
	 * space. The level is redrawn only when the bar is shown.
	 */
	private void addVolumeBarEvent() {
		View btnVolumeShow = findViewById(R.id.PlayerVolumeBtn);
		btnVolumeShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View vVolumebar = findViewById(R.id.PlayerVolumebar);
				if (vVolumebar.getVisibility() == View.VISIBLE)
					vVolumebar.setVisibility(View.INVISIBLE);
				else {
					vVolumebar.setVisibility(View.VISIBLE);
					drawVolume();
				}
			}
		});

		// Increase and decrease change the media volume, then redraw the bar and icon at once.
		View btnVolumeBarInc = findViewById(R.id.PlayerVolumebarInc);
		btnVolumeBarInc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoPlayerMgr.INSTANCE.incMediaVolume();
				drawVolume();
			}
		});
		
		View btnVolumeBarDec = findViewById(R.id.PlayerVolumebarDec);
		btnVolumeBarDec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DemoPlayerMgr.INSTANCE.decMediaVolume();
				drawVolume();
			}
		});
	}

	private void addProgressBarEvent() {
		SeekBar tsb = (SeekBar) findViewById(R.id.PlayerTimeSeekbar);
		tsb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 对正在播放的音乐进行跳转
				if (fromUser) {
					// Progress is in seconds, because the max comes from getLengthSeconds, so it
					// is scaled to milliseconds to compare with getCurrPlayingPos.
					int pos = progress * 1000;
					int oldPos = DemoPlayerMgr.INSTANCE.getCurrPlayingPos();
					int diff = oldPos - pos;
					//防抖的作用
					if (diff >= 2000 || diff <= -2000) {
						DemoPlayerMgr.INSTANCE.jumpToTime(pos);
						Message msg = new Message();
						msg.what = NOTIFIER_REFRESH_PLAYING_POS;
						iHandler.sendMessage(msg);
					}
				}
			}
		});
	}

	private void addMessageHandler() {
		// The no-argument Handler binds to the Looper of the calling thread, which is the UI
		// thread when called from onCreate, so every draw* call runs there.
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				switch (m.what) {
				case NOTIFIER_PLAYLIST_CHANGED:
					Log.d(TAG, "NOTIFIER_PLAYLIST_CHANGED received");
					break;
				case NOTIFIER_REFRESH_PICS:
					Log.d(TAG, "NOTIFIER_REFRESH_PICS received");
					drawAlbumPic();
					break;
				case NOTIFIER_REFRESH_STATIC_INF:
					Log.d(TAG, "NOTIFIER_REFRESH_STATIC_INF received");
					drawCurrMusicStaticInf();
					break;
				case NOTIFIER_REFRESH_PLAY_PAUSE:
					Log.d(TAG, "NOTIFIER_REFRESH_PLAY_PAUSE received");
					drawPlayPause();
					break;
				case NOTIFIER_CURR_MSC_IDX_CHANGED:
					Log.d(TAG, "NOTIFIER_CURR_MSC_IDX_CHANGED received");
					// An index change needs no drawing of its own; it re-posts the full picture
					// refresh and the title/artist/duration refresh.
					Message msg2 = new Message();
					msg2.what = NOTIFIER_REFRESH_PICS;
					iHandler.sendMessage(msg2);
					msg2 = new Message();
					msg2.what = NOTIFIER_REFRESH_STATIC_INF;
					iHandler.sendMessage(msg2);
					break;
				case NOTIFIER_REFRESH_PLAYING_POS:
					drawCurrMusicPlayingPos();
					break;
				case NOTIFIER_REFRESH_PIC_C:
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_C received");
					drawAlbumPic(0);
					break;
				case NOTIFIER_REFRESH_PIC_L1:
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_L1 received");
					drawAlbumPic(-1);
					break;
				case NOTIFIER_REFRESH_PIC_L2:
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_L2 received");
					drawAlbumPic(-2);
					break;
				case NOTIFIER_REFRESH_PIC_R1:
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_R1 received");
					drawAlbumPic(1);
					break;
				case NOTIFIER_REFRESH_PIC_R2:
					Log.d(TAG, "NOTIFIER_REFRESH_PIC_R2 received");
					drawAlbumPic(2);
					break;
				default:
					break;
				}
				super.handleMessage(m);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UiCommon is given this activity before initLayout and bindNaviButtons are called.
		UiCommon.INSTANCE.setCurrActivity(this);
		Log.d(TAG, "-------------oncreate1");
		UiCommon.INSTANCE.initLayout(R.layout.player);
		// The add*Event methods look up views by id, so they come after initLayout is passed the
		// player layout.
		addBtnPlayingListEvent();
		addBtnSBTTEvent();
		addBtnPreMusicEvent();
		addBtnNextMusicEvent();
		addBtnShuffleModeEvent();
		addBtnPlayPauseEvent();
		addVolumeBarEvent();
		addProgressBarEvent();
		UiCommon.INSTANCE.bindNaviButtons();
		
		
		
		initData();
		loadData();
		showData();
		Log.d(TAG, "-------------oncreate4");

		// iHandler is created only after showData, which draws directly and never posts.
		addMessageHandler();
		//模拟播放列表更新的情形
		PlayerMgrEmulator.INSTANCE.emuPALChangedCase1(6);
		PlayerMgr.INSTANCE.reprepareMusicInSysPlayer(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		View vAbnormal = findViewById(R.id.PlayerAbnormalLayout);
		View vNormal = findViewById(R.id.PlayerNormalLayout);
		// The abnormal layout is shown only when both the playable and the downloading lists are
		// empty. Otherwise the normal layout is shown and every part of the screen is refreshed.
		if ((DemoPlayerMgr.INSTANCE.getPlayableList().isEmpty())
				&& (DemoPlayerMgr.INSTANCE.getDownloadingList().isEmpty())) {
			vAbnormal.setVisibility(View.VISIBLE);
			vNormal.setVisibility(View.GONE);
		} else {
			// Visibility is changed only when it differs from the wanted value.
			if (vAbnormal.getVisibility() != View.GONE)
				vAbnormal.setVisibility(View.GONE);
			if (vNormal.getVisibility() != View.VISIBLE)
				vNormal.setVisibility(View.VISIBLE);
			Message msg = new Message();
			msg.what = NOTIFIER_REFRESH_PICS;
			iHandler.sendMessage(msg);
			msg = new Message();
			msg.what = NOTIFIER_REFRESH_STATIC_INF;
			iHandler.sendMessage(msg);
			msg = new Message();
			msg.what = NOTIFIER_REFRESH_PLAY_PAUSE;
			iHandler.sendMessage(msg);
			// drawVolume is called directly between posts, so it runs before any of the queued
			// messages are handled.
			drawVolume();
			msg = new Message();
			msg.what = NOTIFIER_REFRESH_PLAYING_POS;
			iHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Redraws all five slots: the two outer pictures, then the two inner pictures, then the
	 * centre.
	 */
	private void drawAlbumPic() {
		drawAlbumPic(-2);
		drawAlbumPic(2);
		drawAlbumPic(-1);
		drawAlbumPic(1);
		drawAlbumPic(0);
	}

	/**
	 * Each slot shows the track at currPlayOrder plus iIndex. With order 3, slot -2 uses order 1
	 * and slot 2 uses order 5. When getMscFromPALByOrder returns null, the path stays null and the
	 * slot is hidden.
	 */
	private void drawAlbumPic(int iIndex) {
		// 根据iIndex中的数字，来确定到底是刷新那一个图片
		ImageView iv = null;
		int currPlayOrder = 0;
		String albumPicPath = null;
		MusicBasicInfo mbi = null;
		currPlayOrder = DemoPlayerMgr.INSTANCE.getCurrPlayOrder();//播放列表中的播放顺序
		switch (iIndex) 
		{
			case -2:
				iv = (ImageView) findViewById(R.id.ivPlayerPicL2);
				mbi = DemoPlayerMgr.INSTANCE.getMscFromPALByOrder(currPlayOrder-2);
				if(mbi!=null)
					albumPicPath = mbi.getImgFullPathName();
				break;
			case -1:
				iv = (ImageView) findViewById(R.id.ivPlayerPicL1);
				mbi = DemoPlayerMgr.INSTANCE.getMscFromPALByOrder(currPlayOrder-1);
				if(mbi!=null)
					albumPicPath = mbi.getImgFullPathName();
				break;
			case 0:
				iv = (ImageView) findViewById(R.id.ivPlayerPicC);
				mbi = DemoPlayerMgr.INSTANCE.getMscFromPALByOrder(currPlayOrder);
				if(mbi!=null)
					albumPicPath = mbi.getImgFullPathName();
				break;
			case 1:
				iv = (ImageView) findViewById(R.id.ivPlayerPicR1);
				mbi = DemoPlayerMgr.INSTANCE.getMscFromPALByOrder(currPlayOrder+1);
				if(mbi!=null)
					albumPicPath = mbi.getImgFullPathName();
				break;
			case 2:
				iv = (ImageView) findViewById(R.id.ivPlayerPicR2);
				mbi = DemoPlayerMgr.INSTANCE.getMscFromPALByOrder(currPlayOrder+2);
				if(mbi!=null)
					albumPicPath = mbi.getImgFullPathName();
				break;
			default:
				break;
		}
		// Three outcomes: a null path hides the view, an empty path shows album_default, and any
		// other path is decoded from that file.
		if (albumPicPath == null) {
			// 不可见
			iv.setVisibility(View.INVISIBLE);
		} else if (albumPicPath.equals("")) {
			// 设置为缺省图片
			if (iv.getVisibility() != View.VISIBLE)
				iv.setVisibility(View.VISIBLE);
			iv.setImageResource(R.drawable.album_default);
		} else {
			// 从文件路径加载图片
			Bitmap bmp = BitmapFactory.decodeFile(albumPicPath);
			if (iv.getVisibility() != View.VISIBLE)
				iv.setVisibility(View.VISIBLE);
			iv.setImageBitmap(bmp);
		}
	}

	private void drawCurrMusicPlayingPos() {
		// Truncates milliseconds to whole seconds: 125,900 ms gives 125 for both the label and the
		// seek bar.
		int iCurrPosSecs = DemoPlayerMgr.INSTANCE.getCurrPlayingPos() / 1000;
		TextView tv = (TextView) findViewById(R.id.PlayerCurrMscPlayingTime);
		tv.setText(DemoPlayerMgr.formattedTime(iCurrPosSecs));
		SeekBar sb = (SeekBar) findViewById(R.id.PlayerTimeSeekbar);
		// Setting progress from code reaches onProgressChanged with fromUser false, so it never
		// triggers a jump.
		sb.setProgress(iCurrPosSecs);
	}

	private void drawCurrMusicStaticInf() 
	{
		// 获取当前将要播放 或正在播放的歌曲的名称、歌手、时长信息，显示在界面中
		// 时间显示方式需要处理一下格式
		MusicBasicInfo mbi = DemoPlayerMgr.INSTANCE.getMscFromPALByOrder();
		if(mbi != null) {
			TextView tv = (TextView) findViewById(R.id.tvPlayerCurrMusicTitle);
			tv.setText(mbi.getTitle());
			tv = (TextView) findViewById(R.id.tvPlayerCurrMusicArtist);
			tv.setText(mbi.getArtistName());
			tv = (TextView) findViewById(R.id.PlayerCurrMscDuration);
			int iTotalLen = mbi.getLengthSeconds();
			tv.setText(DemoPlayerMgr.formattedTime(iTotalLen));
			SeekBar sb = (SeekBar) findViewById(R.id.PlayerTimeSeekbar);
			// The max is the length in seconds, matching the seconds passed to setProgress and the
			// *1000 scaling in the seek listener.
			sb.setMax(iTotalLen);
		}
	}

	private void drawPlayPause() {
		// The icon shows pause while a track is playing and play otherwise, so it shows the action
		// a click would take.
		boolean bIsPlaying = DemoPlayerMgr.INSTANCE.isCurrMscPlaying();
		ImageView btnPlayPause = (ImageView) findViewById(R.id.PlayerPlayBtn);
		if (bIsPlaying) {// 正在播放
			btnPlayPause.setImageResource(R.drawable.btn_pause_stateful);
		} else {
			btnPlayPause.setImageResource(R.drawable.btn_play_stateful);
		}
		Log.d(TAG, "----drawPlayPause() ----this:" + this);
	}

	private void drawShuffleMode() {
		int iShuffleMode = DemoPlayerMgr.INSTANCE.getShuffleMode();
		Log.d(TAG, "drawShuffleMode: shuffle mode is " + iShuffleMode);
		ImageView btnShuffleMode = (ImageView) findViewById(R.id.PlayerShuffleBtn);
		// An unrecognised mode leaves the current icon unchanged.
		switch (iShuffleMode) {
		case DemoPlayerMgr.SHUFFLE_MODE_SHUFFLE:
			btnShuffleMode.setImageResource(R.drawable.btn_random_stateful);
			break;
		case DemoPlayerMgr.SHUFFLE_MODE_STOPEACH:
			btnShuffleMode.setImageResource(R.drawable.btn_single_stateful);
			break;
		case DemoPlayerMgr.SHUFFLE_MODE_MULTICYCLE:
			btnShuffleMode.setImageResource(R.drawable.btn_cycle_stateful);
			break;
		default:
			break;
		}
	}

}
