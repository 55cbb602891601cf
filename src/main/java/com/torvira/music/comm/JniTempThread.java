/*
 * Runs one background data-loading task on its own thread and reports the outcome to whichever
 * screen is in front. run reads the task slot that JniThreadMgr exposes as current, marks it
 * JNITHREAD_STTS_RUNNING, and dispatches on thrdAim to one prepare method, passing the slot's
 * Bundle of parameters. Most prepare methods call a native JNSTunesSubscribe or JNSBoxShell
 * function, hand the resulting list handle to the DataManager singleton, set their own task slot
 * to JNITHREAD_STTS_OVER, and then post a Message to the matching activity's iHandler if UiCommon
 * reports that activity's index. Most network jobs post MSG_DATA_PREPARED or a screen-specific
 * code on success; on failure they show a tip and post UiCommon.MSG_Hidden_DlgWait. Several
 * methods return early when a parameter is missing, which leaves their slot at
 * JNITHREAD_STTS_RUNNING.
 */
package com.torvira.music.comm;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.torvira.music.AccountInfoActivity;
import com.torvira.music.AlbumListActivity;
import com.torvira.music.ArtistListActivity;
import com.torvira.music.LocalMusicActivity;
import com.torvira.music.MusicBunchActivity;
import com.torvira.music.MusicBunchDetailActivity;
import com.torvira.music.MusicListActivity;
import com.torvira.music.OnlineSearchActivity;
import com.torvira.music.OnlineSearchResultActivity;
import com.torvira.music.PlayBoardActivity;
import com.torvira.music.PlayBoardDetailActivity;
import com.torvira.music.SpclMusicDetailActivity;
import com.torvira.music.SubscribeListActivity;
import com.torvira.music.SubscribeListDetailActivity;
import com.torvira.music.UserFavoriteActivity;
import com.torvira.music.UserFavoriteDetailActivity;
import com.torvira.music.bean.AlbumInfo;
import com.torvira.music.bean.ArtistInfo;
import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.bean.ThreadInfo;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSCircleQ;
import com.torvira.music.modal.JNSLIST;
import com.torvira.music.modal.JNSTunesContentInfo;
import com.torvira.music.modal.JNSTunesSectionInfoEx;
import com.torvira.music.modal.JNSTunesSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A Java Thread can be started only once, so each task needs its own instance. The task is not
 * passed to a constructor. run takes it from JniThreadMgr.INSTANCE.getCurrThreadInfo() when it
 * begins, so the manager's current slot must already describe this task by the time run executes.
 */
public class JniTempThread extends Thread {

    private static final String TAG = "JniTempThread";

