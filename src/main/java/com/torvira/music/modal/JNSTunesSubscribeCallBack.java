/*
 * Declares static methods with Rsp...ArriveCallBack names. Every one takes a long callobj first
 * and a String[] values last; callobj has the same name and type as an argument of the Asyn*
 * natives in JNSTunesSubscribe. All bodies are empty except the int overload of
 * RspDownloadAFileArriveCallBack, which returns 0, so the class keeps no state and calls have no
 * effect. Static methods cannot be overridden, so changing behaviour means editing these bodies.
 * If they are looked up through JNI, which matches on name and descriptor, any rename or parameter
 * change breaks that lookup.
 */
package com.torvira.music.modal;

public class JNSTunesSubscribeCallBack {
   
    /**
     * Text parameters here are String and String[], while the matching JArrive hooks in
     * JNSTunesSubscribe use char[]. The two sets therefore have different descriptors and cannot
     * stand in for each other.
     */
    public static void RspActivateByMobileArriveCallBack(long callobj, String[] values) {
    }

    public static void RspBindAccountArriveCallBack(long callobj, int status, String[] values) {
    }

    /**
     * price is a double, the only floating-point parameter in the class, so it carries binary
     * rounding and should not be compared for exact equality.
     */
    public static void RspBuyServiceArriveCallBack(long callobj, double price, String[] values) {
    }

    public static void RspCheckPhoneIsBandedArriveCallBack(long callobj, boolean banded, String[] values) {
    }

    public static void RspCheckSubscribeArriveCallBack(long callobj, boolean subscribed, String[] values) {
    }

    public static void RspClearLogArriveCallBack(long callobj, String[] values) {
    }

    public static void RspContentPricingArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspContentPricingBatchArriveCallBack(long callobj, long list, String[] values) {
    }

    public static void RspCreateAccountArriveCallBack(long callobj, int status, String[] values) {
    }

    public static void RspDelLogArriveCallBack(long callobj, String[] values) {
    }

    /**
     * This is overloaded with the two-argument form below. A lookup by name alone is ambiguous, so
     * the full descriptor is needed to pick one. It is the only hook with a result, and it always
     * hands back 0. state is a Java char, an unsigned 16-bit value.
     */
    public static int RspDownloadAFileArriveCallBack(long callobj, int status, String path, int total, int downloaded, int progress, char state, String[] values) {
    	return 0;
    }

    /**
     * This short overload carries only callobj and values, with no progress fields.
     */
    public static void RspDownloadAFileArriveCallBack(long callobj, String[] values) {
    }

    public static void RspExitArriveCallBack(long callobj, String[] values) {
    }

    public static void RspGetAccountArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetAccountInfoArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetAccountInfoExArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetAlbumInfoArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetArtistInfoArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetAuditionTrackUrlArriveCallBack(long callobj, long list, String[] values) {
    }

    /**
     * title arrives as a String ahead of the obj long, matching the order of
     * JArriveAsynGetDNAQuestions without its char[] types.
     */
    public static void RspGetDNAQuestionsArriveCallBack(long callobj, String title, long obj, String[] values) {
    }

    public static void RspGetDNAQuestionsResultArriveCallBack(long callobj, String result, String description, String extra, String[] values) {
    }

    public static void RspGetDailyMusicListArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetLogListArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetMusicPackageListArriveCallBack(long callobj, int status, long obj, String name, String description, int total, String[] values) {
    }

    public static void RspGetPhoneInfoArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetRingListArriveCallBack(long callobj, int status, long obj, long info, String[] values) {
    }

    public static void RspGetSectionArriveCallBack(long callobj, String name, long obj, String[] values) {
    }

    public static void RspGetSectionIssuesArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetSectionListArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetSectionListByUserIDArriveCallBack(long callobj, long userId, long obj, String[] values) {
    }

    public static void RspGetSubSectionListBySectionIDArriveCallBack(long callobj, long sectionId, long obj, String[] values) {
    }

    public static void RspGetSubscribeListArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetSubscribeListExArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetSubscribeObjListArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetTagListArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetTrackInfoArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetTrackList4ObjArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspGetTrackListArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    /**
     * This and RspGetTrackListExBySectionIDArriveCallBack have identical parameter lists. The Ex
     * variant below differs only by the trailing int issueNo before values.
     */
    public static void RspGetTrackListBySectionIDArriveCallBack(long callobj, int status, String name, String description, int total, long obj, String[] values) {
    }

    public static void RspGetTrackListBySectionIDExArriveCallBack(long callobj, int status, String name, String description, int total, long obj, int issueNo, String[] values) {
    }

    public static void RspGetTrackListExBySectionIDArriveCallBack(long callobj, int status, String name, String description, int total, long obj, String[] values) {
    }

    public static void RspGetTrackUrlArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspGetTrackUrlListArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspHeartBeatArriveCallBack(long callobj, String[] values) {
    }

    public static void RspLoginArriveCallBack(long callobj, int status, String[] values) {
    }

    public static void RspPayArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspPayBatchArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspPayNetFlowArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspPayNetFlowBatchArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspProxyNearbyArriveCallBack(long callobj, String host, int status, String[] values) {
    }

    public static void RspSearchAlbumArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspSearchArtistArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspSearchMusicPackageArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspSearchRingArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspSearchTrackArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    public static void RspSectionListArriveCallBack(long callobj, int status, long obj, String[] values) {
    }

    /**
     * sectionId is a long here and precedes status, while the Ex variant below takes an int
     * sectionId after status.
     */
    public static void RspSectionTrackListArriveCallBack(long callobj, long sectionId, int status, String[] values) {
    }

    public static void RspSectionTrackListExArriveCallBack(long callobj, int status, int sectionId, int issueNo, long obj, String[] values) {
    }

    public static void RspSubRingArriveCallBack(long callobj, boolean success, String[] values) {
    }

    public static void RspSubscribeArriveCallBack(long callobj, int status, String[] values) {
    }

    /**
     * config arrives as a single String, with the int status after it.
     */
    public static void RspSynchronizeConfigurationArriveCallBack(long callobj, String config, int status, String[] values) {
    }

    public static void RspTrackUrlArriveCallBack(long callobj, long obj, String[] values) {
    }

    public static void RspUnsubscribeArriveCallBack(long callobj, boolean success, String[] values) {
    }

    /**
     * status is second here and there is no extra field. RspUpdateExArriveCallBack below instead
     * puts status after an extra String, in the same order as JArriveAsynUpdateEx.
     */
    public static void RspUpdateArriveCallBack(long callobj, int status, String version, long obj, String url, String description, String[] values) {
    }

    public static void RspUpdateExArriveCallBack(long callobj, String version, long obj, String url, String description, String extra, int status, String[] values) {
    }

    public static void RspUpdateVersionArriveCallBack(long callobj, long obj, String[] values) {
    }
  
}
