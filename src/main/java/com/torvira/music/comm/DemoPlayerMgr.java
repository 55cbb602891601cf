/*
 * Keeps one Android MediaPlayer and a playable list of MusicBasicInfo, and drives all playback
 * through them from a single enum instance. A play order picks a track from the list through
 * getPALIdxFromPlayOrder. Loading a track resets the player, prepares its file synchronously and
 * records a status code that isCurrMscPlaying and the completion path read. When a track finishes,
 * the completion listener advances the order, loads and starts the next track, and posts refresh
 * messages to the player screen. init must run with a Context before the volume methods, which use
 * the AudioManager it stores.
 */
package com.torvira.music.comm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;

import com.torvira.music.PlayerActivity;
import com.torvira.music.R;
import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.modal.JNSBoxShell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A single-constant enum makes INSTANCE the one shared manager, and its constructor runs once,
 * when the enum class is first initialized.
 */
public enum DemoPlayerMgr {

	INSTANCE ;
	
	/**
	 * Status codes kept in iCurrMscStts. A successful load sets PREPARED, a successful start sets
	 * PLAYING, a successful pause sets PAUSED, and a reset sets NOT_PREPARED.
	 */
	public final static int CURR_MSC_STTS_NOT_PREPARED = 0 ;
	public final static int CURR_MSC_STTS_PREPARED = 1 ;
	public final static int CURR_MSC_STTS_PLAYING = 2 ;
	public final static int CURR_MSC_STTS_PAUSED = 3 ;
	
	public final static int MUSIC_SOURCE_TYPE_NSKY = 0;						// music from nsky.
	public final static int MUSIC_SOURCE_TYPE_OTHERS = 1;     				// music from others.
	
	/**
	 * Play modes stored by setShuffleMode. In the code below all three wrap to order 0 after the
	 * last track and map an order straight to the same list index.
	 */
	public static final int SHUFFLE_MODE_SHUFFLE = 0; 							// 顺序
	public static final int SHUFFLE_MODE_STOPEACH = 1; 						// 单曲循环
	public static final int SHUFFLE_MODE_MULTICYCLE = 2; 						// 全部循环
	
	private static final String TAG = "PlayerMgr";							// debug tag
	
	/**
	 * Created with the enum and reused for every track through reset(). Once doOnAppFin releases
	 * it, it can no longer be used.
	 */
	private MediaPlayer iMediaPlayer = new MediaPlayer() ; 					// 系统自带的音乐播放引擎
	/**
	 * Null until init(Context) succeeds, and the volume methods dereference it.
	 */
	private AudioManager iAudioMgr ;										// 音量管理
	
	/**
	 * Set to NOT_PREPARED before each load, so a prepare that fails never leaves an old PREPARED
	 * or PLAYING value behind.
	 */
	private int iCurrMscStts = CURR_MSC_STTS_NOT_PREPARED ;                 // 记录当前音乐状态，在后台下载时，音乐下载完成需要播放时，需要状态参考
	
	private int iShuffleMode =  SHUFFLE_MODE_SHUFFLE ;						// 播放模式
	/**
	 * Play order of the current track. It becomes -1 once the playable list is empty.
	 */
	private int iCurrPlayOrder = 0 ;										// 当前播放索引
	
	/**
	 * Handed out by getDownloadingList. This class only clears it, in resetPlayingList.
	 */
	private List<MusicBasicInfo> iDownloadingList = new ArrayList<MusicBasicInfo>() ;
	/**
	 * Tracks ready to play, indexed by play order. A track whose file fails to load is removed
	 * from here.
	 */
	private List<MusicBasicInfo> iPlayableList = new ArrayList<MusicBasicInfo>() ;
	
