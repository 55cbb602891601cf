/*
 * Declares the Java side of a native subscription and music-catalog interface: 22 integer type
 * codes, static native entry points and empty instance hooks whose names begin with JArrive. Every
 * static native takes a long named obj first, and the class declares no fields, so any state lives
 * behind that value on the native side. Requests come in two shapes: Asyn* methods, which add
 * callback and callobj longs and return a boolean or int, and blocking methods, which pass results
 * back through arrays the caller allocates, such as int[] total and char[] error. SetUp is the
 * only instance native, so it alone receives this object.
 */
package com.torvira.music.modal;

public class JNSTunesSubscribe {
    /**
     * The 22 codes cover every value from 1 to 22 exactly once, so a new code needs a value
     * outside that range to stay distinct. Nothing in this class reads them.
     */
    public static final int eNSTunesAlbumInfo = 3;
    public static final int eNSTunesArtistInfo = 2;
    public static final int eNSTunesContentInfo = 11;
    public static final int eNSTunesLogInfo = 17;
    public static final int eNSTunesLyricInfo = 18;
    public static final int eNSTunesMusicPackageInfo = 4;
    public static final int eNSTunesQuestion = 20;
    public static final int eNSTunesQuestionAnswer = 19;
    public static final int eNSTunesRingInfo = 6;
    public static final int eNSTunesSectionInfo = 8;
    public static final int eNSTunesSectionInfoEx = 9;
    public static final int eNSTunesSectionIssueInfo = 10;
    public static final int eNSTunesSectionSync = 15;
    public static final int eNSTunesSectionSyncContext = 14;
    public static final int eNSTunesSubscribeInfo = 12;
    public static final int eNSTunesSynLogInfo = 16;
    public static final int eNSTunesTrackInfo = 5;
    public static final int eNSTunesTrackInfoDaily = 21;
    public static final int eNSTunesTrackInfoEx = 7;
    public static final int eNSTunesTrackSync = 22;
    public static final int eNSTunesUnSubscribeInfo = 13;
    public static final int eNSTunesUserInfoEx = 1;

    /**
     * The list handle, track handle and int index go straight to native code. Java does no range
     * check on index, so a negative or oversized value reaches the native side unchanged.
     */
    public static native boolean AddTrack(long obj, long list, long track, int index);

    /**
     * Every Asyn* entry point has the same layout: obj, then callback and callobj as raw longs,
     * then the request arguments. Because the result is only a boolean or an int, response data
     * cannot come back through the call itself.
     */
    public static native boolean AsynActivateByMobile(long obj, long callback, long callobj);

    public static native boolean AsynBindAccount(long obj, long callback, long callobj);

    public static native boolean AsynCheckPhoneIsBanded(long obj, long callback, long callobj);

    public static native boolean AsynCheckSubscribe(long obj, long callback, long callobj, long sectionId);

    public static native boolean AsynCreateAccount(long obj, long callback, long callobj);

    public static native boolean AsynCreateRandAccount(long obj, long callback, long callobj);

    /**
     * Unlike most Asyn* methods this returns an int rather than a boolean. The url and path
     * Strings are passed as given, so a null reaches the native side as a null reference.
     */
    public static native int AsynDownloadAFile(long obj, long callback, long callobj, int type, String url, String path);

    public static native boolean AsynGetAccount(long obj, long callback, long callobj);

    public static native boolean AsynGetAccountInfoEx(long obj, long callback, long callobj);

    public static native boolean AsynGetCurrentUser(long obj, long callback, long callobj);

    public static native boolean AsynGetDNAQuestions(long obj, long callback, long callobj);

    public static native boolean AsynGetDNAQuestionsResult(long obj, long callback, long callobj, long questions, String answer, String tag);

    /**
     * Paged requests take pageIndex and pageSize as plain ints. Java enforces no bounds, so
     * whether pages count from 0 or 1, and what a zero or negative size does, is left to the
     * native side.
     */
    public static native boolean AsynGetDailyMusicList(long obj, long callback, long callobj, int pageIndex, int pageSize);

    /**
     * packageId and parentId are longs here but ints in the blocking GetMusicPackageList, so ids
     * beyond the int range can only be sent through this method.
     */
    public static native boolean AsynGetMusicPackageList(long obj, long callback, long callobj, long packageId, long parentId, int pageIndex, int pageSize);

    public static native boolean AsynGetPhoneInfo(long obj, long callback, long callobj);

    public static native boolean AsynGetProxyNearby(long obj, long callback, long callobj);

    public static native boolean AsynGetRingList(long obj, long callback, long callobj, long ringId, String keyword, int pageIndex, int pageSize);

