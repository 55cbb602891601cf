/*
 * Caches the music data that native code produces and tells the screens whether it is ready yet.
 * Each prepare method puts its arguments in a Bundle and starts a numbered JniThreadMgr task. The
 * matching setter turns a native list handle into Java beans. The matching getter returns the
 * cached list only once JniThreadMgr reports that task's data as prepared, and null before that.
 * Most setters also keep the newest native handle and free the one it replaces. init() must
 * succeed before the native objects are used, and doOnAppFin() releases them at exit.
 */
package com.torvira.music.comm;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.torvira.music.bean.AccountInfo;
import com.torvira.music.bean.AlbumInfo;
import com.torvira.music.bean.ArtistInfo;
import com.torvira.music.bean.LocalMusicInfo;
import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.bean.MusicBunchInfo;
import com.torvira.music.bean.PlayBoardInfo;
import com.torvira.music.bean.SubscribeListInfo;
import com.torvira.music.bean.UserFavoriteInfo;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSCircleQ;
import com.torvira.music.modal.JNSLIST;
import com.torvira.music.modal.JNSTunesSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DataManager {
	INSTANCE;

	private static final String TAG = "DataManager";
	// 当前页中用户最后操作的乐库的“乐库行序”
	public int iBunchRowIdxInCurrPage = 0;
	/**
	 * Zero-based page of the bunch list now shown. It drives the wrap-around paging and the page
	 * check in prepareMusicBunchDetail.
	 */
	public int iBunchPageIdx = 0;
	/**
	 * -1 until a page count is stored. moveToNextBunchPage treats any page at or past count-1 as
	 * the last one.
	 */
	public int iBunchPageCount = -1;
	public int iBunchCount = -1;

	// /////////////////////////////////////////////////////////////////////////////
	// JNI中搜索和下载
	// /////////////////////////////////////////////////////////////////////////////
	public static final String RECOMMEND_ARTIST_FLG = "*";

	public static final int MUSIC_LIST_TYPE_SBTT = 0x1111;
	// *************************************************//
	// 播放面板 ~ 推荐列表
	// *************************************************//
	private List<PlayBoardInfo> iCurrBoardList = new ArrayList<PlayBoardInfo>();

	// 播放面板 ~ 推荐列表的具体内容
	private List<MusicBasicInfo> iCurrBoardDetailList = new ArrayList<MusicBasicInfo>();

	// 特惠音乐主页展示的歌曲列表的具体内容
	private List<MusicBasicInfo> iSpclMusicDetailList = new ArrayList<MusicBasicInfo>();

	// 所有歌手的列表（按照全字母分组）
	private Map<String, List<ArtistInfo>> iAllArtistList = new HashMap<String, List<ArtistInfo>>();

	// 搜索结果
	private List<MusicBasicInfo> iSearchResultList = new ArrayList<MusicBasicInfo>();

	// 歌手的所有单曲列表
	private List<MusicBasicInfo> iTrackListByArtist = new ArrayList<MusicBasicInfo>();

	// *************************************************//
	// 乐窝
	// *************************************************//

	// 乐窝箱子列表
	private List<MusicBunchInfo> iMusicBunchList = new ArrayList<MusicBunchInfo>();

	// 乐窝箱子中的歌曲列表
	private List<MusicBasicInfo> iMusicBunchDetailList = new ArrayList<MusicBasicInfo>();

	// 已订阅列表
	private List<SubscribeListInfo> iSubscribeList = new ArrayList<SubscribeListInfo>();

	// 已收藏的列表
	private List<UserFavoriteInfo> iUserFavoriteList = new ArrayList<UserFavoriteInfo>();

	// 已订阅的列表数据
	private List<MusicBasicInfo> iSubscribeDetailList = new ArrayList<MusicBasicInfo>();

	// 已收藏的列表上的数据
	private List<MusicBasicInfo> iUserFavoriteDetailList = new ArrayList<MusicBasicInfo>();

	// *************************************************//
	// 本地音乐
	// *************************************************//
	private List<LocalMusicInfo> iLocalMusic = new ArrayList<LocalMusicInfo>();
	/**
	 * Three local track lists, one per listing type. getTrackList picks among them by
	 * iLocalMusicListType.
	 */
	private List<MusicBasicInfo> iLocalMusicAllList = new ArrayList<MusicBasicInfo>();
	private List<MusicBasicInfo> iLocalMusicAlbumList = new ArrayList<MusicBasicInfo>();
	private List<MusicBasicInfo> iLocalMusicArtistList = new ArrayList<MusicBasicInfo>();
	private List<ArtistInfo> iLocalArtistList = new ArrayList<ArtistInfo>();
	private List<AlbumInfo> iLocalAlbumList = new ArrayList<AlbumInfo>();
	/**
	 * Native list handles currently owned by the cached lists below; 0 means none is held. Each
	 * setter frees the previous nonzero handle before storing the new one, so at most one handle
	 * per list stays alive.
	 */
	private long iBoardDetailTrackListEx =0;
	private long iSBTTTrackListEx =0;
	private long pBunchTrackList =0;
	private long pSearchResultList =0;
	private long pMusicBunchDetailList =0;
	private long pSubscribeDetailList =0;
	private long pUserFavoriteDetailList =0;
	private long pAllArtistList =0;
	private long pTrackListByArtist =0;
	
	
	/**
	 * 1 selects all songs, 2 album tracks and 3 artist tracks in getTrackList, matching the type
	 * ids that setLocalMusicCount gives its rows.
	 */
	public int iLocalMusicListType = 1;

	// *************************************************//
	// 音乐播放
	// *************************************************//
	// 加载NDK库
	static {
		// Enum constants are built before this block runs, but the native objects below are
		// created after it. The library is therefore loaded before any JNSBoxShell or
		// JNSTunesSubscribe instance exists.
		System.loadLibrary("nboxand");
	}

	public static JNSBoxShell iNSBoxShellObj = new JNSBoxShell();
	public static JNSTunesSubscribe iNSBoxSubscribeObj = new JNSTunesSubscribe();
	/**
	 * Set by init() and passed to CleanUp in staticCleanUp at exit.
	 */
	public static long iSubscriptInstance = 0;//下载实例ID

	/**
	 * Returns 0 on success and -100 if SetUp reports failure or anything throws. The subscribe
	 * setup, the instance id and the payment registrations happen only after the shell SetUp
	 * succeeds.
	 */
	public int init() {
		int liRet = 0;
		try {
			// SetUp gets the config directory, a fixed music directory and the phone identifiers
			// read from PhoneMgr.
			if (!iNSBoxShellObj.SetUp(StorageMgr.INSTANCE.getConfDirFullPath(), "/sdcard/music/",
					PhoneMgr.INSTANCE.iIMEI, PhoneMgr.INSTANCE.iIMSI,
					PhoneMgr.INSTANCE.iPhoneNumber)) {
				// TODO 初始化JNI失败怎么办？
				Log.e(TAG, "iNSBoxShellObj.SetUp() error");
				liRet = -100;
			} else {
				iNSBoxSubscribeObj.SetUp();
				Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^init()-SubscribeInstance()");
				// Kept in a static field so that the static staticCleanUp can release the same
				// instance.
				iSubscriptInstance = JNSBoxShell.SubscribeInstance();
				JNSBoxShell.SetPaymentImplement(1);
				JNSBoxShell.SetPaymentImplement(2);
				JNSBoxShell.SetPaymentImplement(3);

			}
		} catch (Exception e) {
			e.printStackTrace();
			liRet = -100;
		}
		return liRet;
	}

	
	/**
	 * Hands an empty message for the bunch screen to UiCommon.sendMessage, which does nothing
	 * with it, and always returns 1.
	 */
	public static int sendMessageToBunch() {
		Message msg = new Message();
		UiCommon.INSTANCE.sendMessage(msg, UiCommon.ACTIVITY_IDX_MUSIC_BUNCH);
		return 1;
	}
	/**
	 * Starts the board task; getPlayBoard returns null until it finishes.
	 */
	public int preparePlayBoard() {
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_BOARD, null);
	}

	/**
	 * The board id travels in the Bundle under "BoardId" for the task thread to read.
	 */
	public int preparePlayBoardDetail(int pBoardId) {
		Bundle data = new Bundle();
		data.putInt("BoardId", pBoardId);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_BOARD_DETAIL, data);
	}

	public int prepareSpclMusicDetail() {
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_SBTT, null);
	}

	public int prepareArtists() {
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_ARTIST_LIST, null);
	}
	/**
	 * The letter key ("*" or A to Z after resetAllArtistList) is passed as "cap". The task result
	 * is then stored under that key by setArtistList.
	 */
	public int prepareArtists(String cap) {
		Bundle data = new Bundle();
		data.putString("cap",cap);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_ARTIST_LIST,data);
	}
	/**
	 * Shares its task with the search request. Only ObjectType 4 and the absence of keyValue tell
	 * the two apart.
	 */
	public int prepareTrackListByArtist(int pObjectId) {
		Bundle data = new Bundle();
		data.putInt("ObjectId", pObjectId);
		data.putInt("ObjectType", 4);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL, data);
	}

	public int prepareSearchDetail(int pObjectId, String keyValue) {
		Bundle data = new Bundle();
		data.putInt("ObjectId", pObjectId);
		data.putString("keyValue", keyValue);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL, data);
	}

	/**
	 * Direction is encoded as an int: 0 when moving forward (down), -1 when moving back.
	 */
	public int prepareMusicBunch(int pPageIdx, boolean pIsNaviDown) {
		Bundle data = new Bundle();
		data.putInt("pageIdx", pPageIdx);
		data.putInt("isNaviDown", (pIsNaviDown) ? 0 : -1);

		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_MUSIC_BUNCH, data);
	}

	/*
	 * 转入下一页
	 */
	public void moveToNextBunchPage() {
		// Wraps around: with 3 pages, index 2 goes to 0, and index 0 goes to 1.
		int iNewPageIdx = (iBunchPageIdx < iBunchPageCount - 1) ? iBunchPageIdx + 1
				: 0;
		prepareMusicBunch(iNewPageIdx, true);
	}

	/*
	 * 转入上一页
	 */
	public void moveToPrevBunchPage() {
		// Wraps backwards: with 3 pages, index 0 goes to 2.
		int iNewPageIdx = (iBunchPageIdx == 0) ? iBunchPageCount - 1
				: iBunchPageIdx - 1;
		prepareMusicBunch(iNewPageIdx, false);
	}

	/*
	 * 取得当前用户最后操作的箱子
	 */
	public MusicBunchInfo getCurrMusicBunch() {
		// Precondition: the bunch task must be prepared, or getMusicBunches returns null and this
		// call throws. The row index must also lie within the current page's list.
		return getMusicBunches().get(iBunchRowIdxInCurrPage);
	}

	/**
	 * Takes a row index across all bunches and returns -1 without starting a task if that row is
	 * not on the current page. Otherwise it returns what startNewJniThread returns.
	 */
	public int prepareMusicBunchDetail(int pRowIdxInAllBunches) {
		int iRetCode = 0;
		// 将要准备的箱子不在当前乐窝页中（每页5个箱子）
		if (pRowIdxInAllBunches / UiCommon.MAX_ITEM_PER_PAGE_BUNCH != iBunchPageIdx) {
			iRetCode = -1;
		} else {
			Bundle data = new Bundle();
			// The cached list holds only the current page, so the row within the page is used: 12
			// % 5 = 2.
			data.putInt("BunchId", iMusicBunchList.get(
					pRowIdxInAllBunches % UiCommon.MAX_ITEM_PER_PAGE_BUNCH).getId());
			data.putInt("RowIdxInAllBunches", pRowIdxInAllBunches);
			iRetCode = JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_MUSIC_BUNCH_DETAIL, data);

		}
		return iRetCode;
	}

	public int prepareSubscribeList() {
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_SUBSCRIBE_LIST, null);
	}

	public int prepareSubscribeMusicList(int pSubscribeId, int pObjectType) {
		Bundle data = new Bundle();
		data.putInt("SubscribeId", pSubscribeId);
		data.putInt("ObjectType", pObjectType);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_SUBSCRIBE_LIST_DETAIL, data);
	}

	public int prepareUserFavorite() {
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_USER_FAVOR, null);
	}

	public int prepareUserFavoriteList(int pFavoriteId, int pObjectType) {
		Bundle data = new Bundle();
		data.putInt("FavoriteId", pFavoriteId);
		data.putInt("ObjectType", pObjectType);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_USER_FAVOR_DETAIL, data);
	}

	/*
	 * 准备本地音乐数据
	 */
	public int prepareLocalMusicCount() {
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_LOCSL_MUSIC, null);
	}

	/*
	 * 准备本地音乐列表
	 */
	public int prepareLocalMusicList(int pLocalType, int pLocalIndex) {
		Bundle data = new Bundle();
		data.putInt("LocalType", pLocalType);
		data.putInt("LocalIndex", pLocalIndex);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_LOCAL_MUSIC_LIST, data);
	}

	public int prepareLocalAlbums(int pLocalAlbumCount) {
		Bundle data = new Bundle();
		data.putInt("Count", pLocalAlbumCount);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_LOCAL_ALBUM_LIST, data);

	}

	public int prepareLocalArtists(int pLocalArtistCount) {
		Bundle data = new Bundle();
		data.putInt("Count", pLocalArtistCount);
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_LOCAL_ARTIST_LIST, data);
	}

	public int prepareAccountInfo() {
		return JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_ACCOUNT_INFO, null);
	}
	

	/**
	 * The native list handle is passed as its decimal string form under "ptrList", so the task
	 * must parse it back to a long.
	 */
	public int preparePlayAll(long ptrList,int pActiIdx){ 
		Bundle data = new Bundle();
		data.putString("ptrList", String.valueOf(ptrList));
		data.putInt("actiIdx", pActiIdx);
		return	JniThreadMgr.INSTANCE.startNewJniThread(JniThreadMgr.JNITASK_PLAY_ALL,data); 

 	}

	/*
	 * 取得当前播放面板
	 */
	public List<PlayBoardInfo> getPlayBoard() {
		// Null means the board task has not finished; callers must check before use.
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_BOARD) ? iCurrBoardList
				: null;
	}

	/*
	 * 取得当前某列表的所有歌曲
	 */
	public List<MusicBasicInfo> getPlayBoardMusicList(int pBoardId) {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_BOARD_DETAIL) ? iCurrBoardDetailList
				: null;
	}

	/*
	 * 取得特惠主页音乐面板
	 */
	public List<MusicBasicInfo> getMusicListByType(int pType) {
		if (JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_SBTT)) {
			return iSpclMusicDetailList;
		}

		return null;
	}

	/*
	 * 取得当前的所有歌手（第一级显示用）
	 */
	public List<ArtistInfo> getArtists(String cap) {
		List<ArtistInfo> artistList = null;
		if (JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_ARTIST_LIST)) {
			// Can still be null when data is prepared, because resetAllArtistList maps every
			// letter to null until setArtistList fills it.
			artistList = iAllArtistList.get(cap);
			Log.d(TAG, "getArtists success:["+cap+"]:"+artistList);
		}
		return artistList;
	}
	public Map<String, List<ArtistInfo>> getArtists() {
		
		if (JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_ARTIST_LIST)) {
			// Returns the live map itself, so changes by the caller affect the cache.
			return iAllArtistList;
		}
		return null;
	}
	public long getPtrTrackListByArtist(){
		return pTrackListByArtist;
	}
	/*
	 * 取得（下载）某歌手的所有单曲
	 */
	public List<MusicBasicInfo> getMusicListBySingerId(int pSingerId) {
		if (JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL)) {
			// This and getMusicListBySearchingText share one task flag, so either list is returned
			// once any search-detail task has finished.
			return iTrackListByArtist;
		}

		return null;
	}

	/*
	 * 取得搜索结果
	 */
	public List<MusicBasicInfo> getMusicListBySearchingText(String keyWord) {
		if (JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_ONLINE_SEARCH_DETAIL)) {
			return iSearchResultList;
		}
		
		return null;
	}

	/**
	 * The local list of the current type (all songs, an album or an artist). Unlike
	 * getLocalMusicListAll(), this returns the list whether or not its task has finished.
	 */
	public List<MusicBasicInfo> getTrackList() {
		// Any type other than 2 or 3 falls back to the all-songs list.
		return iLocalMusicListType == 2 ? iLocalMusicAlbumList
				: iLocalMusicListType == 3 ? iLocalMusicArtistList : iLocalMusicAllList;
	}

	public List<MusicBunchInfo> getMusicBunches() {
		if (JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_MUSIC_BUNCH)) {
			return iMusicBunchList;
		}
		
		return null;
	}

	public List<MusicBasicInfo> getMusicBunchMusicList(int pBunchId) {
		if (JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_MUSIC_BUNCH_DETAIL)) {
			return iMusicBunchDetailList;
		}
		
		return null;
	}

	public List<SubscribeListInfo> getSubscribeList() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_SUBSCRIBE_LIST) ? iSubscribeList
				: null;
	}

	public List<MusicBasicInfo> getSubscribeMusicList() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_SUBSCRIBE_LIST_DETAIL) ? iSubscribeDetailList
				: null;
	}

	public List<MusicBasicInfo> getUserFavoriteList() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_USER_FAVOR_DETAIL) ? iUserFavoriteDetailList
				: null;
	}

	public List<UserFavoriteInfo> getUserFavorite() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_USER_FAVOR) ? iUserFavoriteList
				: null;
	}
	

	
	/**
	 * Rebuilds the Java list first and frees the old native list only afterwards. At that point no
	 * cached bean still wraps it, and ptr becomes the owned handle. The walk ends when
	 * JNSLIST.next returns 0; a first of 0 leaves the list empty.
	 */
	public void setUserFavoriteDetail(long ptr) {

		iUserFavoriteDetailList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iUserFavoriteDetailList.add(new MusicBasicInfo(index));
		}
		if(pUserFavoriteDetailList!=0)
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesTrackInfo,pUserFavoriteDetailList);
		pUserFavoriteDetailList = ptr;
		
	}

	/**
	 * Wraps each node without keeping or freeing ptr; only the Java list is replaced.
	 */
	public void setFavoriteList(long ptr) {
		iUserFavoriteList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iUserFavoriteList.add(new UserFavoriteInfo(index));
		}
		
	}
	public long getFavoriteDetailList() {
		return pUserFavoriteDetailList;
	}
	/**
	 * Follows the same swap as setUserFavoriteDetail: the old handle is freed as track info after
	 * the list is rebuilt from ptr.
	 */
	public void setSubscribeMusicList(long ptr) {
		iSubscribeDetailList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iSubscribeDetailList.add(new MusicBasicInfo(index));
		}
		if(pSubscribeDetailList!=0)
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesTrackInfo,pSubscribeDetailList);
		pSubscribeDetailList = ptr;
	}
	public long getPtrSubscribeDetailList() {
		return pSubscribeDetailList;
	}
	public long getPtrMusicBunchDetailTrackList() {
		return pMusicBunchDetailList;
	}
	/**
	 * Like setFavoriteList, keeps no handle, so nothing is freed here.
	 */
	public void setSubscribeList(long ptr) {
		iSubscribeList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iSubscribeList.add(new SubscribeListInfo(index));
		}
		
	}

	/**
	 * Keeps no handle; this list is also what getTrackList returns for listing type 1.
	 */
	public void setLocalMusicListAll(long ptr) {
		iLocalMusicAllList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iLocalMusicAllList.add(new MusicBasicInfo(index));
		}
		
	}

	/**
	 * Rebuilds the bunch detail list, then frees the previous detail handle and keeps ptr.
	 */
	public void setMusicBunchDetail(long ptr) {
		iMusicBunchDetailList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iMusicBunchDetailList.add(new MusicBasicInfo(index));
		}
		if(pMusicBunchDetailList!=0)
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesTrackInfo,pMusicBunchDetailList);
		pMusicBunchDetailList= ptr;
	}
	
	public long getPtrSearchResultList() {
		return pSearchResultList;
	}
	/**
	 * Same swap as the other list setters, but this list and the board detail list are freed with
	 * type code eNSTunesTrackInfoEx. Each list must be freed with the code it uses here.
	 */
	public void setSearchDetail(long ptr) {
		iSearchResultList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iSearchResultList.add(new MusicBasicInfo(index));
		}
		if(pSearchResultList!=0)
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesTrackInfoEx,pSearchResultList);
		pSearchResultList = ptr;
	}

	/**
	 * Shares its task flag with setSearchDetail but keeps a separate handle, freed as track info
	 * rather than the Ex type.
	 */
	public void setTrackListByArtist(long ptr) {
		iTrackListByArtist.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iTrackListByArtist.add(new MusicBasicInfo(index));
		}
		if(pTrackListByArtist!=0)
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesTrackInfo,pTrackListByArtist);		
		pTrackListByArtist =ptr;
	}

	/**
	 * Board entries are wrapped as PlayBoardInfo; no handle is kept or freed.
	 */
	public void setPlayBoard(long ptr) {
		iCurrBoardList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iCurrBoardList.add(new PlayBoardInfo(index));
		}
		
	}
	
	public long getPtrSBTTTrackList() {
		return iSBTTTrackListEx;
	}
	public long getPtrBoardDetailTrackListEx() {
		return iBoardDetailTrackListEx;
	}
	/**
	 * The board detail handle is freed with the Ex type code, like the search list.
	 */
	public void setPlayBoardDetail(long ptr) {
		iCurrBoardDetailList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iCurrBoardDetailList.add(new MusicBasicInfo(index));
		}
		if(iBoardDetailTrackListEx!=0)
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesTrackInfoEx,iBoardDetailTrackListEx);
		iBoardDetailTrackListEx = ptr;
	}

	/**
	 * The special-offer list is freed with the plain track info code, although its field name ends
	 * in Ex.
	 */
	public void setSpclMusicDetail(long ptr) {
		iSpclMusicDetailList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iSpclMusicDetailList.add(new MusicBasicInfo(index));
		}
		if(iSBTTTrackListEx!=0)
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesTrackInfo,iSBTTTrackListEx);		
		iSBTTTrackListEx = ptr;
	}
	
	/**
	 * Bunch pages are freed with type code eNSTunesMusicPackageInfo when replaced.
	 */
	public void setMusicBunch(long ptr) {
		// The cache holds only the current page's bunches, which is why prepareMusicBunchDetail
		// indexes it modulo the page size.
		iMusicBunchList.clear();
		for (long index = JNSLIST.first(ptr); index != 0; index = JNSLIST
				.next(ptr, index)) {
			iMusicBunchList.add(new MusicBunchInfo(index));
		}		
		if(pBunchTrackList!=0){
			JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesMusicPackageInfo,pBunchTrackList);
		}
		pBunchTrackList = ptr;
		
	}

	/**
	 * Stores a fresh list under the given letter, so other letters' lists remain cached. Only one
	 * handle field exists, so loading any letter frees the handle from the previous load, whatever
	 * letter that was.
	 */
	public void setArtistList(long ptr,String cap) {
		long index = JNSLIST.first(ptr);
		List<ArtistInfo> artistList = new ArrayList<ArtistInfo>();
		for (; index != 0; index = JNSLIST
				.next(ptr, index)) {
			artistList.add(new ArtistInfo(index));
		}
		iAllArtistList.put(cap, artistList);
		
		if(pAllArtistList!=0)
		JNSLIST.deleteObject(JNSTunesSubscribe.eNSTunesArtistInfo,pAllArtistList);
		pAllArtistList = ptr;
		 
	}
	/**
	 * Copies id, name, info and count into new AlbumInfo objects rather than keeping the caller's
	 * instances; an empty input leaves the cache empty.
	 */
	public void setLocalAlbums(List<AlbumInfo> pAlbumList) {

		iLocalAlbumList.clear();
		for (int index = 0; index < pAlbumList.size(); index++) {
			iLocalAlbumList.add(new AlbumInfo(pAlbumList.get(index).getId(), pAlbumList.get(
					index).getName(), pAlbumList.get(index).getInfor(), pAlbumList.get(index)
					.GetCount()));
		}
		
	}

	public List<AlbumInfo> getLocalAlbums() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_LOCAL_ALBUM_LIST) ? iLocalAlbumList
				: null;
	}

	/**
	 * Copies id, full name and count into new ArtistInfo objects, clearing the cache first.
	 */
	public void setLocalArtists(List<ArtistInfo> pArtistList) {
		iLocalArtistList.clear();
		for (int index = 0; index < pArtistList.size(); index++) {
			iLocalArtistList.add(new ArtistInfo(pArtistList.get(index).getId(), pArtistList
					.get(index).getFullname(), pArtistList.get(index).GetCount()));
		}
		
	}

	public List<ArtistInfo> getLocalArtists() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_LOCAL_ARTIST_LIST) ? iLocalArtistList
				: null;
	}

	/*
	 * 设置本地单曲列表
	 */
	public void setLocalMusicAlbumList(long ptr) {
		// Walks a circular queue, where Next would wrap around forever. It adds First before any
		// test and stops right after adding Last, so a one-element queue yields one entry.
		iLocalMusicAlbumList.clear();
		long pCurrListInfo = JNSCircleQ.First(ptr);
		long pLastListInfo = JNSCircleQ.Last(ptr);

		while (true) {
			iLocalMusicAlbumList.add(new MusicBasicInfo(pCurrListInfo));
			if (pCurrListInfo == pLastListInfo) {
				break;
			}
			pCurrListInfo = JNSCircleQ.Next(ptr, pCurrListInfo);
		}
		
	}

	public List<MusicBasicInfo> getLocalMusicListAlbum(int pOrderType) {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_LOCAL_MUSIC_LIST) ? iLocalMusicAlbumList
				: null;
	}

	/**
	 * Same circular walk as setLocalMusicAlbumList, filling the artist track list.
	 */
	public void setLocalMusicArtistList(long ptr) {
		iLocalMusicArtistList.clear();
		long pCurrListInfo = JNSCircleQ.First(ptr);
		long pLastListInfo = JNSCircleQ.Last(ptr);

		while (true) {
			iLocalMusicArtistList.add(new MusicBasicInfo(pCurrListInfo));
			if (pCurrListInfo == pLastListInfo) {
				break;
			}
			pCurrListInfo = JNSCircleQ.Next(ptr, pCurrListInfo);
		}
		
	}

	public List<MusicBasicInfo> getLocalMusicListArtist(int pOrderType) {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_LOCAL_MUSIC_LIST) ? iLocalMusicArtistList
				: null;
	}

	public List<MusicBasicInfo> getLocalMusicListAll() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_LOCAL_MUSIC_LIST) ? iLocalMusicAllList
				: null;
	}
	
	
	/**
	 * Rows are added in the order all, album, artist with type ids 1, 2, 3, although the
	 * parameters come as all, artist, album.
	 */
	public void setLocalMusicCount(int pAllCount, int pArtistCount,
			int pAlbumCount) {
		iLocalMusic.clear();
		iLocalMusic.add(new LocalMusicInfo(1, "所有歌曲", pAllCount));
		iLocalMusic.add(new LocalMusicInfo(2, "专辑", pAlbumCount));
		iLocalMusic.add(new LocalMusicInfo(3, "歌手", pArtistCount));
	}

	public List<LocalMusicInfo> getLocalMusic() {
		return JniThreadMgr.INSTANCE
				.isDataPrepared(JniThreadMgr.JNITASK_LOCSL_MUSIC) ? iLocalMusic
				: null;
	}

	// 返回0为正确，-1为错误
	public int doOnAppFin() {
		// Maps any nonzero native cleanup code to -1.
		int liRet = 0;
		long liErrCode = 0;

		liErrCode = staticCleanUp();
		if (liErrCode != 0)
			liRet = -1;

		return liRet;
	}

	// 给NDK应用程序一个退出的机会
	private static long staticCleanUp() {
		// Runs both CleanUp calls in turn. A nonzero code from the second call replaces the
		// first's; if only the first fails, its code is returned.
		long liRetCode = 0;

		liRetCode = JNSTunesSubscribe.CleanUp(5);

		long liSubRetCode = JNSTunesSubscribe.CleanUp(iSubscriptInstance);
		if (liSubRetCode != 0)
			liRetCode = liSubRetCode;

		return liRetCode;

	}


	/**
	 * Always returns null.
	 */
	public AccountInfo getAccountInfo() {
		return null;
	}

	/**
	 * Does nothing until the bunch page is prepared. On row 2 of page 1 with 5 per page, row 3 of
	 * 5 moves to global row 1*5+2+1 = 8; on the last row it loads the next page.
	 */
	public void moveToNextBunch() {
		List<MusicBunchInfo> musicBunches = getMusicBunches();
		if (musicBunches != null) {
			int bunchCntInThisPage = musicBunches.size();
			if (iBunchRowIdxInCurrPage < bunchCntInThisPage - 1) {
				prepareMusicBunchDetail(iBunchPageIdx * UiCommon.MAX_ITEM_PER_PAGE_BUNCH
						+ iBunchRowIdxInCurrPage + 1);
			} else {
				moveToNextBunchPage();
			}
		}
	}

	/**
	 * Mirror of moveToNextBunch: row 0 loads the previous page; otherwise row r moves to global
	 * row page*5+r-1.
	 */
	public void moveToPrevBunch() {
		List<MusicBunchInfo> musicBunches = getMusicBunches();
		if (musicBunches != null) {
			if (iBunchRowIdxInCurrPage > 0) {
				prepareMusicBunchDetail(iBunchPageIdx * UiCommon.MAX_ITEM_PER_PAGE_BUNCH
						+ iBunchRowIdxInCurrPage - 1);
			} else {
				moveToPrevBunchPage();
			}
		}
	}
	/**
	 * Leaves 27 keys, "*" plus A to Z, each mapped to null. getArtists(cap) then gives null for a
	 * letter until setArtistList stores its list.
	 */
	public void resetAllArtistList(){
		iAllArtistList.clear();
		iAllArtistList.put(RECOMMEND_ARTIST_FLG, null);
		for (char i='A';i<='Z';i++){
			iAllArtistList.put(String.valueOf(i), null);
		}
	}

}