	/**
	 * 格式化显示时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formattedTime(int time) {
		// time is in seconds, and the minutes are not wrapped into hours. For example, 125 gives
		// "2:05" and 3725 gives "62:05".
		int minute = time / 60;
		int second = time % 60;
		return String.format("%d:%02d", minute, second);
	}
	
	private DemoPlayerMgr() {
		// Looping is off so that every end of a track reaches the completion listener, which moves
		// on to the next order instead of the engine repeating the track.
		iMediaPlayer.setLooping(false) ;
		iMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				doOnCurrMscPlayEnd() ;
			}
		});
	}
	
	private int initAudioMgr(Context cx) {
		int result = 0 ;
		
		try {
			// If the lookup throws, the method returns -1 and iAudioMgr stays null.
			iAudioMgr = (AudioManager) cx.getSystemService(Context.AUDIO_SERVICE);
		} catch(Exception e) {
			e.printStackTrace();
			result = -1 ;
		}
		
		return result;
	}
	
	public void setCurrPlayOrder(int index) {
		iCurrPlayOrder = index ;
	}
	
	private int reprepareMusicInSysPlayer(String pathname) {
		
		int result = 0 ;
		
		// Returns 0 on success, or -11, -12 or -13 for a bad data source, a wrong player state or
		// an I/O failure. prepare() blocks until the file is ready.
		try {
			iCurrMscStts = CURR_MSC_STTS_NOT_PREPARED ;
			iMediaPlayer.reset() ;
			iMediaPlayer.setDataSource(pathname);
			iMediaPlayer.prepare();
			iCurrMscStts = CURR_MSC_STTS_PREPARED ;
		} catch( IllegalArgumentException e ) {
			e.printStackTrace();
			result = -11 ;
		} catch( IllegalStateException e ) {
			e.printStackTrace() ;
			result = -12 ;
		} catch( IOException e ) {
			e.printStackTrace() ;
			result = -13 ;
		
		}
		// A failed load resets the player again so it is left idle, and the status stays
		// NOT_PREPARED.
		if ( result < 0 ) {
			iMediaPlayer.reset() ;
		}
		
		return result ;
	}
	
	public void updateMBIDownloadPct(MusicBasicInfo mbi) {
	}
	/**
	 * 获得当前播放歌曲索引
	 * 
	 * @return
	 */
	public int getCurrPlayOrder() {
		return iCurrPlayOrder;
	}

	/**
	 * 获得当前播放进度，单位毫秒
	 * 
	 * @return
	 */
	public int getCurrPlayingPos() {
		return iMediaPlayer.getCurrentPosition() ;
	}
	
	/**
	 * 获取当前音量等级 取值范围[0,10]
	 * 
	 * @return
	 */
	public int getCurrVolumePerdec() {
		int maxVolume = iAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		double currVolume = iAudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales the music stream volume to 0–10 and rounds to the nearest level. For example, 7
		// of a maximum of 15 gives 70/15 = 4.67, which is returned as 5.
		double volumePerdec = (currVolume * 10) / maxVolume;
		return (int) Math.round(volumePerdec);
	}
	
	public List<MusicBasicInfo> getDownloadingList() {
		return iDownloadingList;
	}

	/**
	 * 从播放列表里获得当前播放顺序的歌曲
	 * @return
	 */
	public MusicBasicInfo getMscFromPALByOrder() {
		return getMscFromPALByOrder(getCurrPlayOrder()) ;
	}
	
	/**
	 * 得到播放队列中指定播放顺序的对象
	 * 
	 * @param order
	 * @return
	 */
	public MusicBasicInfo getMscFromPALByOrder(int order) {
		MusicBasicInfo result = null;
		List<MusicBasicInfo> mbiList = getPlayableList();
		// A negative order, or an order past the end of the list, gives null, because the index
		// lookup returns -1 for it.
		if ( order >= 0 ) {
			int idx = getPALIdxFromPlayOrder(order) ;
			if ( idx != -1 ) {
				result = mbiList.get(idx) ;
			}
		}
		return result;
	}
	
	/**
	 * 获得下次索引
	 * 
	 * @return
	 */
	public int getNextPlayOrder() {
		int nextOrder = 0;
		int playablePrepMusicSize = INSTANCE.getPlayableList().size();
		// Past the last track every mode wraps to 0. With 3 tracks and current order 2 the next
		// order is 0, and with an empty list it is also 0.
		nextOrder = INSTANCE.getCurrPlayOrder() + 1;
		if ( nextOrder >= playablePrepMusicSize ) {
			
			if ( INSTANCE.getShuffleMode() == SHUFFLE_MODE_MULTICYCLE ) {
				nextOrder = 0;
			} else if ( INSTANCE.getShuffleMode() == SHUFFLE_MODE_STOPEACH ) {
				nextOrder = 0;
			} else if ( INSTANCE.getShuffleMode() == SHUFFLE_MODE_SHUFFLE ) {
				nextOrder = 0;
			}
		}
		return nextOrder;
	}
	
	/**
	 * 得到可播放队列
	 * 
	 * @return
	 */
	public List<MusicBasicInfo> getPlayableList() { 
		return iPlayableList;
	}