    @Override
	public void run() {
		// threadInfo is read only here, at entry. The prepare methods later set the finished
		// status through JniThreadMgr.INSTANCE.getThreadInfo with their own task constant, not
		// through this local.
		ThreadInfo threadInfo = JniThreadMgr.INSTANCE.getCurrThreadInfo();

		// start the thread
		threadInfo.thrdStatus = JniThreadMgr.JNITHREAD_STTS_RUNNING;

		// An aim with no matching case falls to default and returns at once. Its slot then keeps
		// the JNITHREAD_STTS_RUNNING status set just above.
		switch (threadInfo.thrdAim) {

		case JniThreadMgr.JNITASK_SBTT: {
			// prepareSpclMusicDetail does not read thrdParam. All of its request arguments are
			// fixed in the native call.
			prepareSpclMusicDetail(threadInfo.thrdParam);

		}
			break;

		case JniThreadMgr.JNITASK_BOARD: {
			// prepareBoard also ignores thrdParam and sends the same section-list request every
			// time.
			prepareBoard(threadInfo.thrdParam);
		}
			break;

		case JniThreadMgr.JNITASK_BOARD_DETAIL:
			// BoardId is optional here. prepareBoardDetail falls back to 0 when it is absent and
			// still sends the request.
			prepareBoardDetail(threadInfo.thrdParam);
			break;
		case JniThreadMgr.JNITASK_MUSIC_BUNCH:
			// pageIdx in thrdParam selects the page. The result is announced to the bunch list
			// screen or the bunch detail screen, whichever is in front.
			prepareMusicBunch(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_MUSIC_BUNCH_DETAIL:
			// BunchId and RowIdxInAllBunches must both be in thrdParam, or the job returns before
			// any request is made.
			prepareMusicBunchDetail(threadInfo.thrdParam);
			break;
		case JniThreadMgr.JNITASK_ARTIST_LIST:
			// One task fetches the artists for a single cap string. The list is handed to
			// DataManager together with that cap.
			prepareServerArtist(threadInfo.thrdParam);
			break;
		case JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL:
			// This task serves two searches. An ObjectId of -1 means a keyword track search; any
			// other id fetches the tracks of that object. If ObjectId is missing, neither runs and
			// its slot is left at status JNITHREAD_STTS_RUNNING.
			if(null != threadInfo.thrdParam && threadInfo.thrdParam.containsKey("ObjectId")){
				if( threadInfo.thrdParam.getInt("ObjectId") == -1){
					prepareSearchTrack(threadInfo.thrdParam);
				}else{
					prepareTrackListByArtist(threadInfo.thrdParam);
					
				}
			}
	
			
			break;
		case JniThreadMgr.JNITASK_ACCOUNT_INFO:
			// prepareAccountInfo ignores thrdParam and only reports whether the native account
			// call succeeded.
			prepareAccountInfo(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_LOCAL_ALBUM_LIST:
			// The three local-library jobs and the count job call JNSBoxShell directly, with no
			// try/catch and no failure tip, unlike the network jobs.
			prepareLocalAlbumList(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_LOCAL_ARTIST_LIST:
			prepareLocalArtistList(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_LOCAL_MUSIC_LIST:
			// LocalType picks all tracks, one album group or one artist group, and LocalIndex
			// picks the group.
			prepareLocalMusicList(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_SUBSCRIBE_LIST:
			prepareSubscribeList(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_SUBSCRIBE_LIST_DETAIL:
			prepareSubscribeListDetail(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_USER_FAVOR:
			prepareUserFavor(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_USER_FAVOR_DETAIL:
			prepareUserFavorDetail(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_LOCSL_MUSIC:
			// Fills the local-library overview counts. No parameters are read.
			prepareLocalMusicCount(threadInfo.thrdParam);
			break;

		case JniThreadMgr.JNITASK_PLAY_ALL:
			// ACTIVITY_IDX_LOCAL_MUSIC_LIST is the screen that prepareLocalMusicList notifies. When
			// it is in front, the tracks come from the local lists held in DataManager and not from
			// a ptrList handle.
			if(UiCommon.INSTANCE.getCurrActivityIdx()==UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST){
				prepareAddAllPlayForLocalMusic(threadInfo.thrdParam);
			}
			else
			prepareAddAllPlay(threadInfo.thrdParam);
			break;

		default:
			break;
		}
	}

    /*
	 * 准备好随便听听-单曲列表
	 */
    private void prepareSpclMusicDetail( Bundle threadParam )
    {
        boolean res = false;
        // trackCount and errorReturn are one-element arrays so the native call can write back into
        // them. Neither is read again in this method.
        int[] trackCount = { 0 };
        char errorReturn[] = { 0 };

        // sectionInfo is a native object handle, created before the call and passed in to be
        // filled. On success the track list is read out of it.
        long sectionInfo = JNSTunesSectionInfoEx.newObject();
        // If the native call throws, res keeps its initial false and the failure branch runs,
        // showing the tip and sending MSG_Hidden_DlgWait. The other network jobs in this class
        // follow the same pattern.
        try
        {
            res = JNSTunesSubscribe.GetTrackListBySectionIDEx( DataManager.iSubscriptInstance, sectionInfo, 100, 0,
                    trackCount, errorReturn );
        }
        catch( Exception ex )
        {
            Log.e( TAG, "JNSTunesSubscribe.GetTrackListBySectionIDEx emitted exception" );
        }

        if( res )
        {
            // TrackList extracts the track-list handle from the filled section object. That
            // handle, not sectionInfo, is what DataManager receives.
            long trackList = JNSTunesSectionInfoEx.TrackList( sectionInfo );
            // The data is stored before the status and the message, so a handler reacting to
            // MSG_DATA_PREPARED can already read it. If the user has left activity index
            // ACTIVITY_IDX_SBTT, no message is sent, but the data stays in DataManager.
            DataManager.INSTANCE.setSpclMusicDetail( trackList );

            // send message to the ui knowing the data is ready
            JniThreadMgr.INSTANCE.getThreadInfo( JniThreadMgr.JNITASK_SBTT ).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

            // The cast below depends on this index check. Only when ACTIVITY_IDX_SBTT is current
            // is getCurrActivity treated as a SpclMusicDetailActivity; for any other screen the
            // cast is never reached.
            if( UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_SBTT )
            {
                SpclMusicDetailActivity curActivity = (SpclMusicDetailActivity) UiCommon.INSTANCE.getCurrActivity();
                // If the activity or its handler is null, no message goes out. The slot is already
                // marked OVER before this check in any case.
                if( null != curActivity && null != curActivity.iHandler )
                {
                    Message msg = new Message();
                    msg.what = SpclMusicDetailActivity.MSG_DATA_PREPARED;
                    curActivity.iHandler.sendMessage( msg );
                }
            }
        }
        else
        {
            // DataManager.setSpclMusicDetail is not called on this branch, so no new track list is
            // stored after a failed request.
            UiCommon.INSTANCE.showTipFromNakedThread( "读取随便听听目录出错, 可能是网络原因.", new Object[0] );
            Log.e( TAG, "prepareSpclMusicDetail().JNSTunesSubscribe.GetTrackListBySectionIDEx() returned false" );

            // send error message to the ui
            JniThreadMgr.INSTANCE.getThreadInfo( JniThreadMgr.JNITASK_SBTT ).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

            if( UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_SBTT )
            {
                SpclMusicDetailActivity curActivity = (SpclMusicDetailActivity) UiCommon.INSTANCE.getCurrActivity();
                if( null != curActivity && null != curActivity.iHandler )
                {
                    Message msg = new Message();
                    msg.what = UiCommon.MSG_Hidden_DlgWait;
                    curActivity.iHandler.sendMessage( msg );
                }
            }
        }
    }
    
    /*
	 * 准备好曲库管理的歌曲、专辑、歌手数量
	 */
    private void prepareLocalMusicCount( Bundle threadParam )
    {

        // The three counts come from separate native calls with no error check. setLocalMusicCount
        // takes them in the order track, artist, album, which is not the order they are fetched
        // in, so keep the argument positions when changing this.
        int trackCount = JNSBoxShell.GetLocalTracksNum();
        int albumCount = JNSBoxShell.GetLocalTracksGroupNumByAlbum();
        int artistCount = JNSBoxShell.GetLocalTracksGroupNumByArtist();
        DataManager.INSTANCE.setLocalMusicCount(trackCount, artistCount, albumCount);

        // No network is involved and no branch fails here, so this slot is marked OVER once the
        // three counts are stored.
        JniThreadMgr.INSTANCE.getThreadInfo( JniThreadMgr.JNITASK_LOCSL_MUSIC ).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

        if( UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_LOCAL_MUSIC )
        {

            LocalMusicActivity curActivity = (LocalMusicActivity) UiCommon.INSTANCE.getCurrActivity();
            if( null != curActivity )
            {
                Message msg = new Message();
                msg.what = LocalMusicActivity.MSG_DATA_PREPARED;
                curActivity.iHandler.sendMessage( msg );
            }
        }
    }
    
    /*
	 * 把整个列表加入播放列表
	 */
    private void prepareAddAllPlay( Bundle threadParam )
    {
        // Both guards return before the status line. A null Bundle or a missing key therefore
        // leaves slot JNITASK_PLAY_ALL at JNITHREAD_STTS_RUNNING and sends no message.
        if( null == threadParam )
        {
            return;
        }

        if( ( !threadParam.containsKey( "ptrList" ) ) || ( !threadParam.containsKey( "actiIdx" ) ) )
        {
            return;
        }

        // ptrList carries a native list handle as decimal text, which is parsed to a long before
        // being passed on; for example "4096" becomes 4096L.
        String ptrList = threadParam.getString( "ptrList" );
        int actiIdx = threadParam.getInt( "actiIdx" );

        // The returned number is used only to derive the success flag sent in arg1.
        int num = PlayerMgr.INSTANCE.addMusicTrackListToPlayList( Long.parseLong( ptrList ) );

        
        // Only a positive count counts as success. With 0 tracks added, or a negative value, the
        // reply carries arg1 = 0.
        boolean res = ( num > 0 ? true : false );

        JniThreadMgr.INSTANCE.getThreadInfo( JniThreadMgr.JNITASK_PLAY_ALL ).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

        // actiIdx comes from the caller and selects the screen to notify. The cast to
        // ExListActivity below holds only for screens of that type, so callers must pass the index
        // of an ExListActivity screen.
        if( UiCommon.INSTANCE.getCurrActivityIdx() == actiIdx )
        {
            ExListActivity curActivity = (ExListActivity) UiCommon.INSTANCE.getCurrActivity();
            if( null != curActivity )
            {
                Message msg = new Message();
                msg.what = UiCommon.MSG_PLAY_ALL_ADD;
                msg.arg1 = ( res ? 1 : 0 );
                curActivity.iHandler.sendMessage( msg );
            }
        }
    }
    
    /**
     * Adds the tracks of the local list on screen to the play list one at a time. The source is
     * chosen by DataManager.iLocalMusicListType: 1 is the full list, 2 the album list and 3 the
     * artist list. Only actiIdx is read from threadParam; ptrList is not used on this path. The
     * reply to the screen carries arg1 = 1 whatever the individual adds returned.
     */
    private void prepareAddAllPlayForLocalMusic( Bundle threadParam )
    {

        int actiIdx = threadParam.getInt( "actiIdx" );
        List<MusicBasicInfo> list = null;
        if( DataManager.INSTANCE.iLocalMusicListType == 1 )
        {// list all
            list = DataManager.INSTANCE.getLocalMusicListAll();
        }
        else if( DataManager.INSTANCE.iLocalMusicListType == 2 )
        { // list album
            list = DataManager.INSTANCE.getLocalMusicListAlbum( 0 );
        }
        else if( DataManager.INSTANCE.iLocalMusicListType == 3 )
        {// list artist
            list = DataManager.INSTANCE.getLocalMusicListArtist( 0 );
        }

        int count = list.size();
        // A track for which IsInPlayList reports true is skipped. Running this twice over the same
        // list therefore adds none of those tracks a second time.
        for( int i = 0; i < count; i++ )
        {
            if( !JNSBoxShell.IsInPlayList( list.get( i ).getPtrMusic() ) )
            {
                // 不在播放列表内
                if( !JNSBoxShell.AddPlayTrack( list.get( i ).getPtrMusic() ) )
                {
                    // A failed add is logged with the track title, and the loop moves on to the
                    // next track. The screen is not told which tracks failed.
                    Log.e( TAG, "prepareAddAllPlayForLocalMusic() AddPlayTrack() failed:" + list.get( i ).getTitle() );
                }
            }
        }
 
        // The play list is re-prepared once, after all adds, rather than once per track. This
        // happens before the slot is marked OVER, so a screen seeing OVER finds the prepared list.
        PlayerMgr.INSTANCE.repreparePlayList();
        JniThreadMgr.INSTANCE.getThreadInfo( JniThreadMgr.JNITASK_PLAY_ALL ).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

        if( UiCommon.INSTANCE.getCurrActivityIdx() == actiIdx )
        {
            ExListActivity curActivity = (ExListActivity) UiCommon.INSTANCE.getCurrActivity();
            if( null != curActivity )
            {
                Message msg = new Message();
                msg.what = UiCommon.MSG_PLAY_ALL_ADD;
                msg.arg1 = ( 1 );
                curActivity.iHandler.sendMessage( msg );
            }
        }
    }

	/*
	 * 准备好排行榜list
	 */
	private void prepareBoard(Bundle threadParam) {
		// GetSectionListEx returns an int, so success here means res > 0 rather than a boolean
		// true. An exception leaves res at 0 and takes the failure branch.
		int res = 0;
		int[] boardCount = { 0 };

		// The list object is created for eNSTunesSectionInfoEx entries, and the native call fills
		// it in place.
		long board = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesSectionInfoEx);

		char[] errorReturn = { 0 };
		try {
			// The board list request uses only fixed values (0, 100, 304) and no input from
			// threadParam.
			res = JNSTunesSubscribe.GetSectionListEx(
					DataManager.iSubscriptInstance, 0, 100,
					304, boardCount, board, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetSectionListEx emitted exception");
		}

		if (res > 0) {
			DataManager.INSTANCE.setPlayBoard(board);

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_BOARD).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_BOARD) {
				PlayBoardActivity curActivity = (PlayBoardActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = PlayBoardActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("读取榜单目录出错, 可能是网络原因.", new Object[0]);
			Log
					.e(
							TAG,
							"prepareBoard().JNSTunesSubscribe.GetSectionListEx() returns <= 0");

			// send error message to the ui
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_BOARD).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_BOARD) {
				PlayBoardActivity curActivity = (PlayBoardActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}

	}

	/*
	 * 准备好排行榜详情里面的list
	 */
	private void prepareBoardDetail(Bundle threadParam) {
		int res = 0;
		int[] trackCount = { 0 };
		char[] errorReturn = { 0 };

		// boardId defaults to 0 when threadParam or BoardId is missing, and the request is still
		// sent with that id.
		int boardId = 0;
		if (null != threadParam && threadParam.containsKey("BoardId")) {
			boardId = threadParam.getInt("BoardId");
		}
		// Board tracks use the extended eNSTunesTrackInfoEx entry type, the same as keyword search
		// results.
		long trackList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfoEx);
		try {
			res = JNSTunesSubscribe.GetSectionTrackListEx(
					DataManager.iSubscriptInstance, boardId, 0, 100,
					trackCount, trackList, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetSectionTrackListEx emitted exception");
		}

		if (res > 0) {
			DataManager.INSTANCE.setPlayBoardDetail(trackList);

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_BOARD_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_BOARD_DETAIL) {
				PlayBoardDetailActivity curActivity = (PlayBoardDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = PlayBoardDetailActivity.MSG_DATA_PREPARED;
					// arg1 carries boardId on both the success and the failure message, so the
					// handler gets the id whichever branch ran.
					msg.arg1 = boardId;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE
					.showTipFromNakedThread("读取榜单歌曲列表出错, 可能是网络原因.", new Object[0]);
			Log
					.e(
							TAG,
							"prepareBoardDetail().JNSTunesSubscribe.GetSectionTrackListEx() returns <= 0");

			// send message to the ui knowing data is not ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_BOARD_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_BOARD_DETAIL) {
				PlayBoardDetailActivity curActivity = (PlayBoardDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					msg.arg1 = boardId;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}

	/*
	 * 准备好音乐包的目录list
	 */
	private void prepareMusicBunch(Bundle threadParam) {
		boolean res = false;
		int[] count = { 0 };
		char[] errorReturn = { 0 };

		// pageIdx is zero-based, which is why the failure tip shows pageIdx + 1. It defaults to
		// page 0.
		int pageIdx = 0;
		if (null != threadParam && threadParam.containsKey("pageIdx")) {
			pageIdx = threadParam.getInt("pageIdx");
		}
		long bunchList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesMusicPackageInfo);
		try {
			// MAX_ITEM_PER_PAGE_BUNCH items are requested for page pageIdx. count[0] comes back
			// from the call and is treated below as the total number of bunches for paging.
			res = JNSTunesSubscribe.GetMusicPackageList(
					DataManager.iSubscriptInstance, 0, 0,
					UiCommon.MAX_ITEM_PER_PAGE_BUNCH,pageIdx, count, bunchList, "","", errorReturn);
		} catch (Exception e) {
			Log
					.e(TAG,
							"JNSTunesSubscribe.GetMusicPackageList emitted exception");
		}

		if (res) {
			DataManager.INSTANCE.iBunchCount = count[0];
			if (count[0] > 0) {
				// Ceiling division in integers. With a page size of 10, 25 bunches give (25 - 1) /
				// 10 + 1 = 3 pages, and 20 give 19 / 10 + 1 = 2. The count > 0 test keeps 0
				// bunches at 0 pages; the formula alone would give -1 / 10 + 1 = 1.
				DataManager.INSTANCE.iBunchPageCount = (count[0] - 1) / UiCommon.MAX_ITEM_PER_PAGE_BUNCH + 1;
			}
			else {
				DataManager.INSTANCE.iBunchPageCount = 0;
			}
			DataManager.INSTANCE.setMusicBunch(bunchList);
			// iBunchPageIdx records the page the stored list belongs to. It is set only on
			// success, so after a failed load it still names the last page that loaded.
			DataManager.INSTANCE.iBunchPageIdx = pageIdx;

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_MUSIC_BUNCH).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			// Two screens can take this result. The bunch list gets MSG_DATA_PREPARED and the
			// bunch detail screen gets MSG_BUNCH_DATA_PREPARED; both carry the page in arg1.
			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MUSIC_BUNCH) {
				MusicBunchActivity curActivity = (MusicBunchActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = MusicBunchActivity.MSG_DATA_PREPARED;
					msg.arg1 = pageIdx;
					curActivity.iHandler.sendMessage(msg);
				}

			}
			else if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler) {
					Message msg = new Message();
					msg.what = MusicBunchDetailActivity.MSG_BUNCH_DATA_PREPARED;
					msg.arg1 = pageIdx;
					// isNaviDown is read straight from threadParam. Bundle.getInt yields 0 when
					// the key is absent.
					msg.arg2 = threadParam.getInt("isNaviDown");
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			// The page number in the tip is one-based, so pageIdx 0 is shown as 1.
			UiCommon.INSTANCE.showTipFromNakedThread("读取音乐包目录出错:" +
					"[音乐包目录页号 = " + (pageIdx + 1) + "], 可能是网络原因.", new Object[0]);
			Log
					.e(
							TAG,
							"prepareMusicBunch().JNSTunesSubscribe.GetMusicPackageList() returned false: pageIdx:" + pageIdx);

			// send error message to the ui
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_MUSIC_BUNCH).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MUSIC_BUNCH) {
				MusicBunchActivity curActivity = (MusicBunchActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}

			}
			else if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}

	/*
	 * 准备好音乐包详情里面的list
	 */
	private void prepareMusicBunchDetail(Bundle threadParam) {
		boolean res = false;
		int[] count = { 0 };

		// bunchId selects the bunch whose tracks are fetched. It is also sent back in arg1 of the
		// success message.
		int bunchId = 0;
		if (null != threadParam && threadParam.containsKey("BunchId")) {
			bunchId = threadParam.getInt("BunchId");
		}
		else {
			// BunchId and RowIdxInAllBunches are both required. Without either one the method
			// returns before slot JNITASK_MUSIC_BUNCH_DETAIL is marked finished, so its status
			// stays at JNITHREAD_STTS_RUNNING.
			return;
		}

		int rowIdxInAllBunches = 0;
		if (null != threadParam
				&& threadParam.containsKey("RowIdxInAllBunches")) {
			// rowIdxInAllBunches is the bunch's zero-based position across all pages. It is split
			// into a page and a row below, and shown one-based in the failure tip.
			rowIdxInAllBunches = threadParam.getInt("RowIdxInAllBunches");
		}
		else {
			return;
		}

		// This request fills a list of plain eNSTunesTrackInfo entries, not the Ex type used by
		// the board and search jobs.
		long trackList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfo);
		try {
			// GetTrackList takes no error buffer, unlike the other network calls in this class.
			// Its remaining values (7, "", 100, 0) are fixed.
			res = JNSTunesSubscribe.GetTrackList(
					DataManager.iSubscriptInstance, bunchId, 7, "", 100, 0,
					count, trackList);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetTrackList emitted exception");
		}

		if (res) {
			DataManager.INSTANCE.setMusicBunchDetail(trackList);
			// Splits the overall row into a page and a row within that page. With a page size of
			// 10, row 23 gives page 23 / 10 = 2 and row 23 % 10 = 3, so iBunchPageIdx names the
			// page that holds this bunch.
			DataManager.INSTANCE.iBunchPageIdx = rowIdxInAllBunches / UiCommon.MAX_ITEM_PER_PAGE_BUNCH;
			DataManager.INSTANCE.iBunchRowIdxInCurrPage = rowIdxInAllBunches % UiCommon.MAX_ITEM_PER_PAGE_BUNCH;

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_MUSIC_BUNCH_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = MusicBunchDetailActivity.MSG_BUNCH_DET_DATA_PREPARED;
					msg.arg1 = bunchId;
					// arg2 carries the overall row, not the row within the page. The handler gets
					// the same value that was passed in as RowIdxInAllBunches.
					msg.arg2 = rowIdxInAllBunches;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("读取音乐包歌曲列表出错:" +
					"[音乐包序号 = " + (rowIdxInAllBunches + 1) + "], 可能是网络原因.", new Object[0]);
			Log
					.e(
							TAG,
							"prepareMusicBunchDetail().JNSTunesSubscribe.GetTrackList() returned false: rowIdxInAllBunches:" + rowIdxInAllBunches);

			// send message to the ui knowing data is not ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_MUSIC_BUNCH_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}

	/*
	 * 准备好在线搜索按歌曲关键字搜索的list
	 */
	private void prepareSearchTrack(Bundle threadParam) {
		
		boolean res = false;
		int[] count = { 0 };
		char[] errorReturn = { 0 };
		// Without a keyValue nothing is fetched and slot JNITASK_ONLINE_SEARCH_DETAIL stays at
		// status JNITHREAD_STTS_RUNNING.
		if(null != threadParam && threadParam.containsKey("keyValue")){
			String keyValue = threadParam.getString("keyValue");
			
			// Search results go into an eNSTunesTrackInfoEx list, the same entry type used for
			// board tracks.
			long trackList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfoEx);
			try {
				// keyValue is passed exactly as given, with fixed values around it. Only the value
				// 1 in the fifth position differs from the artist search, which passes 2.
				res = JNSTunesSubscribe.SearchTrack(
						DataManager.iSubscriptInstance, 0, 0, keyValue, 1, 100,0,count, trackList, errorReturn );
			} catch (Exception e) {
				Log.e(TAG,
						"JNSTunesSubscribe.SearchTrack emitted exception");
			}

			if (res) {
				// Keyword results go to setSearchDetail, while ObjectId results go to
				// setTrackListByArtist. Both report to ACTIVITY_IDX_ONLINE_SEARCH_DETAIL with the
				// same MSG_DATA_PREPARED code.
				DataManager.INSTANCE.setSearchDetail(trackList);
				
				// send message to the ui knowing the data is ready
				JniThreadMgr.INSTANCE.getThreadInfo(
						JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
	        	
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = OnlineSearchResultActivity.MSG_DATA_PREPARED;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			} 
			else {
				UiCommon.INSTANCE.showTipFromNakedThread("搜索歌曲出错, 可能是网络原因.", new Object[0]);
				Log.e(TAG, "prepareSearchTrack().JNSTunesSubscribe.SearchTrack() returned false: keyValue:" + keyValue);

				// send message to the ui knowing data is not ready
				JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
	        	
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = UiCommon.MSG_Hidden_DlgWait;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			}

		}

	}

	/*
	 * 准备好在线搜索按歌手搜索的List
	 */
	private void prepareServerArtist(Bundle threadParam) {
		boolean res = false;
		int[] count = { 0 };
		char[] errorReturn = { 0 };
		
		// Without a cap nothing is fetched and slot JNITASK_ARTIST_LIST stays at status
		// JNITHREAD_STTS_RUNNING.
		if(null != threadParam && threadParam.containsKey("cap")){
			String cap = threadParam.getString("cap");
			
			Log.d(TAG, "start get artists");
			// Artists are collected into an eNSTunesArtistInfo list, which the native search fills
			// in place.
			long artistList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesArtistInfo);
			try {
				res = JNSTunesSubscribe.SearchArtist(
						DataManager.iSubscriptInstance, 0, 0, cap, 2, 100,0,count, artistList, errorReturn );
			} catch (Exception e) {
				Log.e(TAG,
						"JNSTunesSubscribe.SearchArtist emitted exception");
			}

			if (res) {
				// The list is handed to DataManager together with the cap that produced it.
				DataManager.INSTANCE.setArtistList(artistList ,cap);
				
				// send message to the ui knowing the data is ready
				JniThreadMgr.INSTANCE.getThreadInfo(
						JniThreadMgr.JNITASK_ARTIST_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
				Log.d(TAG, "end get artists");
		
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ONLINE_SEARCH) {
					OnlineSearchActivity curActivity = (OnlineSearchActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = OnlineSearchActivity.MSG_DATA_PREPARED;
						int artistIndicate = 0;
						// A cap of RECOMMEND_ARTIST_FLG maps to 0. Any other cap is mapped by its
						// first char with 'A' as 1, so "C" gives 3 and "Z" gives 26. The caller is
						// therefore expected to pass RECOMMEND_ARTIST_FLG or a string starting with
						// an upper-case A–Z.
						if(cap.equals(DataManager.RECOMMEND_ARTIST_FLG))
							artistIndicate = 0;
						else
							artistIndicate = cap.charAt(0) - 'A' + 1;
						msg.arg1 = artistIndicate;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			} else {
				UiCommon.INSTANCE.showTipFromNakedThread("搜索歌手出错, 可能是网络原因.", new Object[0]);
				// Nothing is stored on this branch. The screen only gets MSG_Hidden_DlgWait and no
				// arg1.
				Log.e(TAG, "prepareServerArtist().JNSTunesSubscribe.SearchArtist() returned false");
				
				// send error message to the ui
				JniThreadMgr.INSTANCE.getThreadInfo(
						JniThreadMgr.JNITASK_ARTIST_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
				
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ONLINE_SEARCH) {
					OnlineSearchActivity curActivity = (OnlineSearchActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = UiCommon.MSG_Hidden_DlgWait;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			}
			
		}

		return;
	}

	/*
	 * 准备好在线搜索全部歌手的List("*" 与 A-Z)
	 */
	private void prepareServerAllArtist(Bundle threadParam) {
		boolean res = false;
		int[] count = { 0 };
		char[] errorReturn = { 0 };
		Log.d(TAG, "start get artists");

		DataManager.INSTANCE.resetAllArtistList();

		long artistList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesArtistInfo);
		try {
			res = JNSTunesSubscribe.SearchArtist(
					DataManager.iSubscriptInstance, 0, 0, DataManager.RECOMMEND_ARTIST_FLG, 2, 100, 0,count, artistList, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.SearchArtist emitted exception");
		}

		if (res) {
			DataManager.INSTANCE.setArtistList(artistList ,DataManager.RECOMMEND_ARTIST_FLG);
			
			for(char index = 'A'; index <= 'Z'; index++){
				String cap = String.valueOf(index);
				artistList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesArtistInfo);
				if (!JNSTunesSubscribe.SearchArtist(
						DataManager.iSubscriptInstance, 0, 0, cap, 2, 100, 0,count, artistList, errorReturn)) {
					//清空该列表, 保证如果列表存在是完整的
					DataManager.INSTANCE.resetAllArtistList();
					return;
				}
				
				DataManager.INSTANCE.setArtistList(artistList ,cap);
			}
			
			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_ARTIST_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
			Log.d(TAG, "end get artists");
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ONLINE_SEARCH) {
				OnlineSearchActivity curActivity = (OnlineSearchActivity) UiCommon.INSTANCE.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = OnlineSearchActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("搜索歌手出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareServerAllArtist().JNSTunesSubscribe.SearchArtist() returned false");
			
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_ARTIST_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
			
			//清空该列表
			DataManager.INSTANCE.resetAllArtistList();
		}

		return;
	}

	/*
	 * 准备好在线搜索按歌手获取的歌曲列表
	 */
	private void prepareTrackListByArtist(Bundle threadParam) {
		boolean res = false;
		int[] count = { 0 };
		char[] errorReturn = { 0 };
		
		int objectId = 0;
		int objectType = 0;
	
		// ObjectId and ObjectType are both needed. If either is missing, no request is made and
		// slot JNITASK_ONLINE_SEARCH_DETAIL stays at status JNITHREAD_STTS_RUNNING.
		if(null != threadParam && threadParam.containsKey("ObjectId") && threadParam.containsKey("ObjectType")){
			// ObjectId reaches this point only when it is not -1, because run sends -1 to
			// prepareSearchTrack.
			objectId = threadParam.getInt("ObjectId");
			objectType = threadParam.getInt("ObjectType");
			
			long trackList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfo);
			// The target is described by a content-info object that carries the id and the type,
			// not by separate call arguments.
			long objInfo = JNSTunesContentInfo.newObject();
			JNSTunesContentInfo.SetObjectID( objInfo,objectId );
			JNSTunesContentInfo.SetObjectType( objInfo, objectType );
			
			Log.d(TAG, "-------------prepareTrackListByArtist_start");
			
			try {
				// In GetTrackList4Obj the list comes before the count array, the reverse of the
				// search calls, so keep this order when editing.
				res = JNSTunesSubscribe.GetTrackList4Obj(DataManager.iSubscriptInstance, objInfo,
						0, 100, trackList, count, errorReturn);
			} catch (Exception e) {
				Log.e(TAG,
						"JNSTunesSubscribe.SearchArtist emitted exception");
			}

			if (res) {
				
				Log.d(TAG, "-------------prepareTrackListByArtist_end");
				
				// Results go to setTrackListByArtist. The keyword search stores into a different
				// DataManager slot, even though both notify the same screen.
				DataManager.INSTANCE.setTrackListByArtist(trackList);
				
				// send message to the ui knowing the data is ready
	        	JniThreadMgr.INSTANCE.getThreadInfo(
	        			JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
				
				
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = OnlineSearchResultActivity.MSG_DATA_PREPARED;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			} else {
				UiCommon.INSTANCE.showTipFromNakedThread("搜索歌曲出错, 可能是网络原因.", new Object[0]);
				Log.e(TAG, "prepareTrackListByArtist().JNSTunesSubscribe.GetTrackList4Obj() returned false");
				
				// send message to the ui knowing data is not ready
	        	JniThreadMgr.INSTANCE.getThreadInfo(
	        			JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
	        	
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = UiCommon.MSG_Hidden_DlgWait;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			}

		}

		return;
	}

	/*
	 * 准备好曲库管理的专辑列表
	 */
	private void prepareLocalAlbumList(Bundle threadParam) {

		// Count comes from the caller and indexes groups 0 to Count - 1. A Count of 0 stores an
		// empty list and still marks slot JNITASK_LOCAL_ALBUM_LIST finished.
		if(null != threadParam && threadParam.containsKey("Count")){
			int count = threadParam.getInt("Count");
		
			// trackCount is reused on every pass. Each native call overwrites trackCount[0], and
			// the value is copied into the new AlbumInfo before the next call.
			int[] trackCount = { 0 };
			List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();
			for (int i = 0; i < count; ++i) {
				String nameString = JNSBoxShell.GetLocalTracksGroupNameByAlbum(
						i, trackCount);
				// Each AlbumInfo gets id 0 and an empty third field. Only the group name and its
				// track count come from the library.
				AlbumInfo albumItem = new AlbumInfo(0, nameString, "",
						trackCount[0]);
				albumList.add(albumItem);
			}
	
			DataManager.INSTANCE.setLocalAlbums(albumList);
	
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_LOCAL_ALBUM_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_LOCAL_ALBUM_LIST) {
				
				AlbumListActivity curActivity = (AlbumListActivity) UiCommon.INSTANCE.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = AlbumListActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}

	/*
	 * 准备好曲库管理的歌手列表
	 */
	private void prepareLocalArtistList(Bundle threadParam) {

		// Follows the album-list pattern: Count comes from the caller and groups 0 to Count - 1
		// are read. A missing Bundle or Count returns with slot JNITASK_LOCAL_ARTIST_LIST still at
		// JNITHREAD_STTS_RUNNING.
		if(null != threadParam && threadParam.containsKey("Count")){
			int count = threadParam.getInt("Count");
	
			int[] trackCount = { 0 };
			List<ArtistInfo> artistList = new ArrayList<ArtistInfo>();
			for (int i = 0; i < count; ++i) {
				String nameString = JNSBoxShell
						.GetLocalTracksGroupNameByArtist(i, trackCount);
				// Each ArtistInfo is built with id 0, the group name and that group's track count,
				// copied from the reused trackCount[0].
				ArtistInfo artistItem = new ArtistInfo(0, nameString,
						trackCount[0]);
				artistList.add(artistItem);
			}
	
			DataManager.INSTANCE.setLocalArtists(artistList);
	
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_LOCAL_ARTIST_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_LOCAL_ARTIST_LIST) {
	
				ArtistListActivity curActivity = (ArtistListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = ArtistListActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
	
				return;
			}
		}
	
		return;
	}

	/*
	 * 准备好曲库具体音乐列表
	 */
	private void prepareLocalMusicList(Bundle threadParam) {

		// LocalType and LocalIndex must both be present. Otherwise nothing is read and slot
		// JNITASK_LOCAL_MUSIC_LIST stays at JNITHREAD_STTS_RUNNING.
		if(null != threadParam && 
				threadParam.containsKey("LocalType") && threadParam.containsKey("LocalIndex")){
			int localType = threadParam.getInt("LocalType");
			int localIndex = threadParam.getInt("LocalIndex");
	
			int[] count = { 0 };
			// nameString is a 255-char output buffer for GetLocalTracks. Neither it nor count is
			// read afterwards.
			char[] nameString = new char[255];
			// 1: 全部, 2: 按专辑, 3: 按歌手
			if (1 == localType) {
				// Type 1 reads every track into a JNSLIST through GetLocalTracks with the fixed
				// values 0 and 1000, and ignores localIndex. Types 2 and 3 read the group at
				// localIndex into a JNSCircleQ.
				long trackList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfo);
				JNSBoxShell.GetLocalTracks(0, 1000, trackList, count,
						nameString);
	
				DataManager.INSTANCE.setLocalMusicListAll(trackList);
			} else if (2 == localType) {
				long trackList = JNSCircleQ.newObject(JNSTunesSubscribe.eNSTunesTrackInfo);
				JNSBoxShell.GetLocalTracksGroupTrackListByAlbum(localIndex,
						trackList);
	
				DataManager.INSTANCE.setLocalMusicAlbumList(trackList);
			} else if (3 == localType) {
				long trackList = JNSCircleQ.newObject(JNSTunesSubscribe.eNSTunesTrackInfo);
				JNSBoxShell.GetLocalTracksGroupTrackListByArtist(localIndex,
						trackList);
	
				DataManager.INSTANCE.setLocalMusicArtistList(trackList);
			}
	
			// A LocalType other than 1, 2 or 3 stores nothing, yet the slot is still marked OVER
			// and the screen is still notified.
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_LOCAL_MUSIC_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST) {
	
				MusicListActivity curActivity = (MusicListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = MusicListActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
	
				return;
			}
		}
	
		return;
	}

	/*
	 * 准备好用户订阅的列表
	 */
	private void prepareSubscribeList(Bundle threadParam) {
		int count[] = { 0 };
		// The subscription list holds eNSTunesContentInfo entries, the same type used for the
		// favorites list.
		long dataList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesContentInfo);
		char errorReturn[] = { 0 };

		boolean res = false;
		try {
			res = JNSTunesSubscribe.GetSubscribeObjList(
					DataManager.iSubscriptInstance, 0, 100, dataList, count,
					errorReturn);
		} catch (Exception e) {
			Log
					.e(TAG,
							"JNSTunesSubscribe.GetSubscribeObjList emitted exception");
		}

		if (res) {
			DataManager.INSTANCE.setSubscribeList(dataList);

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_SUBSCRIBE_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST) {
				SubscribeListActivity curActivity = (SubscribeListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = SubscribeListActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
			}
			return;
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户订阅的榜单列表出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareSubscribeList().JNSTunesSubscribe.GetSubscribeObjList() returned false");

			// send error message to the ui
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_SUBSCRIBE_LIST).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST) {
				SubscribeListActivity curActivity = (SubscribeListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}

	/*
	 * 准备好用户订阅的榜单ID里的歌曲列表
	 */
	private void prepareSubscribeListDetail(Bundle threadParam) {
		int count[] = { 0 };
		char errorReturn[] = { 0 };

		int objectId = 0;
		// objectId 0 and objectType 200 are used unless both SubscribeId and ObjectType are
		// present. The request is sent either way.
		int objectType = 200;
		if (null != threadParam && threadParam.containsKey("SubscribeId")
				&& threadParam.containsKey("ObjectType")) {
			objectId = threadParam.getInt("SubscribeId");
			objectType = threadParam.getInt("ObjectType");
		}
		long dataList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfo);
		// The content-info object names the subscription to expand, with the same id-and-type
		// setup as the artist track search.
		long objInfo = JNSTunesContentInfo.newObject();
		JNSTunesContentInfo.SetObjectID(objInfo, objectId);
		JNSTunesContentInfo.SetObjectType(objInfo, objectType);

		boolean res = false;
		try {
			res = JNSTunesSubscribe.GetTrackList4Obj(
					DataManager.iSubscriptInstance, objInfo, 0, 100, dataList,
					count, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetTrackList4Obj emitted exception");
		}
		if (res) {
			DataManager.INSTANCE.setSubscribeMusicList(dataList);

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_SUBSCRIBE_LIST_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL) {
				SubscribeListDetailActivity curActivity = (SubscribeListDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = SubscribeListDetailActivity.MSG_DATA_PREPARED;
					// arg1 carries objectId on success only. The failure message has no id.
					msg.arg1 = objectId;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户订阅的榜单的歌曲列表出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareSubscribeListDetail().JNSTunesSubscribe.GetTrackList4Obj() returned false");

			// send message to the ui knowing data is not ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_SUBSCRIBE_LIST_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL) {
				SubscribeListDetailActivity curActivity = (SubscribeListDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}

	}

	/*
	 * 准备好用户收藏列表的list
	 */
	private void prepareUserFavor(Bundle threadParam) {
		int count[] = { 0 };
		long dataList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesContentInfo);
		char errorReturn[] = { 0 };

		boolean res = false;
		try {
			// The tag list is stored only on success. On failure, only the tip and
			// MSG_Hidden_DlgWait are produced.
			res = JNSTunesSubscribe
					.GetTagList(DataManager.iSubscriptInstance, 0, 100,
							dataList, count, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetTagList emitted exception");
		}
		if (res) {
			DataManager.INSTANCE.setFavoriteList(dataList);

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_USER_FAVOR).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_USER_FAVOR) {
				UserFavoriteActivity curActivity = (UserFavoriteActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = UserFavoriteActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户收藏列表出错, 可能是网络原因.", new Object[0]);
			Log
					.e(TAG,
							"prepareUserFavor().JNSTunesSubscribe.GetTagList() returned false");

			// send error message to the ui
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_USER_FAVOR).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_USER_FAVOR) {
				UserFavoriteActivity curActivity = (UserFavoriteActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}

	/*
	 * 准备好用户收藏ID里的歌曲列表
	 */
	private void prepareUserFavorDetail(Bundle threadParam) {
		int count[] = { 0 };
		char errorReturn[] = { 0 };

		int favoriteId = 0;
		// As in the subscription detail, FavoriteId and ObjectType fall back to 0 and 200 unless
		// both keys are present.
		int objectType = 200;
		if (null != threadParam && threadParam.containsKey("FavoriteId")
				&& threadParam.containsKey("ObjectType")) {
			favoriteId = threadParam.getInt("FavoriteId");
			objectType = threadParam.getInt("ObjectType");
		}
		long dataList = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfo);
		long objInfo = JNSTunesContentInfo.newObject();
		JNSTunesContentInfo.SetObjectID(objInfo, favoriteId);
		JNSTunesContentInfo.SetObjectType(objInfo, objectType);

		boolean res = false;
		try {
			res = JNSTunesSubscribe.GetTrackList4Obj(
					DataManager.iSubscriptInstance, objInfo, 0, 100, dataList,
					count, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetTrackList4Obj emitted exception");
		}
		if (res) {
			DataManager.INSTANCE.setUserFavoriteDetail(dataList);

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_USER_FAVOR_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_USER_FAVOR_DETAIL) {
				UserFavoriteDetailActivity curActivity = (UserFavoriteDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = UserFavoriteDetailActivity.MSG_DATA_PREPARED;
					// arg1 carries favoriteId on success only. The failure message below has no
					// arg1.
					msg.arg1 = favoriteId;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户收藏下的歌曲列表出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareUserFavorDetail().JNSTunesSubscribe.GetTrackList4Obj() returned false");

			// send message to the ui knowing data is not ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					JniThreadMgr.JNITASK_USER_FAVOR_DETAIL).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_USER_FAVOR_DETAIL) {
				UserFavoriteDetailActivity curActivity = (UserFavoriteDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}

	}

	// 获取用户信息
	private void prepareAccountInfo(Bundle threadParam) {
		// accountInfo is a one-element char array passed as the native output. Its content is not
		// read or stored here, so this task only reports whether GetAccountInfo succeeded.
		char[] accountInfo = { 0 };
		boolean res = false;
		try {
			res = JNSBoxShell.GetAccountInfo(accountInfo);
		} catch (Exception e) {
			Log.e(TAG, "JNSBoxShell.GetAccountInfo emitted exception");
		}
		// Success and failure both mark slot JNITASK_ACCOUNT_INFO finished. They differ only in the
		// message code, MSG_DATA_PREPARED or MSG_Hidden_DlgWait, and the failure tip.
		if (res) {
			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_ACCOUNT_INFO).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ACCOUNT_INFO) {
				AccountInfoActivity curActivity = (AccountInfoActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = AccountInfoActivity.MSG_DATA_PREPARED;
					curActivity.iHandler.sendMessage(msg);
				}
			}

		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户信息出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareAccountInfo().JNSBoxShell.GetAccountInfo() returned false");

			JniThreadMgr.INSTANCE.getThreadInfo(JniThreadMgr.JNITASK_ACCOUNT_INFO).thrdStatus = JniThreadMgr.JNITHREAD_STTS_OVER;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_ACCOUNT_INFO) {
				AccountInfoActivity curActivity = (AccountInfoActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = UiCommon.MSG_Hidden_DlgWait;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}
}