    public static native boolean AsynGetSectionList(long obj, long callback, long callobj, int pageIndex, int pageSize);

    public static native boolean AsynGetSectionListEx(long obj, long callback, long callobj, int type, int pageIndex, int pageSize);

    public static native boolean AsynGetSectionTrackList(long obj, long callback, long callobj, long sectionId, int pageIndex, int pageSize);

    /**
     * sectionId is an int here, while AsynGetSectionTrackList takes a long. The int issueNo has a
     * same-named counterpart in the parameters of JArriveAsynGetSectionTrackListEx.
     */
    public static native boolean AsynGetSectionTrackListEx(long obj, long callback, long callobj, int sectionId, int issueNo, int pageIndex, int pageSize);

    public static native boolean AsynGetSubscribeListEx(long obj, long callback, long callobj, int pageIndex, int pageSize);

    public static native boolean AsynGetSubscribeObjList(long obj, long callback, long callobj, int pageIndex, int pageSize);

    public static native boolean AsynGetTagList(long obj, long callback, long callobj, int pageIndex, int pageSize);

    public static native boolean AsynGetTrackList(long obj, long callback, long callobj, int type, int id, String keyword, int pageIndex, int pageSize);

    public static native boolean AsynGetTrackList4Obj(long obj, long callback, long callobj, long target, int pageIndex, int pageSize);

    /**
     * This method takes a trailing long context instead of paging arguments.
     */
    public static native boolean AsynGetTrackListBySectionIDEx(long obj, long callback, long callobj, long sectionId, int issueNo, long context);

    public static native boolean AsynGetTrackUrl(long obj, long callback, long callobj, long trackId);

    public static native boolean AsynGetUserIdByLogin(long obj, long callback, long callobj);

    /**
     * This is the second Asyn* method with an int result, so callers must test it as a number
     * rather than as true or false.
     */
    public static native int AsynGetUserMusicLibList(long obj, long callback, long callobj, int pageIndex, int pageSize);

    public static native boolean AsynLogin(long obj, long callback, long callobj);

    /**
     * The Album, Artist and Track searches share type, field, keyword and order ahead of paging.
     * AsynSearchRing drops field, and AsynSearchMusicPackage drops both type and field, so
     * argument positions shift between otherwise similar calls.
     */
    public static native boolean AsynSearchAlbum(long obj, long callback, long callobj, int type, int field, String keyword, int order, int pageIndex, int pageSize);

    public static native boolean AsynSearchArtist(long obj, long callback, long callobj, int type, int field, String keyword, int order, int pageIndex, int pageSize);

    public static native boolean AsynSearchMusicPackage(long obj, long callback, long callobj, String keyword, int order, int pageIndex, int pageSize);

    public static native boolean AsynSearchRing(long obj, long callback, long callobj, int type, String keyword, int order, int pageIndex, int pageSize);

    public static native boolean AsynSearchTrack(long obj, long callback, long callobj, int type, int field, String keyword, int order, int pageIndex, int pageSize);

    public static native boolean AsynSubRing(long obj, long callback, long callobj, String ringId);

    public static native boolean AsynSubscribe(long obj, long callback, long callobj, long target);

    public static native boolean AsynSubscribeEx(long obj, long callback, long callobj, long target);

    public static native boolean AsynUnsubscribe(long obj, long callback, long callobj, long target);

    public static native boolean AsynUnsubscribeEx(long obj, long callback, long callobj, long target);

    public static native boolean AsynUpdateEx(long obj, long callback, long callobj, String version, String channel, String model, String platform);

    /**
     * Initialize, CleanUp, CurrentUser, DeviceInfo and similar natives return a bare long. The
     * Java code gives no sign whether that long is a handle, a status or a count, so callers
     * depend on the native contract to read it.
     */
    public static native long CleanUp(long obj);

    public static native boolean CreateFolder(long obj, String path);

    public static native long CurrentUser(long obj);

    public static native long DeleteSubscrible(long obj, long info);

    public static native long DeviceInfo(long obj);

    public static native boolean DownloadFile(long obj, long track, String path);

    /**
     * The subscription list is edited by position through EraseSubscribleFromList's int index, but
     * searched and inserted through long ids and info handles.
     */
    public static native long EraseSubscribleFromList(long obj, int index);

    public static native long FindSubscribleInfo(long obj, long id);

    public static native long FindSubscribleInfoDownloading(long obj, long id);

    /**
     * Blocking calls report failure text through a char[] the caller allocates. A Java array
     * cannot grow, so the native side can fill at most error.length characters, and a null array
     * gives it nowhere to write.
     */
    public static native boolean GetCurrentUser(long obj, char[] error);

    public static native boolean GetCurrentUserWithAuthorize(long obj, char[] error);

