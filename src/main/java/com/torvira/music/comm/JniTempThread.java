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
 * Worker thread that fetches data through the native JNS* calls and stores it in DataManager. It
 * then posts a message to the matching activity's handler instead of touching the UI from this
 * thread.
 */
public class JniTempThread extends Thread {

    private static final String TAG = "JniTempThread";

    /**
     * Runs exactly one job, chosen by the ThreadInfo that JniThreadMgr reports as current. Each
     * job marks its own slot finished, and the slot index always equals the case number that chose
     * the job. Aims without a case fall to default, do no work and are not marked finished.
     */
    @Override
	public void run() {
		ThreadInfo threadInfo = JniThreadMgr.INSTANCE.getCurrThreadInfo();

		// start the thread
		threadInfo.thrdStatus = 1;

		switch (threadInfo.thrdAim) {

		case 0: {
			prepareSpclMusicDetail(threadInfo.thrdParam);

		}
			break;

		case 1: {
			prepareBoard(threadInfo.thrdParam);
		}
			break;

		case 2:
			prepareBoardDetail(threadInfo.thrdParam);
			break;
		case 3:
			prepareMusicBunch(threadInfo.thrdParam);
			break;

		case 4:
			prepareMusicBunchDetail(threadInfo.thrdParam);
			break;
		case 5:
			prepareServerArtist(threadInfo.thrdParam);
			break;
		case 6:
			// Aim 6 serves two searches. An ObjectId of -1 means a keyword track search; any other
			// id fetches the tracks of that object. If ObjectId is missing, neither runs and slot
			// 6 is left at status 1.
			if(null != threadInfo.thrdParam && threadInfo.thrdParam.containsKey("ObjectId")){
				if( threadInfo.thrdParam.getInt("ObjectId") == -1){
					prepareSearchTrack(threadInfo.thrdParam);
				}else{
					prepareTrackListByArtist(threadInfo.thrdParam);
					
				}
			}
	
			
			break;
		case 7:
			prepareAccountInfo(threadInfo.thrdParam);
			break;

		case 10:
			prepareLocalAlbumList(threadInfo.thrdParam);
			break;

		case 11:
			prepareLocalArtistList(threadInfo.thrdParam);
			break;

		case 12:
			prepareLocalMusicList(threadInfo.thrdParam);
			break;

		case 13:
			prepareSubscribeList(threadInfo.thrdParam);
			break;

		case 14:
			prepareSubscribeListDetail(threadInfo.thrdParam);
			break;

		case 15:
			prepareUserFavor(threadInfo.thrdParam);
			break;

		case 16:
			prepareUserFavorDetail(threadInfo.thrdParam);
			break;

		case 19:
			prepareLocalMusicCount(threadInfo.thrdParam);
			break;

		case 20:
			// Index 17 is the activity that prepareLocalMusicList notifies. When it is in front,
			// the tracks come from the local lists held in DataManager and not from a ptrList
			// handle.
			if(UiCommon.INSTANCE.getCurrActivityIdx()==17){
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
        int[] trackCount = { 0 };
        char errorReturn[] = { 0 };

        long trackList = JNSTunesSectionInfoEx.newObject();
        // If the native call throws, res keeps its initial false and the failure branch runs,
        // showing the tip and sending 6278. The other network jobs in this class follow the same
        // pattern.
        try
        {
            res = JNSTunesSubscribe.GetTrackListBySectionIDEx( DataManager.iSubscriptInstance, trackList, 100, 0,
                    trackCount, errorReturn );
        }
        catch( Exception ex )
        {
            Log.e( TAG, "JNSTunesSubscribe.GetTrackListBySectionIDEx emitted exception" );
        }

        if( res )
        {
            long sectionlist = JNSTunesSectionInfoEx.TrackList( trackList );
            // The data is stored before the status and the message, so a handler reacting to 4660
            // can already read it. If the user has left activity index 3, no message is sent, but
            // the data stays in DataManager.
            DataManager.INSTANCE.setSpclMusicDetail( sectionlist );

            // send message to the ui knowing the data is ready
            JniThreadMgr.INSTANCE.getThreadInfo( 0 ).thrdStatus = 2;

            // The message goes out only if the requesting screen is still in front. The index
            // check comes before the cast, so the cast matches the activity type that uses that
            // index.
            if( UiCommon.INSTANCE.getCurrActivityIdx() == 3 )
            {
                SpclMusicDetailActivity curActivity = (SpclMusicDetailActivity) UiCommon.INSTANCE.getCurrActivity();
                if( null != curActivity && null != curActivity.iHandler )
                {
                    Message msg = new Message();
                    msg.what = 4660;
                    curActivity.iHandler.sendMessage( msg );
                }
            }
        }
        else
        {
            UiCommon.INSTANCE.showTipFromNakedThread( "读取随便听听目录出错, 可能是网络原因.", new Object[0] );
            Log.e( TAG, "prepareSpclMusicDetail().JNSTunesSubscribe.GetTrackListBySectionIDEx() returned false" );

            // send error message to the ui
            JniThreadMgr.INSTANCE.getThreadInfo( 0 ).thrdStatus = 2;

            if( UiCommon.INSTANCE.getCurrActivityIdx() == 3 )
            {
                SpclMusicDetailActivity curActivity = (SpclMusicDetailActivity) UiCommon.INSTANCE.getCurrActivity();
                if( null != curActivity && null != curActivity.iHandler )
                {
                    Message msg = new Message();
                    msg.what = 6278;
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

        // The counts are fetched as track, album, artist, but the setter takes them as track,
        // artist, album. Keep the argument order if this is changed.
        int trackCount = JNSBoxShell.GetLocalTracksNum();
        int albumCount = JNSBoxShell.GetLocalTracksGroupNumByAlbum();
        int artistCount = JNSBoxShell.GetLocalTracksGroupNumByArtist();
        DataManager.INSTANCE.setLocalMusicCount(trackCount, artistCount, albumCount);

        JniThreadMgr.INSTANCE.getThreadInfo( 19 ).thrdStatus = 2;

        if( UiCommon.INSTANCE.getCurrActivityIdx() == 14 )
        {

            LocalMusicActivity curActivity = (LocalMusicActivity) UiCommon.INSTANCE.getCurrActivity();
            if( null != curActivity )
            {
                Message msg = new Message();
                msg.what = 4660;
                curActivity.iHandler.sendMessage( msg );
            }
        }
    }
    
    /*
	 * 把整个列表加入播放列表
	 */
    private void prepareAddAllPlay( Bundle threadParam )
    {
        if( null == threadParam )
        {
            return;
        }

        if( ( !threadParam.containsKey( "ptrList" ) ) || ( !threadParam.containsKey( "actiIdx" ) ) )
        {
            return;
        }

        String ptrList = threadParam.getString( "ptrList" );
        int actiIdx = threadParam.getInt( "actiIdx" );

        // ptrList carries a list handle as a decimal string, because the Bundle holds it as text.
        // A non-numeric value makes Long.parseLong throw.
        int num = PlayerMgr.INSTANCE.addMusicTrackListToPlayList( Long.parseLong( ptrList ) );

        
        // Success means at least one track was added. A return of 0 or less is reported as arg1 =
        // 0.
        boolean res = ( num > 0 ? true : false );

        JniThreadMgr.INSTANCE.getThreadInfo( 20 ).thrdStatus = 2;

        // actiIdx comes from the caller, so the reply goes to whichever list screen asked for it.
        // That screen is treated as an ExListActivity.
        if( UiCommon.INSTANCE.getCurrActivityIdx() == actiIdx )
        {
            ExListActivity curActivity = (ExListActivity) UiCommon.INSTANCE.getCurrActivity();
            if( null != curActivity )
            {
                Message msg = new Message();
                msg.what = 5441;
                msg.arg1 = ( res ? 1 : 0 );
                curActivity.iHandler.sendMessage( msg );
            }
        }
    }
    
    private void prepareAddAllPlayForLocalMusic( Bundle threadParam )
    {

        int actiIdx = threadParam.getInt( "actiIdx" );
        List<MusicBasicInfo> list = null;
        // The list type values follow the inline notes below: 1 is all tracks, 2 is by album and 3
        // is by artist. Each of these getters is called with index 0 here.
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
        for( int i = 0; i < count; i++ )
        {
            // Tracks already in the play list are skipped, so adding the same list twice does not
            // duplicate entries. A track that fails to add is logged and the loop moves on.
            if( !JNSBoxShell.IsInPlayList( list.get( i ).getPtrMusic() ) )
            {
                // 不在播放列表内
                if( !JNSBoxShell.AddPlayTrack( list.get( i ).getPtrMusic() ) )
                {
                    Log.e( TAG, "prepareAddAllPlayForLocalMusic() AddPlayTrack() failed:" + list.get( i ).getTitle() );
                }
            }
        }
 
        // The play list is re-prepared once, after all tracks are added, rather than once per
        // track. Here arg1 is always 1, even if some adds failed.
        PlayerMgr.INSTANCE.repreparePlayList();
        JniThreadMgr.INSTANCE.getThreadInfo( 20 ).thrdStatus = 2;

        if( UiCommon.INSTANCE.getCurrActivityIdx() == actiIdx )
        {
            ExListActivity curActivity = (ExListActivity) UiCommon.INSTANCE.getCurrActivity();
            if( null != curActivity )
            {
                Message msg = new Message();
                msg.what = 5441;
                msg.arg1 = ( 1 );
                curActivity.iHandler.sendMessage( msg );
            }
        }
    }

	/*
	 * 准备好排行榜list
	 */
	private void prepareBoard(Bundle threadParam) {
		int res = 0;
		int[] boardCount = { 0 };

		long board = JNSLIST.newObject(9);

		char[] errorReturn = { 0 };
		try {
			res = JNSTunesSubscribe.GetSectionListEx(
					DataManager.iSubscriptInstance, 0, 100,
					304, boardCount, board, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetSectionListEx emitted exception");
		}

		// Here the native call returns a count-like int, and only a value above 0 counts as
		// success. A return of zero goes down the error path.
		if (res > 0) {
			DataManager.INSTANCE.setPlayBoard(board);

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(1).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 4) {
				PlayBoardActivity curActivity = (PlayBoardActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 4660;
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
			JniThreadMgr.INSTANCE.getThreadInfo(1).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 4) {
				PlayBoardActivity curActivity = (PlayBoardActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 6278;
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

		int boardId = 0;
		// Without a BoardId the request is made for board 0.
		if (null != threadParam && threadParam.containsKey("BoardId")) {
			boardId = threadParam.getInt("BoardId");
		}
		long trackList = JNSLIST.newObject(7);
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
					2).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 5) {
				PlayBoardDetailActivity curActivity = (PlayBoardDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 4660;
					// arg1 returns the requested board id to the activity with the result.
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
					2).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 5) {
				PlayBoardDetailActivity curActivity = (PlayBoardDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler) {
					Message msg = new Message();
					msg.what = 6278;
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

		int pageIdx = 0;
		// pageIdx is zero-based and defaults to the first page. The tip below shows it as pageIdx
		// + 1.
		if (null != threadParam && threadParam.containsKey("pageIdx")) {
			pageIdx = threadParam.getInt("pageIdx");
		}
		long bunchList = JNSLIST.newObject(4);
		try {
			res = JNSTunesSubscribe.GetMusicPackageList(
					DataManager.iSubscriptInstance, 0, 0,
					5,pageIdx, count, bunchList, "","", errorReturn);
		} catch (Exception e) {
			Log
					.e(TAG,
							"JNSTunesSubscribe.GetMusicPackageList emitted exception");
		}

		if (res) {
			DataManager.INSTANCE.iBunchCount = count[0];
			if (count[0] > 0) {
				// Five bunches make one page, so the page count is a ceiling division: 12 bunches
				// give (12 - 1) / 5 + 1 = 3 pages and 5 give 1. Zero needs its own branch because
				// (0 - 1) / 5 truncates to 0 in Java, and the formula would then report 1 page.
				DataManager.INSTANCE.iBunchPageCount = (count[0] - 1) / 5 + 1;
			}
			else {
				DataManager.INSTANCE.iBunchPageCount = 0;
			}
			DataManager.INSTANCE.setMusicBunch(bunchList);
			// The page index is recorded only on success, so a failed page load leaves the
			// previous page index in place.
			DataManager.INSTANCE.iBunchPageIdx = pageIdx;

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(3).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 6) {
				MusicBunchActivity curActivity = (MusicBunchActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 4660;
					msg.arg1 = pageIdx;
					curActivity.iHandler.sendMessage(msg);
				}

			}
			else if (UiCommon.INSTANCE.getCurrActivityIdx() == 7) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler) {
					Message msg = new Message();
					msg.what = 4657;
					msg.arg1 = pageIdx;
					msg.arg2 = threadParam.getInt("isNaviDown");
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("读取音乐包目录出错:" +
					"[音乐包目录页号 = " + (pageIdx + 1) + "], 可能是网络原因.", new Object[0]);
			Log
					.e(
							TAG,
							"prepareMusicBunch().JNSTunesSubscribe.GetMusicPackageList() returned false: pageIdx:" + pageIdx);

			// send error message to the ui
			JniThreadMgr.INSTANCE.getThreadInfo(3).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 6) {
				MusicBunchActivity curActivity = (MusicBunchActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 6278;
					curActivity.iHandler.sendMessage(msg);
				}

			}
			else if (UiCommon.INSTANCE.getCurrActivityIdx() == 7) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 6278;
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

		int bunchId = 0;
		if (null != threadParam && threadParam.containsKey("BunchId")) {
			bunchId = threadParam.getInt("BunchId");
		}
		else {
			// BunchId and RowIdxInAllBunches are both required. Without either one the method
			// returns before slot 4 is marked finished, so its status stays at 1.
			return;
		}

		int rowIdxInAllBunches = 0;
		if (null != threadParam
				&& threadParam.containsKey("RowIdxInAllBunches")) {
			rowIdxInAllBunches = threadParam.getInt("RowIdxInAllBunches");
		}
		else {
			return;
		}

		long trackList = JNSLIST.newObject(5);
		try {
			res = JNSTunesSubscribe.GetTrackList(
					DataManager.iSubscriptInstance, bunchId, 7, "", 100, 0,
					count, trackList);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.GetTrackList emitted exception");
		}

		if (res) {
			DataManager.INSTANCE.setMusicBunchDetail(trackList);
			// Splits the overall row index into a page of five and a row within it. Row 12 becomes
			// page 2, row 2, and row 4 stays on page 0, row 4. This must match the page size used
			// in prepareMusicBunch.
			DataManager.INSTANCE.iBunchPageIdx = rowIdxInAllBunches / 5;
			DataManager.INSTANCE.iBunchRowIdxInCurrPage = rowIdxInAllBunches % 5;

			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					4).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 7) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 4656;
					msg.arg1 = bunchId;
					msg.arg2 = rowIdxInAllBunches;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			// The bunch number in the tip is one-based: row index 0 is shown as 1.
			UiCommon.INSTANCE.showTipFromNakedThread("读取音乐包歌曲列表出错:" +
					"[音乐包序号 = " + (rowIdxInAllBunches + 1) + "], 可能是网络原因.", new Object[0]);
			Log
					.e(
							TAG,
							"prepareMusicBunchDetail().JNSTunesSubscribe.GetTrackList() returned false: rowIdxInAllBunches:" + rowIdxInAllBunches);

			// send message to the ui knowing data is not ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					4).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 7) {
				MusicBunchDetailActivity curActivity = (MusicBunchDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler) {
					Message msg = new Message();
					msg.what = 6278;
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
		// Without a keyValue nothing is fetched and slot 6 stays at status 1.
		if(null != threadParam && threadParam.containsKey("keyValue")){
			String keyValue = threadParam.getString("keyValue");
			
			long trackList = JNSLIST.newObject(7);
			try {
				res = JNSTunesSubscribe.SearchTrack(
						DataManager.iSubscriptInstance, 0, 0, keyValue, 1, 100,0,count, trackList, errorReturn );
			} catch (Exception e) {
				Log.e(TAG,
						"JNSTunesSubscribe.SearchTrack emitted exception");
			}

			if (res) {
				DataManager.INSTANCE.setSearchDetail(trackList);
				
				// send message to the ui knowing the data is ready
				JniThreadMgr.INSTANCE.getThreadInfo(
						6).thrdStatus = 2;
	        	
				if (UiCommon.INSTANCE.getCurrActivityIdx() == 9) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = 4660;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			} 
			else {
				UiCommon.INSTANCE.showTipFromNakedThread("搜索歌曲出错, 可能是网络原因.", new Object[0]);
				Log.e(TAG, "prepareSearchTrack().JNSTunesSubscribe.SearchTrack() returned false: keyValue:" + keyValue);

				// send message to the ui knowing data is not ready
				JniThreadMgr.INSTANCE.getThreadInfo(6).thrdStatus = 2;
	        	
				if (UiCommon.INSTANCE.getCurrActivityIdx() == 9) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = 6278;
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
		
		// Without a cap nothing is fetched and slot 5 stays at status 1.
		if(null != threadParam && threadParam.containsKey("cap")){
			String cap = threadParam.getString("cap");
			
			Log.d("JniTempThread", "start get artists");
			long artistList = JNSLIST.newObject(2);
			try {
				res = JNSTunesSubscribe.SearchArtist(
						DataManager.iSubscriptInstance, 0, 0, cap, 2, 100,0,count, artistList, errorReturn );
			} catch (Exception e) {
				Log.e(TAG,
						"JNSTunesSubscribe.SearchArtist emitted exception");
			}

			if (res) {
				DataManager.INSTANCE.setArtistList(artistList ,cap);
				
				// send message to the ui knowing the data is ready
				JniThreadMgr.INSTANCE.getThreadInfo(
						5).thrdStatus = 2;
				Log.d("JniTempThread", "end get artists");
		
				if (UiCommon.INSTANCE.getCurrActivityIdx() == 8) {
					OnlineSearchActivity curActivity = (OnlineSearchActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = 4660;
						int artistIndicate = 0;
						// A cap of "*" maps to 0. Any other cap is mapped by its first char with
						// 'A' as 1, so "C" gives 3 and "Z" gives 26. The caller is therefore
						// expected to pass "*" or a string starting with an upper-case A–Z.
						if(cap.equals("*"))
							artistIndicate = 0;
						else
							artistIndicate = cap.charAt(0) - 'A' + 1;
						msg.arg1 = artistIndicate;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			} else {
				UiCommon.INSTANCE.showTipFromNakedThread("搜索歌手出错, 可能是网络原因.", new Object[0]);
				Log.e(TAG, "prepareServerArtist().JNSTunesSubscribe.SearchArtist() returned false");
				
				// send error message to the ui
				JniThreadMgr.INSTANCE.getThreadInfo(
						5).thrdStatus = 2;
				
				if (UiCommon.INSTANCE.getCurrActivityIdx() == 8) {
					OnlineSearchActivity curActivity = (OnlineSearchActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = 6278;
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
		Log.d("JniTempThread", "start get artists");

		DataManager.INSTANCE.resetAllArtistList();

		long artistList = JNSLIST.newObject(2);
		try {
			res = JNSTunesSubscribe.SearchArtist(
					DataManager.iSubscriptInstance, 0, 0, "*", 2, 100, 0,count, artistList, errorReturn);
		} catch (Exception e) {
			Log.e(TAG,
					"JNSTunesSubscribe.SearchArtist emitted exception");
		}

		if (res) {
			DataManager.INSTANCE.setArtistList(artistList ,"*");
			
			for(char index = 'A'; index <= 'Z'; index++){
				String cap = String.valueOf(index);
				artistList = JNSLIST.newObject(2);
				if (!JNSTunesSubscribe.SearchArtist(
						DataManager.iSubscriptInstance, 0, 0, cap, 2, 100, 0,count, artistList, errorReturn)) {
					//清空该列表, 保证如果列表存在是完整的
					DataManager.INSTANCE.resetAllArtistList();
					return;
				}
				
				DataManager.INSTANCE.setArtistList(artistList ,cap);
			}
			
			// send message to the ui knowing the data is ready
			JniThreadMgr.INSTANCE.getThreadInfo(5).thrdStatus = 2;
			Log.d("JniTempThread", "end get artists");
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == 8) {
				OnlineSearchActivity curActivity = (OnlineSearchActivity) UiCommon.INSTANCE.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 4660;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("搜索歌手出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareServerAllArtist().JNSTunesSubscribe.SearchArtist() returned false");
			
			JniThreadMgr.INSTANCE.getThreadInfo(
					5).thrdStatus = 2;
			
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
		// slot 6 stays at status 1.
		if(null != threadParam && threadParam.containsKey("ObjectId") && threadParam.containsKey("ObjectType")){
			objectId = threadParam.getInt("ObjectId");
			objectType = threadParam.getInt("ObjectType");
			
			long artistList = JNSLIST.newObject(5);
			long objInfo = JNSTunesContentInfo.newObject();
			JNSTunesContentInfo.SetObjectID( objInfo,objectId );
			JNSTunesContentInfo.SetObjectType( objInfo, objectType );
			
			Log.d("JniTempThread", "-------------prepareTrackListByArtist_start");
			
			try {
				res = JNSTunesSubscribe.GetTrackList4Obj(DataManager.iSubscriptInstance, objInfo,
						0, 100, artistList, count, errorReturn);
			} catch (Exception e) {
				Log.e(TAG,
						"JNSTunesSubscribe.SearchArtist emitted exception");
			}

			if (res) {
				
				Log.d("JniTempThread", "-------------prepareTrackListByArtist_end");
				
				DataManager.INSTANCE.setTractListByArtist(artistList);
				
				// send message to the ui knowing the data is ready
	        	JniThreadMgr.INSTANCE.getThreadInfo(
	        			6).thrdStatus = 2;
				
				
				if (UiCommon.INSTANCE.getCurrActivityIdx() == 9) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = 4660;
						curActivity.iHandler.sendMessage(msg);
					}
				}
			} else {
				UiCommon.INSTANCE.showTipFromNakedThread("搜索歌曲出错, 可能是网络原因.", new Object[0]);
				Log.e(TAG, "prepareTrackListByArtist().JNSTunesSubscribe.GetTrackList4Obj() returned false");
				
				// send message to the ui knowing data is not ready
	        	JniThreadMgr.INSTANCE.getThreadInfo(
	        			6).thrdStatus = 2;
	        	
				if (UiCommon.INSTANCE.getCurrActivityIdx() == 9) {
					OnlineSearchResultActivity curActivity = (OnlineSearchResultActivity) UiCommon.INSTANCE
							.getCurrActivity();
					if (null != curActivity && null != curActivity.iHandler ) {
						Message msg = new Message();
						msg.what = 6278;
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
		// empty list and still marks slot 10 finished.
		if(null != threadParam && threadParam.containsKey("Count")){
			int count = threadParam.getInt("Count");
		
			int[] trackCount = { 0 };
			List<AlbumInfo> albumList = new ArrayList<AlbumInfo>();
			// trackCount is a one-element out-parameter that every call overwrites. It is read
			// right after each call, so each AlbumInfo gets its own count.
			for (int i = 0; i < count; ++i) {
				String nameString = JNSBoxShell.GetLocalTracksGroupNameByAlbum(
						i, trackCount);
				AlbumInfo albumItem = new AlbumInfo(0, nameString, "",
						trackCount[0]);
				albumList.add(albumItem);
			}
	
			DataManager.INSTANCE.setLocalAlbums(albumList);
	
			JniThreadMgr.INSTANCE.getThreadInfo(10).thrdStatus = 2;
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == 15) {
				
				AlbumListActivity curActivity = (AlbumListActivity) UiCommon.INSTANCE.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 4660;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}

	/*
	 * 准备好曲库管理的歌手列表
	 */
	private void prepareLocalArtistList(Bundle threadParam) {

		if(null != threadParam && threadParam.containsKey("Count")){
			int count = threadParam.getInt("Count");
	
			int[] trackCount = { 0 };
			List<ArtistInfo> artistList = new ArrayList<ArtistInfo>();
			// Same pattern as the album list: trackCount is overwritten by each call and copied
			// into the ArtistInfo at once.
			for (int i = 0; i < count; ++i) {
				String nameString = JNSBoxShell
						.GetLocalTracksGroupNameByArtist(i, trackCount);
				ArtistInfo artistItem = new ArtistInfo(0, nameString,
						trackCount[0]);
				artistList.add(artistItem);
			}
	
			DataManager.INSTANCE.setLocalArtists(artistList);
	
			JniThreadMgr.INSTANCE.getThreadInfo(11).thrdStatus = 2;
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == 16) {
	
				ArtistListActivity curActivity = (ArtistListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 4660;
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

		if(null != threadParam && 
				threadParam.containsKey("LocalType") && threadParam.containsKey("LocalIndex")){
			int localType = threadParam.getInt("LocalType");
			int localIndex = threadParam.getInt("LocalIndex");
	
			// count and nameString are out-parameters for GetLocalTracks only. The grouped calls
			// do not use them.
			int[] count = { 0 };
			char[] nameString = new char[255];
			// 1: 全部, 2: 按专辑, 3: 按歌手
			if (1 == localType) {
				long trackList = JNSLIST.newObject(5);
				JNSBoxShell.GetLocalTracks(0, 1000, trackList, count,
						nameString);
	
				DataManager.INSTANCE.setLocalMusicListAll(trackList);
			} else if (2 == localType) {
				long trackList = JNSCircleQ.newObject(5);
				JNSBoxShell.GetLocalTracksGroupTrackListByAlbum(localIndex,
						trackList);
	
				DataManager.INSTANCE.setLocalMusicAlbumList(trackList);
			} else if (3 == localType) {
				long trackList = JNSCircleQ.newObject(5);
				JNSBoxShell.GetLocalTracksGroupTrackListByArtist(localIndex,
						trackList);
	
				DataManager.INSTANCE.setLocalMusicArtistList(trackList);
			}
	
			JniThreadMgr.INSTANCE.getThreadInfo(12).thrdStatus = 2;
	
			if (UiCommon.INSTANCE.getCurrActivityIdx() == 17) {
	
				MusicListActivity curActivity = (MusicListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 4660;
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
		long dataList = JNSLIST.newObject(11);
		char errorReturn[] = { 0 };

		boolean res = false;
		try {
			// The list object is created before the call but is handed to DataManager only when
			// the call succeeds.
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
					13).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 18) {
				SubscribeListActivity curActivity = (SubscribeListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 4660;
					curActivity.iHandler.sendMessage(msg);
				}
			}
			return;
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户订阅的榜单列表出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareSubscribeList().JNSTunesSubscribe.GetSubscribeObjList() returned false");

			// send error message to the ui
			JniThreadMgr.INSTANCE.getThreadInfo(
					13).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 18) {
				SubscribeListActivity curActivity = (SubscribeListActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 6278;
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
		int objectType = 200;
		// Both keys must be present. If either is missing, the request uses id 0 with type 200.
		if (null != threadParam && threadParam.containsKey("SubscribeId")
				&& threadParam.containsKey("ObjectType")) {
			objectId = threadParam.getInt("SubscribeId");
			objectType = threadParam.getInt("ObjectType");
		}
		long dataList = JNSLIST.newObject(5);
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
					14).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 19) {
				SubscribeListDetailActivity curActivity = (SubscribeListDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 4660;
					// arg1 returns the requested subscription id to the activity.
					msg.arg1 = objectId;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户订阅的榜单的歌曲列表出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareSubscribeListDetail().JNSTunesSubscribe.GetTrackList4Obj() returned false");

			// send message to the ui knowing data is not ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					14).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 19) {
				SubscribeListDetailActivity curActivity = (SubscribeListDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 6278;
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
		long dataList = JNSLIST.newObject(11);
		char errorReturn[] = { 0 };

		boolean res = false;
		try {
			// The tag list is stored only on success. On failure, only the tip and 6278 are
			// produced.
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
					15).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 20) {
				UserFavoriteActivity curActivity = (UserFavoriteActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 4660;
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
					15).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 20) {
				UserFavoriteActivity curActivity = (UserFavoriteActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity && null != curActivity.iHandler ) {
					Message msg = new Message();
					msg.what = 6278;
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
		int objectType = 200;
		// Both keys must be present. If either is missing, the request uses id 0 with type 200.
		if (null != threadParam && threadParam.containsKey("FavoriteId")
				&& threadParam.containsKey("ObjectType")) {
			favoriteId = threadParam.getInt("FavoriteId");
			objectType = threadParam.getInt("ObjectType");
		}
		long dataList = JNSLIST.newObject(5);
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
					16).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 21) {
				UserFavoriteDetailActivity curActivity = (UserFavoriteDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 4660;
					// arg1 returns the requested favorite id to the activity.
					msg.arg1 = favoriteId;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户收藏下的歌曲列表出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareUserFavorDetail().JNSTunesSubscribe.GetTrackList4Obj() returned false");

			// send message to the ui knowing data is not ready
			JniThreadMgr.INSTANCE.getThreadInfo(
					16).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 21) {
				UserFavoriteDetailActivity curActivity = (UserFavoriteDetailActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 6278;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}

	}

	// 获取用户信息
	private void prepareAccountInfo(Bundle threadParam) {
		// One-char out-buffer for GetAccountInfo. Only the success flag is used here, and nothing
		// is stored in DataManager.
		char[] accoutInfo = { 0 };
		boolean res = false;
		try {
			res = JNSBoxShell.GetAccountInfo(accoutInfo);
		} catch (Exception e) {
			Log.e(TAG, "JNSBoxShell.GetAccountInfo emitted exception");
		}
		// Success and failure both mark slot 7 finished. They differ only in the message code,
		// 4660 or 6278, and the failure tip.
		if (res) {
			JniThreadMgr.INSTANCE.getThreadInfo(7).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 11) {
				AccountInfoActivity curActivity = (AccountInfoActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 4660;
					curActivity.iHandler.sendMessage(msg);
				}
			}

		} else {
			UiCommon.INSTANCE.showTipFromNakedThread("获取用户信息出错, 可能是网络原因.", new Object[0]);
			Log.e(TAG, "prepareAccountInfo().JNSBoxShell.GetAccountInfo() returned false");

			JniThreadMgr.INSTANCE.getThreadInfo(7).thrdStatus = 2;

			if (UiCommon.INSTANCE.getCurrActivityIdx() == 11) {
				AccountInfoActivity curActivity = (AccountInfoActivity) UiCommon.INSTANCE
						.getCurrActivity();
				if (null != curActivity) {
					Message msg = new Message();
					msg.what = 6278;
					curActivity.iHandler.sendMessage(msg);
				}
			}
		}
	}
}
