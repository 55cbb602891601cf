/*
 * Exposes an extended native user record through static native methods keyed by a long handle, in
 * the same way as the basic user info bindings. It adds account and service fields such as
 * balances, net flow figures, service status and expiry, and descriptive texts. A handle comes
 * from newObject, is passed to every accessor, and is handed back to deleteObject. copyObject
 * takes two handles, so both records must already exist before it is called.
 */
package com.torvira.music.modal;

/** Native bindings of the extended user info object; the long arguments are native object handles. */
public class JNSTunesUserInfoEx 
{
	public static native long newObject();

	public static native long deleteObject(long obj);	

	/**
	 * Takes two handles, named destination first and source second; the order of the arguments
	 * follows those names.
	 */
	public static native long copyObject(long objDes,long objSour);	

	public static native boolean IsValid(long obj);	

	public static native long SetUserName(long obj,String name);

	public static native long SetPassword(long obj,String ps);	

	public static native long SetEmail(long obj,String email);

	public static native String UserName(long obj);

	public static native String Password(long obj);

	public static native String Mobile(long obj);

	public static native String Tunnel(long obj);

	public static native String Version(long obj);

	public static native long SetUA(long obj,String str);

	public static native String UA(long obj);

	public static native String IMEI(long obj);

	public static native String IMSI(long obj);

	public static native String Email(long obj);

	public static native String ActiveCode(long obj);

	public static native long RegisterTime(long obj);

	public static native long SetUserID(long obj,int id);

	public static native int UserID(long obj);

	public static native String LastUserName(long obj);

	public static native int LastUserID(long obj);

	public static native int ACCNTServiceType(long obj);

	public static native int MobileStatus(long obj);

	/**
	 * Returns a short, unlike the other numeric service and account getters, which return int.
	 */
	public static native short ServiceType(long obj);

	public static native int ServiceStatus(long obj);

	/**
	 * Times come back as long values here and from RegisterTime and CombineDate, while
	 * RecentSyncTime returns a String.
	 */
	public static native long ServiceExpireTime(long obj);

	public static native int AccountBalance(long obj);

	public static native int NetFlowBalance(long obj);

	public static native int TotalNetFlowBalance(long obj);

	public static native int FlowQuota(long obj);

	public static native int IsCombined(long obj);

	public static native long CombineDate(long obj);

	public static native int NetFlowUsed(long obj);

	public static native int NetFlowLimit(long obj);

	public static native String ServiceNote(long obj);

	public static native String AccountLimitDesc(long obj);

	public static native String ServiceLimitDesc(long obj);

	public static native String ServiceDesc(long obj);

	public static native String ServiceWapUrl(long obj);

	public static native String CfgFileFolder(long obj);

	public static native String RecentSyncTime(long obj);

	public static native String LocalMobile(long obj);
}
