/*
 * Bridges Java to a native music and payment engine. Most members are static native methods that
 * take or return long handles, and the few methods with Java bodies record payment state or
 * forward events to UiCommon.INSTANCE. IMPLEMENT_PAYMENT stores the order code, target and method
 * handle in static fields before it posts a payment-done message, so whoever handles that message
 * can read them. The static fields are shared by every instance, and each call overwrites the
 * values from the previous one. None of the native methods can run until a library that registers
 * them is loaded; until then a call throws UnsatisfiedLinkError.
 */
package com.torvira.music.modal;

import android.util.Log;

import com.torvira.music.comm.UiCommon;

public class JNSBoxShell {
	
	/**
	 * Tag used only by the progress log line in OnDownloadingProgress.
	 */
	private static final String TAG = "JNSBoxShell";
	
	// Payment Type
	public static final int PAYMENTTYPE_SMS = 1;
	public static final int PAYMENTTYPE_WAP = 2;
	public static final int PAYMENTTYPE_WEB = 3;
	
	// Order Type
	public static final int ORDERTYPE_FUNCTION = 0;
	public static final int ORDERTYPE_QUERYMOBILE = 1;
	public static final int ORDERTYPE_COLORRING = 2;
	public static final int ORDERTYPE_LOCALRING = 3;
	
	// Payment State
	public static String Payment_Code;
	/**
	 * Payment_Code, Payment_Target and Payment_Ptr are static, so they hold only the values
	 * written by the most recent IMPLEMENT_PAYMENT call, whichever instance made it.
	 */
	public static String Payment_Target;
	public static long	Payment_Ptr;
	
	/**
	 * The fields are written before the message is queued, so they are already set when the
	 * message for MethodID is posted. String.valueOf(char[]) builds a String from every element of
	 * the array, so any unused trailing chars in Order or JsoWait end up in the stored strings. If
	 * JsoWait is null, String.valueOf throws NullPointerException after Payment_Ptr has been set.
	 * In that case Payment_Target and Payment_Code keep their old values and no message is posted.
	 */
	public void IMPLEMENT_PAYMENT(char[] Order, int MethodID, char[] JsoWait, long MethodPtr)
	{
		Payment_Ptr = MethodPtr;
		Payment_Target = String.valueOf(JsoWait);
		Payment_Code		= String.valueOf(Order);
		UiCommon.INSTANCE.PaymentDoneAddMessage(MethodID);
	}
	
	/**
	 * Passes nMethodID and szContent straight to UiCommon's payment queue without checking either
	 * one, so a null szContent is forwarded as null.
	 */
	public void CALLBACK_USERACTION(int nMethodID, String szContent)
	{
		UiCommon.INSTANCE.PaymentAddMessage(nMethodID, szContent);
	}
	
	/**
	 * Logs the track handle and percent, then returns 1 whatever the input; it changes no state.
	 */
	public int OnDownloadingProgress(long track, int percent)
	{
		Log.i(TAG, "OnDownloadingProgress(--- track:" + track + " percent:" + percent);
		return 1;
	}
	
	public void OnLocalTrackAdd(long track)
	{
	}

	/**
	 * The long values these static natives take and return are opaque to Java: no Java code here
	 * reads memory through them. They are only handed back to other native calls.
	 */
	static public native long 	SubscribeInstance();
	static public native long 	CleanUp(int Handle);
	
    /**
     * 初始化
     * @param mainProgramname	主程序名
     * @param channel			渠道名
     * @param networkid			网络ID
     * @param ua				登录时使用的UA
     * @param filepath			保存路径
     * @return					若设置成功返回TRUE，否则返回FALSE;
     */
	public native boolean 		SetUp(String mainProgramname, String channel, String networkid, String ua, String filepath);
	/**
    * 设置付费方式
    * @param nType					新模式，可选择值为：
    * 									PAYMENTTYPE_SMS		1	短信话费类付费方式
    *									PAYMENTTYPE_WAP		2	WAP下载类付费方式
    * @return						设置成功返回TRUE，否则返回FALSE;
    */
	static public native boolean 	SetPaymentImplement(int nType);
	
	/**
	 * 本地函数，当应用程序发现更新时，调用这个函数来更新程序
	 * @param szUrl	更新时的Url
	 * @return		程序更新成功返回TRUE，否则返回FALSE
	 */
	public native static boolean  DownloadUpdateCab(String szUrl);
	