	/**
	 * 获取播放模式
	 * 
	 * @return
	 */
	public int getShuffleMode() {
		return iShuffleMode ;
	}

	/**
	 * Play Order Index.<br>
	 * Convert PlayOrder Idx to Playable Array List Idx.
	 * @return
	 */
	public int getPALIdxFromPlayOrder() {
		return getPALIdxFromPlayOrder(getCurrPlayOrder()) ;
	}
	
	/**
	 * Play Order Index.<br>
	 * Convert PlayOrder Idx to Playable Array List Idx.
	 * @param order
	 * @return
	 */
	public int getPALIdxFromPlayOrder(int order) {
		List<MusicBasicInfo> mbiList = getPlayableList();
		int size = mbiList.size() ;
		
		// An empty list or an order past the end gives -1. A negative order is not rejected here.
		if ( size == 0 ) {
			return -1 ;
		}
		
		if ( order >= size ) {
			return -1 ;
		}
		
		int result = -1;
		int type = getShuffleMode();
		
		// Each mode maps the order to the same index. A mode value outside the three constants
		// leaves -1.
		if (type == SHUFFLE_MODE_SHUFFLE) {
			result = order ;
		} else if (type == SHUFFLE_MODE_STOPEACH) {
			result = order ; 
		} else if ( type == SHUFFLE_MODE_MULTICYCLE ) {  
			result = order ;
		}
		
		return result;
	}
	
	/**
	 * Searche music mbi order by music id from play order
	 * @param id
	 * @return
	 */
	public int getPlayOrderFromMusicId(int id) {
		int i = 0 ;
		int order = -1;
		// Linear scan that returns the first play order whose track has this id. order is set back
		// to -1 after each miss, so a search that finds nothing ends at -1.
		for (i = 0; i < iPlayableList.size(); i++) {
			order = getPALIdxFromPlayOrder(i) ;
			if ( id == iPlayableList.get(order).getId() ) {
				order = i ;
				break ;
			}
			order = -1;
		}
		return order;
	}
	
	/**
	 * 获得播放队列中指定播放顺序的对象在播放队列中的索引,当没有找到时返回-1
	 * 
	 * @param idx
	 * @return
	 */
	public int searchPlayOrderFromPALIdx(int idx) {
		int order = -1;
		// Reverse of getPALIdxFromPlayOrder. It tries each order until one maps to idx, and an idx
		// outside the list gives -1.
		for (int i = 0; i < iPlayableList.size(); i++) {
			if ( getPALIdxFromPlayOrder(i) == idx ) {  
				order = i;
				break ;
			}
		}
		return order;
	}

