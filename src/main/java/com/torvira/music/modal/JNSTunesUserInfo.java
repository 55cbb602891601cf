/*
 * Exposes a user record held in native code through static native methods, with no state kept on
 * the Java side. newObject yields a long handle, and each getter or setter takes that handle as
 * its first argument, so a handle must be obtained before any of them is called. Each setter
 * returns a long whose meaning is fixed by the native side.
 */
package com.torvira.music.modal;

/** Native bindings of the user info object; the long arguments are native object handles. */
public class JNSTunesUserInfo
{
	public static native long newObject();

	public static native long deleteObject();

	public static native boolean IsValid(long obj);

	public static native long SetUserName(long obj,String str);

	public static native long SetPassword(long obj,String str);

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
}