    /**
     * Counts come back through int[] total because an int argument is passed by value, so a native
     * change to it would be lost. The array must exist before the call.
     */
    public static native long GetFixUserMusicLibList(long obj, int[] total, long list);

    public static native long GetIPAddress(long obj, long host);

    public static native boolean GetMusicPackageList(long obj, int packageId, int parentId, int pageIndex, int pageSize, int[] total, long list, String filter, String sort, char[] error);

    public static native long GetNSIShell(long obj);

    public static native boolean GetPlayList(long obj, int pageIndex, int pageSize, int[] total, long list, char[] error);

    /**
     * host is a String, which Java cannot change in place. Apart from the boolean result, only the
     * port array can carry a value back from this call.
     */
    public static native boolean GetProxyNearby(long obj, String host, int[] port);

    public static native int GetSectionList(long obj, int pageIndex, int pageSize, int[] total, long list, char[] error);

    public static native int GetSectionListEx(long obj, int type, int pageIndex, int pageSize, int[] total, long list, char[] error);

    /**
     * Unlike its neighbours this call takes no list handle. Apart from total and error, the only
     * way back is the int result.
     */
    public static native int GetSectionTrackList(long obj, long sectionId, int pageIndex, int pageSize, int[] total, char[] error);

    /**
     * This variant takes sectionId as an int, while GetSectionTrackList takes a long.
     */
    public static native int GetSectionTrackListEx(long obj, int sectionId, int pageIndex, int pageSize, int[] total, long list, char[] error);

    public static native boolean GetSubscribeObjList(long obj, int pageIndex, int pageSize, long list, int[] total, char[] error);

    public static native int GetSubscribleList(long obj, char[] error);

    public static native boolean GetTagList(long obj, int pageIndex, int pageSize, long list, int[] total, char[] error);

    /**
     * Unlike GetTrackList4Obj and the search calls, this takes no char[] error buffer, so the
     * boolean result is the only failure signal.
     */
    public static native boolean GetTrackList(long obj, int type, int id, String keyword, int pageIndex, int pageSize, int[] total, long list);

    public static native boolean GetTrackList4Obj(long obj, long target, int pageIndex, int pageSize, long list, int[] total, char[] error);

    /**
     * Like GetSectionTrackList, this takes no list handle, so only total, error and the boolean
     * result come back.
     */
    public static native boolean GetTrackListBySectionIDEx(long obj, long sectionId, int pageIndex, int pageSize, int[] total, char[] error);

    public static native long GetUser(long obj);

    public static native int GetUserMusicLibList(long obj, int[] total, long list, char[] error);

    public static native boolean HasFileDownloaded(long obj, long track, String path);

    /**
     * The int[] index lets the native side report a position as well as the boolean answer, so
     * callers allocate it before the call.
     */
    public static native boolean HasFileInPlayList(long obj, long track, int[] index);

    public static native boolean HasSyncStateFileUpdated(long obj, long info, long state);

    public static native long Initialize(long obj);

    public static native long InsertSubscribleToList(long obj, long info);

    public static native boolean LoginOrRegUserWithAuthorize(long obj, boolean register, char[] error);

    public static native long RecentSyncTime(long obj);

    public static native boolean RemoveTrack(long obj, long list, long track, boolean deleteFile);

    public static native boolean SaveSubscribleList(long obj);

    public static native long SaveUserInfo(long obj);

    public static native boolean SearchAlbum(long obj, int type, int field, String keyword, int order, int pageIndex, int pageSize, int[] total, long list, char[] error);

    public static native boolean SearchArtist(long obj, int type, int field, String keyword, int order, int pageIndex, int pageSize, int[] total, long list, char[] error);

    public static native boolean SearchMusicPackage(long obj, String keyword, int order, int pageIndex, int pageSize, int[] total, long list, char[] error);

    public static native boolean SearchRing(long obj, int type, String keyword, int order, int pageIndex, int pageSize, int[] total, long list, char[] error);

    public static native boolean SearchTrack(long obj, int type, int field, String keyword, int order, int pageIndex, int pageSize, int[] total, long list, char[] error);

    public static native long SectionList(long obj, int[] total);

    public static native long SetContext(long obj, long key, long context);

    public static native long SetDeviceInfo(long obj, String deviceId, String subscriberId, String model, String osVersion, String clientVersion);

    /**
     * Here and in UnSubscrible, error comes before the info handle. That reverses the order used
     * by the other blocking calls, where error is last.
     */
    public static native boolean Subscrible(long obj, char[] error, long info);

    public static native long SubscribleList(long obj);

    public static native boolean TasteFile(long obj, long track, String path);

    public static native boolean UnSubscrible(long obj, char[] error, long info);

