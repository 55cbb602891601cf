/*
 * Pairs one Android MediaPlayer with the JNSBoxShell track list. JNSBoxShell picks which track
 * plays from a shuffle mode and an offset; this enum loads that track's path into the MediaPlayer,
 * records its progress in iCurrMscStts, and mirrors the JNSBoxShell playlist into iPlaylist. When
 * a track ends, the completion listener moves to the next track and notifies the player screen
 * through its handler. init must run before the volume methods, because it sets iAudioMgr.
 * Deletions remove a track from JNSBoxShell first and from iPlaylist second, then re-prepare and
 * play if the removed track was the current one.
 */
package com.torvira.music.comm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.torvira.music.PlayerActivity;
import com.torvira.music.R;
import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSVECTOR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** {单例类} 系统媒体播放器与NBox播放器的管理者。 */
public enum PlayerMgr
{
	/**
	 * The single enum constant gives one shared instance, whose constructor runs once when the
	 * enum is initialised.
	 */
	INSTANCE;

	private static final String TAG = "PlayerMgr";
	
	public static final int MUSIC_SOURCE_TYPE_NSKY = 0;
	public static final int MUSIC_SOURCE_TYPE_OTHERS = MUSIC_SOURCE_TYPE_NSKY + 1;
	/**
	 * Mode values are passed as they are to JNSBoxShell.SetPlayMode and GetPlayTrack; numbering
	 * starts at 1.
	 */
	public static final int SHUFFLE_MODE_MULTICYCLE  = 1;
	public static final int SHUFFLE_MODE_SHUFFLE      = SHUFFLE_MODE_MULTICYCLE + 1;
	public static final int SHUFFLE_MODE_STOPEACH   =  SHUFFLE_MODE_SHUFFLE + 1;
	
	/**
	 * reprepare sets NOT_PREPARED and then PREPARED, play sets PLAYING, pause sets PAUSED, and
	 * resetSysPlayer returns to NOT_PREPARED.
	 */
	public static final int CURR_MSC_STTS_NOT_PREPARED = 0;
	public static final int CURR_MSC_STTS_PREPARED = CURR_MSC_STTS_NOT_PREPARED + 1;
	public static final int CURR_MSC_STTS_PLAYING = CURR_MSC_STTS_PREPARED + 1;
	public static final int CURR_MSC_STTS_PAUSED = CURR_MSC_STTS_PLAYING + 1;

	/**
	 * One player is reused for every track through reset, setDataSource and prepare; doOnAppFin
	 * releases it.
	 */
	private MediaPlayer iMediaPlayer = new MediaPlayer(); 
	private int iCurrMscStts = CURR_MSC_STTS_NOT_PREPARED;
	
	private int iShuffleMode = SHUFFLE_MODE_SHUFFLE; // default to Shuffle
	private AudioManager iAudioMgr;

	/**
	 * Java-side copy of the JNSBoxShell playlist; it changes only through repreparePlayList, the
	 * delete methods and resetPlayingList.
	 */
	private List<MusicBasicInfo> iPlaylist = new ArrayList<MusicBasicInfo>();
	/**
	 * Handle of the JNSVECTOR from the last playlist fetch; 0 means none is held, and the previous
	 * one is deleted when it is replaced.
	 */
	private long iPlaylistTrackPtr = 0;
	/**
	 * Length of the prepared track in seconds; it stays -1 until the first successful prepare.
	 */
	public int iCurrMusicLength = -1;
	public boolean iIsCurrLyricOK = false;
	public List<String> iHardDelList = new ArrayList<String>();

