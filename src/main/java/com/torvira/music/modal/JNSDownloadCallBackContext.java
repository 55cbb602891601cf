/*
 * Reads the fields of a native download callback context. Every accessor takes the same long
 * handle and returns one value from it, so the handle must stay valid while these getters are
 * called.
 */
package com.torvira.music.modal;

public class JNSDownloadCallBackContext {
	
	static public native boolean bIsCompleted(long pDownloadCallBackContext);
	static public native int nSectionID(long pDownloadCallBackContext);
	static public native String pFileName(long pDownloadCallBackContext);
	static public native int nPercent(long pDownloadCallBackContext);
	static public native int nStage(long pDownloadCallBackContext);
	static public native String pMsg(long pDownloadCallBackContext);
	static public native long dtCurrentTime(long pDownloadCallBackContext);

}
