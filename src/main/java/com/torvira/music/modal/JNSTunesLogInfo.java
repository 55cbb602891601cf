/*
 * Reads status, ids, a long LogDate and a Description from a native log record whose handle
 * newObject returns.
 */
package com.torvira.music.modal;

public class JNSTunesLogInfo {

	static public native long newObject();
	
	static public native int Status(long pLog);  

	static public native int LogID(long pLog);

	static public native int UserID(long pLog);

	static public native long LogDate(long pLog);

	static public native String Description(long pLog);
}