    /**
     * 本地函数，当播放模式改变时调用这个函数来改变播放模式
     * @param dwPlayMode	播放模式
     * @return				播放模式改变成功返回TRUE，否则返回FALSE
     */
	public native static boolean SetPlayMode(int dwPlayMode);
	
	public native static int GetPlayMode();
	
	public native static long GetCurrentTrack();
	
	public native static boolean SetCurrentTrack(long track);
	
	public native static long GetDownlingTrack();
    
    public native static boolean StartTrackDownload();
    
    public native static boolean StopTrackDownload();
    
    public native static boolean StopCurrentTrackDownload();
    
    public native static boolean RemovePlayTrack(long track);
    
    public native static boolean AddPlayTrack(long track);
    
    public native static long GetPlayTrack(int nParam1, int nParam2);
    public native static long GetOneWaitDownTrack(long Queue);
    
    public native static int AddAllPlayTrack(long Queue);
    
    /**
     * Java passes ints and longs by value, so the arrays Queues and pCriterion are the only
     * arguments through which native code could write data back. The caller allocates and sizes
     * them before the call.
     */
    public native static boolean GetPlayList
			(int nDownloadMode, int nCount, long List, int[] Queues, char[] pCriterion);
   
    public native static boolean GetLocalTracks
			(int nPageNumber, int nPageSize, long List, int[] Queues, char[] pCriterion);
    
    /**
     * The caller supplies the char buffer, and the boolean result is the only status that reaches
     * Java.
     */
    public native static boolean GetCurrentUser(char[] szUser);
    
    public native static boolean GetCurrentUserWithAuthorize(char[] szUser);
   
    public native static boolean GetAccountInfo(char[] szInfo);
    
    public native static boolean SetWapProxy(long proxy, int nParam);
    
    public native static boolean GetNearbyProxy(boolean bParam, char[] szProxy);
   
    public native static int AsynAsynCallPointerReturn(long pointer, long param);
    public void AsynAsynCallPointerPost(int nParam1, int nParam2){};
   
    public native static boolean AddLocalTrack(long track);  
    
    public native static boolean DownloadTrack(long track);
         
    public native static boolean ClearAllPlayList();
         
    public native static boolean IsTrackEqual(long track1, long track2);
    
    public native static int GetCurrentDownloadProgress();    
    
    public native static boolean FilterPaymentSMS(String szParam1, String szParam2);
   
    public native static boolean RemoveLocalTrack(long track, boolean bParam);
    
    public native static boolean IsInPlayList(long track);
    
    public native static boolean IsTrackFileExist(long track);
    
    public native static boolean IsInLocalTrack(long track);
        
    public native static boolean UpdateLyric(long track, char[] szLyric);
        
    public native static int GetLocalTracksNum();
      
    public native static int ScanLocalTracks();
        
    /**
     * nCount is an int array because that is the only way native code can give the caller an int
     * besides the returned String.
     */
    public native static String GetLocalTracksGroupNameByArtist(int nIndex, int[] nCount);
    
    public native static int GetLocalTracksGroupNumByArtist();
    
    public native static int GetLocalTracksGroupTrackListByArtist(int nIndex, long List);
        
    public native static String GetLocalTracksGroupNameByAlbum(int nIndex, int[] nCount);
        
    public native static int GetLocalTracksGroupNumByAlbum();
        
    public native static int GetLocalTracksGroupTrackListByAlbum(int nIndex, long List);
    
    public native static boolean GetLyricText(int nParam, char[] sz1, char[] sz2, char[] sz3, char[] sz4);    
    
	public native static boolean PaymentUserAction(long track, int nAction, int nSectionID, int nOptional);
	
	public native static boolean GetCDCoverImageFile(long track, char[] szFile);
    
    
    static public native boolean SyncPaymentDone(long method, int nParam, char[] szParam);
    /**
     * methods and nCount are arrays, so one call can write several method handles and a count back
     * to the caller.
     */
    static public native boolean SyncGetPaymentMethod(int nParam1, int nParam2, long[] methods, int[] nCount, char[] szParam);
 
    public native static int HasNewVersion(String szVersion);

}