    public static native boolean UpdateSubscribleListSyncInfo(long obj, long list, long state);

    public static native boolean UpdateSubscribleSyncInfo(long obj, long info, long state);

    /**
     * The JArrive* instance methods have empty bodies, so calling them has no effect unless a
     * subclass overrides them. The class is not final, so that is allowed. Text arrives as char[]
     * here, except in JArriveAsynGetSectionList.
     */
    public void JArriveAsynActivateByMobile(char[] message) {
    }

    public void JArriveAsynBindAccount(int status, char[] message) {
    }

    public void JArriveAsynCheckSubscribe(boolean subscribed, char[] message) {
    }

    public void JArriveAsynCreateAccount(int status, char[] message) {
    }

    public void JArriveAsynGetAccountInfoEx(long obj, char[] message) {
    }

    public void JArriveAsynGetCurrentUser(long obj, char[] message) {
    }

    public void JArriveAsynGetDNAQuestions(char[] title, long obj, char[] message) {
    }

    public void JArriveAsynGetDNAQuestionsResult(char[] result, char[] description, char[] extra, char[] message) {
    }

    public void JArriveAsynGetDailyMusicList(int status, long obj, char[] message) {
    }

    public void JArriveAsynGetMusicPackageList(int status, long obj, char[] name, char[] description, int total, char[] message) {
    }

    public void JArriveAsynGetPhoneInfo(long obj, char[] message) {
    }

    public void JArriveAsynGetProxyNearby(char[] host, int status, char[] message) {
    }

    public void JArriveAsynGetRingList(int status, long obj, long info, char[] message) {
    }

    /**
     * Unlike its siblings, message is a String, not a char[], which gives a different JNI
     * descriptor.
     */
    public void JArriveAsynGetSectionList(int status, long obj, String message) {
    }

    public void JArriveAsynGetSectionListEx(int status, long obj, char[] message) {
    }

    /**
     * sectionId comes first here, ahead of status, which is the reverse of most hooks.
     */
    public void JArriveAsynGetSectionTrackList(long sectionId, int status, char[] message) {
    }

    public void JArriveAsynGetSectionTrackListEx(int status, int sectionId, int issueNo, long obj, char[] message) {
    }

    public void JArriveAsynGetSubscribeListEx(int status, long obj, char[] message) {
    }

    public void JArriveAsynGetSubscribeObjList(int status, long obj, char[] message) {
    }

    public void JArriveAsynGetTagList(int status, long obj, char[] message) {
    }

    public void JArriveAsynGetTrackList(int status, long obj, char[] message) {
    }

    public void JArriveAsynGetTrackList4Obj(int status, long obj, char[] message) {
    }

    /**
     * This is the widest hook: issueNo follows the obj long, and message comes last as in every
     * JArrive method.
     */
    public void JArriveAsynGetTrackListBySectionIDEx(int status, char[] name, char[] description, int total, long obj, int issueNo, char[] message) {
    }

    public void JArriveAsynGetTrackUrl(long obj, char[] message) {
    }

    public void JArriveAsynLogin(int status, char[] message) {
    }

    public void JArriveAsynSearchAlbum(int status, long obj, char[] message) {
    }

    public void JArriveAsynSearchArtist(int status, long obj, char[] message) {
    }

    public void JArriveAsynSearchMusicPackage(int status, long obj, char[] message) {
    }

    public void JArriveAsynSearchRing(int status, long obj, char[] message) {
    }

    public void JArriveAsynSearchTrack(int status, long obj, char[] message) {
    }

    /**
     * The subscribe-style hooks differ in result type. JArriveAsynSubscribe and
     * JArriveAsynSubscribeEx receive an int status, while JArriveAsynSubRing,
     * JArriveAsynUnsubscribe and JArriveAsynUnsubscribeEx receive a boolean.
     */
    public void JArriveAsynSubRing(boolean success, char[] message) {
    }

    public void JArriveAsynSubscribe(int status, char[] message) {
    }

    public void JArriveAsynSubscribeEx(int status, char[] message) {
    }

    public void JArriveAsynUnsubscribe(boolean success, char[] message) {
    }

    public void JArriveAsynUnsubscribeEx(boolean success, char[] message) {
    }

    /**
     * status comes after the four text fields and the obj long, so positional callers must not
     * assume status is first.
     */
    public void JArriveAsynUpdateEx(char[] version, long obj, char[] url, char[] description, char[] extra, int status, char[] message) {
    }

    /**
     * SetUp is the only native declared on the instance. The native side therefore gets this
     * particular object, on which the JArrive methods can be called, while every other native
     * receives only the class.
     */
    public native boolean SetUp();
}