	PlayerMgr()
	{
		// Looping is off so that onCompletion fires at the end of each track and playback moves
		// on.
		iMediaPlayer.setLooping(false);
		iMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer player)
			{
				doOnCurrMscPlayEnd();
			}
		});
	}

	/** 将秒数格式化为 "分:秒"。 */
	public static String formattedTime(int seconds) {
		// For example, 125 gives min 2 and sec 5, which formats as "2:05".
		int min = seconds / 60;
		int sec =  seconds % 60;
		
		return String.format("%d:%02d", min, sec);
	}
	
	private int initAudioMgr(Context ctx)
	{
		try
		{
			// Failure returns -1 so that init can report an error; the volume methods all
			// dereference iAudioMgr.
			iAudioMgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			return 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	private int reprepareMusicInSysPlayer(final String mscFullPathName)
	{
		int toReturn = 0;
		try
		{
			// The state is set before reset, so if prepare throws the state stays NOT_PREPARED.
			iCurrMscStts = CURR_MSC_STTS_NOT_PREPARED; //-- to set to "NOT PREPARED" --//
			iMediaPlayer.reset();
			iMediaPlayer.setDataSource(mscFullPathName);
			iMediaPlayer.prepare();
			iCurrMscStts = CURR_MSC_STTS_PREPARED;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			// Each exception type gets its own code; the public reprepare keeps the track on -12
			// and drops it on -11 or -13.
			toReturn = -11;
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			toReturn = -12;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			toReturn = -13;
		}
		
		if (toReturn < 0)
		{
			// Resetting after a failure puts the player back in Idle, so the next setDataSource is
			// legal.
			iMediaPlayer.reset();
		}
		
		return toReturn;
	}

	public int addMusicToPlayList(MusicBasicInfo aMusicInfo)
	{
		UiCommon.INSTANCE.iIsUserConfirmedDL = true;
		int toReturn = 0;
		// The local list is rebuilt only when the native add succeeds; otherwise the method
		// returns -1.
		boolean isOK = JNSBoxShell.AddPlayTrack(aMusicInfo.getPtrMusic());
		if (isOK)
		{	
			repreparePlayList();
		}
		else
		{
			toReturn = -1;
		}
		
		return toReturn;
	}

	public int addMusicTrackListToPlayList(long ptrMusiclist)
	{	
		UiCommon.INSTANCE.iIsUserConfirmedDL = true;
		int ret = 0;
		
		try
		{
			// An exception leaves ret at 0, so no rebuild happens and the caller receives 0.
			ret = JNSBoxShell.AddAllPlayTrack(ptrMusiclist);
		} 
		catch (Exception e) {}
		
		if (ret > 0)
		{
			repreparePlayList();
		}
		
		return ret;
	}

	public void doOnAppFin()
	{
		iMediaPlayer.release();
	}	
	
	public void doOnCurrMscPlayEnd()
	{
		// Offset 1 asks JNSBoxShell for the track after the current one under iShuffleMode; a
		// successful prepare also makes it the current track.
		int toReturn = reprepareMusicInSysPlayer(1);
		if (toReturn < 0)
		{
			//-- should NOT happen --//
			Log.e(TAG, "doOnCurrMscPlayEnd()-reprepareMusicInSysPlayer() error:" + toReturn);
		}
		else
		{	
			toReturn = playInSysPlayer();
			if (toReturn < 0)
			{
				Log.e(TAG, "doOnCurrMscPlayEnd()-playInSysPlayer() error:" + toReturn);
				// The prepare succeeded but start did not leave the player playing, so the state
				// falls back to PREPARED.
				iCurrMscStts = CURR_MSC_STTS_PREPARED;
			}
			else
			{
				iCurrMscStts = CURR_MSC_STTS_PLAYING;
			}
		}
		
		//-- send message --//
		if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PLAYER) 
		{
			// Two messages go to the player screen: refresh the play/pause control, and the
			// current index changed; a null handler is caught and logged.
			PlayerActivity playerAct = (PlayerActivity)(UiCommon.INSTANCE.getCurrActivity());
			
			try
			{
				Message updtMsg;
				updtMsg = new Message();
				updtMsg.what = PlayerActivity.NOTIFIER_REFRESH_PLAY_PAUSE;
				playerAct.iHandler.sendMessage(updtMsg);
							
				updtMsg = new Message();
				updtMsg.what = PlayerActivity.NOTIFIER_CURR_MSC_IDX_CHANGED;
				playerAct.iHandler.sendMessage(updtMsg);
			}
			catch (NullPointerException e)
			{
				Log.i(TAG, "iHandler not prepared");
			}
		}
	}

	public void updateMBIDownloadPct(MusicBasicInfo aMBI)
	{
		//to implement
	}

	public String getCurrLyrics()
	{
		String toReturn;
		toReturn = "";

		boolean isOK;
		int currSec;
		// GetLyricText fills fixed 255-char buffers; copyValueOf takes all 255 chars and trim
		// strips the trailing NUL padding, because trim removes every char at or below a space.
		char[] currLyriceA = new char[255];
		char[] toPreLyriceA = new char[255];
		char[] toNextLyriceA = new char[255];
		char[] currLyriceContent = new char[255];

		currLyriceContent[0] = 0;

		// Milliseconds are truncated to whole seconds, so 83500 becomes 83.
		currSec = (getCurrPlayingPos() / 1000);
		isOK = JNSBoxShell.GetLyricText(currSec, currLyriceA, toPreLyriceA,
				toNextLyriceA, currLyriceContent);
		if (isOK)
		{
			StringBuilder sb = new StringBuilder(1024);
			
			String currLyricLine = String.copyValueOf(currLyriceA);
			currLyricLine = currLyricLine.trim();
			String toPreLyricLine = String.copyValueOf(toPreLyriceA);
			toPreLyricLine = toPreLyricLine.trim();
			String toNextLyricLine = String.copyValueOf(toNextLyriceA);
			toNextLyricLine = toNextLyricLine.trim();
			
			// The result is previous, current and next lines joined by newlines; on failure the
			// method returns "".
			sb
			.append(toPreLyricLine).append("\n")
			.append(currLyricLine).append("\n")
			.append(toNextLyricLine);
			
			toReturn = sb.toString();
		}
		else
		{
			Log.w(TAG, "JNSBoxShell.GetLyricText() return false, currSec:" + currSec);		
			// The failure path only logs the current track's id; it changes no state.
			MusicBasicInfo currMBI = new MusicBasicInfo(JNSBoxShell.GetCurrentTrack());
			Log.i(TAG, "current track's Id:" + currMBI.getId());		
		}

		return toReturn;
	}
	
	public int reprepareMusicInSysPlayer()
	{
		// Offset 0 selects the current track under iShuffleMode.
		return reprepareMusicInSysPlayer(0);
	}
	
	public int reprepareMusicInSysPlayer(final int aShuffleModeOffset)
	{
		// A pointer of 0 or less means there is no track, so the player is reset and -1 is
		// returned.
		final long ptrFirst = JNSBoxShell.GetPlayTrack(iShuffleMode, aShuffleModeOffset);
		
		if (ptrFirst <= 0)
		{
			resetSysPlayer();
			return -1;
		}
		
		MusicBasicInfo mbi = new MusicBasicInfo(ptrFirst);
		String mscFullPathName = mbi.getMscFullPathName();

		int toReturn = reprepareMusicInSysPlayer(mscFullPathName);
		if (toReturn < 0)
		{
			SystemClock.sleep(100);
			// One retry with the same path after a 100 ms sleep, which blocks the calling thread.
			toReturn = reprepareMusicInSysPlayer(mscFullPathName); //发生错误时再做一次						
		}

		if (toReturn == 0)
		{
			// getDuration is in milliseconds; for example 215000 gives 215.
			iCurrMusicLength = iMediaPlayer.getDuration() / 1000;
			
			// Only after a successful prepare is the track made current in JNSBoxShell and its
			// lyrics loaded; iIsCurrLyricOK records whether UpdateLyric succeeded.
			if (JNSBoxShell.SetCurrentTrack(ptrFirst))
			{
				Log.i(TAG, "JNSBoxShell.SetCurrentTrack(" + ptrFirst + "): returned true.");
				
				boolean isLyricOK = false;
				char[] errBuff = new char[255];
				isLyricOK = JNSBoxShell.UpdateLyric(ptrFirst, errBuff);
				if (isLyricOK)
				{
					iIsCurrLyricOK = true;
					Log.i(TAG, "JNSBoxShell.UpdateLyric(" + ptrFirst + "): returned true.");
				}
				else
				{
					iIsCurrLyricOK = false;
					Log.e(TAG, "JNSBoxShell.UpdateLyric(" + ptrFirst + "): returned false.");
				}
			}
			else
			{
				Log.e(TAG, "JNSBoxShell.SetCurrentTrack(" + ptrFirst + "): returned false.");				
			}
		}
		else
		{
			Log.e(TAG, "reprepareMusicInSysPlayer() error:" + toReturn);
			
			// An IllegalStateException (-12) keeps the track; -11 or -13 removes it from the
			// playlist and shows a tip with its path.
			if (toReturn == -12)
			{
				//-- do nothing --//
			}
			else
			{
				delFromPlaylist(mbi.getId());
				
				UiCommon.INSTANCE.showTipFromNakedThread(R.string.MusicPrepareErrMsg, new Object []{mscFullPathName});
			}
		}
		
		return toReturn;
	}
	
	public void repreparePlayList()
	{
		// outCnt and playListName are output buffers for GetPlayList.
		int[] outCnt = new int[1];
		outCnt[0] = 0;
		long vectorTrack = JNSVECTOR.newObject();
		char[]  playListName = new char[255];
		try
		{
			if (JNSBoxShell.GetPlayList(0, 10000, vectorTrack, outCnt, playListName))
			{
				// The list is replaced only when GetPlayList succeeds; pointers of 0 or less are
				// skipped with a warning.
				iPlaylist = new ArrayList<MusicBasicInfo>();
				for (int idx=0; idx<JNSVECTOR.count(vectorTrack); idx++)
				{
					long ptrTrack = JNSVECTOR.getAt(vectorTrack, idx);
					if (ptrTrack > 0)
					{
						iPlaylist.add(new MusicBasicInfo(ptrTrack));
					}
					else
					{
						Log.w(TAG, "repreparePlayList() got element <=0:" + ptrTrack);
					}
				}
			}
			
			// The new vector is kept even when GetPlayList failed, and the old one is deleted.
			if (iPlaylistTrackPtr != 0) JNSVECTOR.deleteObject(iPlaylistTrackPtr);
			iPlaylistTrackPtr = vectorTrack;
			
			// When nothing is prepared, the current track is prepared so the player is ready;
			// playback is not started.
			if (iCurrMscStts == CURR_MSC_STTS_NOT_PREPARED)
			{
				INSTANCE.reprepareMusicInSysPlayer(0);
			}
			if (JNSBoxShell.GetCurrentTrack() != 0)
			{
				MusicBasicInfo mbi = new MusicBasicInfo(JNSBoxShell.GetCurrentTrack());
				Log.i(TAG, "repreparePlayList() end. current track:" + mbi.getId());				
			}
		}
		catch (Exception e)
		{
		}
	}
	
	public int getCurrPlayingPos()
	{
		// Position in milliseconds, as used by getCurrLyrics and jumpToTime.
		return iMediaPlayer.getCurrentPosition();
	}
	
	public int jumpToTime(int xInMSec)
	{
		int toReturn = 0;
		try
		{
			// On IllegalStateException the current track is re-prepared and -1 is returned; the
			// seek is not retried.
			iMediaPlayer.seekTo(xInMSec);
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			toReturn = -1;
		}
		
		if (toReturn < 0)
		{
			//-- re-prepare the current track when meeting any error --//
			reprepareMusicInSysPlayer();	
		}
		
		return toReturn;
	}
	
	public void resetPlayingList()
	{
		// Clears the local and JNSBoxShell lists, then resets the player to NOT_PREPARED.
		iPlaylist.clear();
		JNSBoxShell.ClearAllPlayList();
		resetSysPlayer();
	}
	
	public void resetSysPlayer()
	{
		iMediaPlayer.reset();
		iCurrMscStts = CURR_MSC_STTS_NOT_PREPARED;
	}
	
	public int playInSysPlayer()
	{
		// Returns 0 only if isPlaying is true after start; otherwise the state is left unchanged.
		int toReturn = -1;
		try
		{
			iMediaPlayer.start();
			if (iMediaPlayer.isPlaying())
			{
				iCurrMscStts = CURR_MSC_STTS_PLAYING;
				toReturn = 0;
			}		
		}
		catch (IllegalStateException e)
		{
			//-- nothing to do --//
		}

		return toReturn;
	}
	
	public int pauseInSysPlayer()
	{
		int toReturn = 0;
		try
		{
			iMediaPlayer.pause();
			// The state changes only if pause did not throw.
			iCurrMscStts = CURR_MSC_STTS_PAUSED;
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			toReturn = -1;
		}

		return toReturn;
	}
	
	public boolean isCurrMscPlaying()
	{
		// Reads the tracked state, not MediaPlayer.isPlaying.
		return iCurrMscStts == CURR_MSC_STTS_PLAYING;
	}
	
	public boolean isCurrMscPaused()
	{
		return iCurrMscStts == CURR_MSC_STTS_PAUSED;
	}
	
	public boolean isCurrMscJustPrepared()
	{
		return iCurrMscStts == CURR_MSC_STTS_PREPARED;
	}
	
	public void setShuffleMode(final int aShuffleMode)
	{
		// The local mode is stored even when SetPlayMode fails, while getShuffleMode reads
		// JNSBoxShell, so the two can then differ.
		iShuffleMode = aShuffleMode;
		boolean isOK = JNSBoxShell.SetPlayMode(aShuffleMode);
		if (!isOK)
		{
			Log.e(TAG, "JNSBoxShell.SetPlayMode return false");
		}
	}
	
	public int getShuffleMode()
	{
		return JNSBoxShell.GetPlayMode();
	}
	
	public void decMediaVolume()
	{
		int newVolume = 0; // 运算用
		int currVPD; // 当前音量（十分制）
		
		
		// Steps down one tenth; for example, max 15 and current 7 give a perdec of 5, then 4, then
		// a volume of 15*4/10 = 6 after integer division.
		int mediaVolumeMax = iAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currVPD = getCurrVolumePerdec();
		
		if (currVPD <= 0)
			currVPD = 0;
		else
			currVPD--;
		
		newVolume = mediaVolumeMax * currVPD / 10;

		iAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		
	}
	
	public void incMediaVolume()
	{	
		int newVolume = 0;
		int currVPD;
		
		int mediaVolumeMax = iAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currVPD = getCurrVolumePerdec();
		
		// The step is clamped at 10; with max 15 and current 7 the perdec goes from 5 to 6, giving
		// a volume of 9.
		if ( currVPD >= 10)
			currVPD = 10;
			
		else
		{
			currVPD++;                                                             
		}
		newVolume = ( mediaVolumeMax * currVPD ) / 10 ;
		
		iAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
	}
	
	public int getCurrVolumePerdec()
	{
		int toReturn;
		int maxMediaVolume = iAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currMediaVolume = iAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 10.0 forces floating division before rounding; for example, 7 of 15 gives round(4.67) =
		// 5.
		toReturn = (int)Math.round(10.0 * currMediaVolume / maxMediaVolume);
		return toReturn;
	}
	
	public void delFromPlaylist(int aMusicInfoId)
	{
		if (iPlaylist != null)
		{
			try
			{
			  // The current track is read before removal, so the later id comparison can detect
			  // that the playing track was deleted.
			  MusicBasicInfo mbiCurr = getPlayMusic(iShuffleMode, 0);
			  
			  for (int idx=0; idx<iPlaylist.size(); idx++)
			  {
			  	MusicBasicInfo mbi = iPlaylist.get(idx);
			  	if (aMusicInfoId == mbi.getId())
			  	{
			  		// Only the first matching id is handled; the local entry is removed only after
			  		// the native removal succeeds.
			  		boolean isOK = JNSBoxShell.RemovePlayTrack(iPlaylist.get(idx).getPtrMusic());
			  		if (isOK)
			  		{
			  			iPlaylist.remove(idx);
			  			if (mbiCurr != null)
			  			{
				  			try
				  			{
				  				if (mbiCurr.getId() == aMusicInfoId)
				  				{
				  					//-- right now playing music is REMOVED from play list --//
				  					reprepareMusicInSysPlayer();
				  					playInSysPlayer();
				  				}						
				  			}
				  			catch (Exception e)
				  			{
				  				//-- not important --//
				  			}
				  		}
			  		}
			  		else
			  		{
			  			Log.e(TAG, "delFromPlaylist()'s JNSBoxShell.RemovePlayTrack(" + iPlaylist.get(idx).getPtrMusic() + ") error");
			  		}
			  		break;
			  	}
			  }
			
		  // An emptied list resets the player; any exception in this block is only logged.
		  if (iPlaylist.size() == 0)
		  {
		  	resetSysPlayer();
		  }
			}
			catch (Exception e)
			{
				Log.e(TAG, "delFromPlaylist() ## " + e.toString());
			}
			catch (ExceptionInInitializerError e)
			{
				Log.e(TAG, "delFromPlaylist() ## " + e.toString());
			}
		}
	}
	
	/**
	 * Local music is removed through RemoveLocalTrack, passing aIsDelFile on, whether or not it is
	 * in iPlaylist; other music is removed only if it is found in iPlaylist.
	 */
	public void delFromPlaylist(int aMusicInfoId, long aMscTrackPtr, boolean aIsLocalMsc, boolean aIsDelFile)
	{
		try
		{
			if (iPlaylist != null)
			{
				MusicBasicInfo mbiCurr = getPlayMusic(iShuffleMode, 0);
				int idx;
				int iInPlayListIdx = -1;
				
				for (idx=0; idx<iPlaylist.size(); idx++)
				{
					MusicBasicInfo mbi = iPlaylist.get(idx);
					if (aMusicInfoId == mbi.getId())
					{
						iInPlayListIdx = idx;
						break;
					}
				}
				
				boolean isOK;
				if (aIsLocalMsc)
				{
					isOK = JNSBoxShell.RemoveLocalTrack(aMscTrackPtr, aIsDelFile);			
				}
				else
				{
					if (iInPlayListIdx >= 0)
					{ //just removed from play list
						isOK = JNSBoxShell.RemovePlayTrack(iPlaylist.get(iInPlayListIdx).getPtrMusic());
					}
					else
					{
						isOK = false;
					}
				}
				
				if (isOK)
				{
					// The local entry is removed only when the id was found in iPlaylist.
					if (iInPlayListIdx >= 0) iPlaylist.remove(iInPlayListIdx);
					if (mbiCurr != null)
					{
						try
						{
		  				if (mbiCurr.getId() == aMusicInfoId)
		  				{
		  					//-- right now playing music is REMOVED from play list --//
		  					reprepareMusicInSysPlayer();
		  					playInSysPlayer();
		  				}						
						}
						catch (Exception e)
						{
							//-- not important --//
						}
					}
				}
				else
				{
					if (iInPlayListIdx >= 0)
					{
						Log.e(TAG, "delFromPlaylist()'s JNSBoxShell.RemovePlayTrack(" + iPlaylist.get(iInPlayListIdx).getPtrMusic() + ") error");
					}
				}
				
			  if (iPlaylist.size() == 0)
			  {
			  	resetSysPlayer();
			  }
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "delFromPlaylist() ## " + e.toString());
		}
		catch (ExceptionInInitializerError e)
		{
			Log.e(TAG, "delFromPlaylist() ## " + e.toString());
		}
	}
	
	public boolean isInPlaylist(int aMusicInfoId)
	{
		boolean toReturn = false;
		
	  // Empty until repreparePlayList succeeds.
	  for (int idx=0; idx<iPlaylist.size(); idx++)
	  {
	  	// A linear scan by id that stops at the first match.
	  	MusicBasicInfo mbi = iPlaylist.get(idx);
	  	if (aMusicInfoId == mbi.getId())
	  	{
	  		toReturn = true;
	  		break;
	  	}
	  }
		
		return toReturn;			
	}
	
	public MusicBasicInfo getPlayMusic()
	{
		return getPlayMusic(iShuffleMode, 0);
	}
	
	public MusicBasicInfo getPlayMusic(int aShuffleMode, int aShuffleModeOffset)
	{
		long ptrMusic = JNSBoxShell.GetPlayTrack(aShuffleMode, aShuffleModeOffset);
		// A pointer of 0 means no track, so null is returned.
		if (ptrMusic == 0)
		{
			return null;
		}
		else
		{
			return new MusicBasicInfo(ptrMusic);
		}
	}

	public List<MusicBasicInfo> getPlayList()
	{
		// Returns the live list rather than a copy; repreparePlayList replaces the reference, so a
		// caller holding the old list does not see later rebuilds.
		return iPlaylist;
	}

	public int init(Context ctx)
	{
		int toReturn = 0;
		
		// An audio manager failure returns APP_STATUS_OTHER_ERR; otherwise the mode is read back
		// from JNSBoxShell and written again, so iShuffleMode matches it.
		if (initAudioMgr(ctx) < 0)
		{
			toReturn = UiCommon.APP_STATUS_OTHER_ERR;
			return toReturn;
		}
		
			setShuffleMode(JNSBoxShell.GetPlayMode());
		
		return toReturn;
	}
}