	/**
	 * 增加音量
	 */
	public void incMediaVolume() {
		int maxVolume = iAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volumeDec = getCurrVolumePerdec();
		if (volumeDec >= 10) {
			volumeDec = 10 ;
		} else {
			volumeDec++;
		}
		// Raises the 0–10 level by one, capped at 10, and converts it back with integer division.
		// For example, at a maximum of 15 and level 4 the new level is 5, set as 15*5/10 = 7.
		iAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * volumeDec / 10, 0) ;
	}

	/**
	 * 减小音量 
	 */
	public void decMediaVolume() {
		int maxVolume = iAudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volumeDec = getCurrVolumePerdec();
		if (volumeDec <= 0) {
			volumeDec = 0 ;
		} else {
			volumeDec-- ;
		}
		// The same conversion, going down with a floor at 0, so level 0 sets the stream volume to
		// 0.
		iAudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * volumeDec / 10, 0) ;
	}

	/**
	 * 初始化播放引擎
	 * 
	 * @return
	 */
	public int init(Context cx) {
		int result = 0 ;
		if ( initAudioMgr(cx) < 0 ) {
			// -100 means the AudioManager lookup failed.
			result = -100 ;
		} 
		
		return result ;
	}

	/**
	 * 当前音乐是否在播放 <br>
	 * @return
	 */
	public boolean isCurrMscPlaying() {
		return iCurrMscStts == CURR_MSC_STTS_PLAYING ;
	}

	/**
	 * 跳转到时间 <br>
	 * @param ms
	 * @return ret:非负，成功<br>
	 */
	public int jumpToTime(int ms) {
		int result = 0 ;
		try {
			iMediaPlayer.seekTo(ms) ;
		} catch (IllegalStateException e) {
			e.printStackTrace() ;
			result = -1 ;
		}
		// If seekTo throws because the player is not in a seekable state, the current order's
		// track is loaded again. The seek is not retried, and -1 is still returned.
		if ( result < 0 ) { //  失败再prepare 一次
			reprepareMusicInSysPlayer() ;
		}
		
		return result ;
	}
	
	/**
	 * 系统播放器暂停播放 <br>
	 * @return ret:非负，成功<br>
	 */
	public int pauseInSysPlayer() {
		int result = 0 ;
		try {
			iMediaPlayer.pause() ;
			// The status changes only if pause() succeeds. After an IllegalStateException it keeps
			// its previous value.
			iCurrMscStts = CURR_MSC_STTS_PAUSED ;
		} catch (IllegalStateException e) {
			e.printStackTrace() ;
			result = -1 ;
		}
		
		return result ;
	}
	
	/**
	 * 系统播放器开始播放当前音乐，需要保证系统播放器在prepared状态<br>
	 * @return ret:非负，成功<br>
	 */
	public int playInSysPlayer() {
		int result = 0 ;
		
		try {
			// start() throws when the player is not prepared or paused. The method then returns -1
			// and leaves the status unchanged.
			iMediaPlayer.start() ;
			iCurrMscStts = CURR_MSC_STTS_PLAYING ;
		} catch (IllegalStateException e) {
			e.printStackTrace() ;
			result = -1 ;
		}

		return result ;
	}
	
	/**
	 * 加载系统播放器的音乐 <br>
	 * @return reterr:小于0的idx返回
	 */
	public int reprepareMusicInSysPlayer() {
		// Reloads the track at the current play order.
		return reprepareMusicInSysPlayer(getCurrPlayOrder()) ;
	}
	
	/**
	 * 加载系统播放器的音乐 <br>
	 * @return reterr:小于0的idx返回
	 */
	public int reprepareMusicInSysPlayer(int order) {
		// Returns -1 when no track has this order. The order is saved even on failure. A track
		// that fails to load is dropped from the playable list first, and the track that then
		// holds its order is loaded instead, so a second failure can't come back to it; the
		// result is that track's, and the caller decides whether to play it.
		MusicBasicInfo mbi = getMscFromPALByOrder(order) ;
		int result = -1 ;
		if ( mbi != null ) {  
			String pathname = mbi.getMscFullPathName() ;
			result = reprepareMusicInSysPlayer(pathname) ;
			setCurrPlayOrder( order ) ; // Save current play order
			if ( result == 0 ) {
				// getDuration() is in milliseconds. For example, 215400 ms is stored as 215
				// seconds.
				mbi.setLengthSeconds(iMediaPlayer.getDuration() / 1000) ;
			} else {
				Log.e( TAG, "reprepareMusicInSysPlayer() error:" + result ) ;
				UiCommon.INSTANCE.showTip(R.string.MusicPrepareErrMsg, pathname);
				iPlayableList.remove( getPALIdxFromPlayOrder(order) ) ;
				if ( iPlayableList.isEmpty() ) {
					setCurrPlayOrder( -1 ) ;
					resetSysPlayer() ;
				} else {
					// The modulo wraps past the end. If the last of 4 tracks fails at order 3, 3
					// tracks remain and 3 % 3 loads order 0.
					result = reprepareMusicInSysPlayer( order % iPlayableList.size() ) ;
				}
			}
		}
		
		return result ;
	}
	
	/**
	 * 将mbi加入播放列表。 <br>
	 * 不判断新加入的mbi是否存在。 <br> 
	 * @param mbi : 仅仅添加到了JNS的播放列表中，播放控制器中的播放歌曲组成成员中没有立即添加，需要在网络下载完毕后通过{}从JNS 播放列表类中获取到
	 * @return reterr:小于0的idx返回 
	 */
	public int addMusicToPlayList(MusicBasicInfo mbi) {
		// Returns 0 when the native call reports true and -1 otherwise. The playable list is not
		// changed here.
		boolean ret = JNSBoxShell.AddPlayTrack( mbi.getPtrMusic() ) ;
		return ret ? 0 : -1 ;
	}
	
	/**
	 * 将mbi从播放列表删除。 <br>
	 * @param id : 
	 * @return  
	 */
	public boolean delFromPlayableList(int id) {
		boolean isDeleted = false;
		
		int order = getPlayOrderFromMusicId(id) ; // 播放数组中存储的下载的顺序索引
		if ( order != -1 ) {
			// Deleting the current track first moves the player to the next order, and playback
			// resumes only if it was playing. With a single track the next order equals the
			// current one (0), so the player is reset instead.
			if ( order == getCurrPlayOrder() ) {
				boolean isPlaying = isCurrMscPlaying() ;
				int nextOrder = getNextPlayOrder() ;
				if ( nextOrder != getCurrPlayOrder() ) {
					reprepareMusicInSysPlayer(nextOrder) ;
					if ( isPlaying ) {
						playInSysPlayer() ;
					}
				} else {
					resetSysPlayer() ;
				}
			}
			// Decided before the removal. Deleting a track earlier than the current one shifts the
			// current order down by one: deleting order 1 while order 3 plays makes the current
			// order 2.
			boolean isALiEarlierThanCurr = order < getCurrPlayOrder() ? true : false ;
			int palIdx = getPALIdxFromPlayOrder(order) ;
			iPlayableList.remove(palIdx) ;
			if ( isALiEarlierThanCurr ) {
				setCurrPlayOrder( getCurrPlayOrder() - 1 ) ;
			}
			if ( iPlayableList.isEmpty() ) {
				// An empty list leaves order -1, the same value the load path sets when it empties
				// the list.
				setCurrPlayOrder( -1 ) ;
			}
			isDeleted = true ;
		}
		
		return isDeleted ;
	}
	
	public void resetPlayingList() {
		// Clears both lists and idles the player. iCurrPlayOrder is left as it was.
		iPlayableList.clear() ;
		iDownloadingList.clear() ;
		resetSysPlayer() ;
	}
	
	public void doOnAppFin() {
		iMediaPlayer.release() ;
	}
	
	public void resetSysPlayer() {
		iMediaPlayer.reset() ;
		iCurrMscStts = CURR_MSC_STTS_NOT_PREPARED ;
	}
	
	/**
	 * 播放一首歌结束后执行的动作，放在此处防止播放前和进度条发生交错，导致开始播放时进度条不显示为0或乱动
	 * <br>
	 */
	public void doOnCurrMscPlayEnd() {
		// 更新当前活动播放顺序
		setCurrPlayOrder(getNextPlayOrder()) ;
		// Loading may drop failing tracks and settle on another order. A negative result means no
		// track is loaded.
		int ret = reprepareMusicInSysPlayer() ;
		if ( ret < 0 ) {
			Log.e( TAG, "doOnCurrMscPlayEnd()-reprepareMusicInSysPlayer() error:" + ret ) ;
		} else {
			// Starts only after a successful load, then sets the status to match the result of the
			// start.
			ret = playInSysPlayer() ;
			if ( ret < 0 ) {
				Log.e( TAG, "doOnCurrMscPlayEnd()-reprepareMusicInSysPlayer() error:" + ret ) ;
				iCurrMscStts = CURR_MSC_STTS_PREPARED ;
			} else {
				iCurrMscStts = CURR_MSC_STTS_PLAYING ;
			}
		}
		int idx = UiCommon.INSTANCE.getCurrActivityIdx() ;
		// The UI messages go only to the player screen. A missing handler throws a
		// NullPointerException, which is caught and logged.
		if ( idx == UiCommon.ACTIVITY_IDX_PLAYER ) {
			// The cast relies on the player screen index meaning that the current activity is a
			// PlayerActivity.
			PlayerActivity activity = (PlayerActivity) UiCommon.INSTANCE.getCurrActivity() ;
			try {
				Message msgObj ;
				msgObj = new Message() ;
				// Two separate Message objects are used because a Message can be queued only once:
				// first the play/pause refresh, then the track change.
				msgObj.what = PlayerActivity.NOTIFIER_REFRESH_PLAY_PAUSE ;
				activity.iHandler.sendMessage(msgObj);
				msgObj = new Message() ;
				msgObj.what = PlayerActivity.NOTIFIER_CURR_MSC_IDX_CHANGED ;
				activity.iHandler.sendMessage(msgObj);
			} catch( NullPointerException e ) {
				Log.i( TAG, "iHandler not prepared" ) ;
			}
		}
	}
	
	/** 设置播放模式 */
	public void setShuffleMode(int mode) {
		// Any int is stored. A value outside the three constants makes every order map to -1, so
		// no track can be found.
		iShuffleMode = mode;
	}

}
