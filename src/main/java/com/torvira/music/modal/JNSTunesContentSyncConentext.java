/*
 * Reads the state of a native content synchronisation context. Each of five phases has a code, a
 * message, a request time and a response time: download, resumed, stopped, info request and device
 * sync. Download also has a URL and filename, and device sync a filename. All of them are read
 * through the same context handle.
 */
package com.torvira.music.modal;

public class JNSTunesContentSyncConentext {
	
	/**
	 * SyncContentInfo and SyncStage return longs of the same type as the context handle, not ints
	 * like the phase codes.
	 */
	static public native long SyncContentInfo(long pSyncContext);

	static public native long SyncStage(long pSyncContext);  

	static public native int ResumedCode(long pSyncContext);  

	static public native int StopedCode(long pSyncContext);

	static public native int InfoReqCode(long pSyncContext);

	static public native int DownloadCode(long pSyncContext);	

	static public native int DevSyncCode(long pSyncContext);

	static public native String DownloadUrl(long pSyncContext);

	static public native String DownloadMessage(long pSyncContext);

	static public native String DownloadFilename(long pSyncContext);	

	static public native String StopedMessage(long pSyncContext);

	static public native String ResumedMessage(long pSyncContext);

	static public native String InfoReqMessage(long pSyncContext); 

	static public native String DevSyncMessage(long pSyncContext);

	static public native String DevSyncFilename(long pSyncContext); 

	static public native long ResponseDownloadTime(long pSyncContext);

	static public native long ResponseResumedTime(long pSyncContext);  

	static public native long ResponseStopedTime(long pSyncContext); 

	static public native long ResponseInfoTime(long pSyncContext);	

	static public native long ResponseDevSyncTime(long pSyncContext);

	static public native long ReqDownloadTime(long pSyncContext);

	static public native long ReqResumedTime(long pSyncContext);  

	static public native long ReqStopedTime(long pSyncContext);

	static public native long ReqInfoTime(long pSyncContext); 

	static public native long ReqDevSyncTime(long pSyncContext);

	/**
	 * Stoped is a boolean flag read separately from StopedCode and StopedMessage, and ValidTime is
	 * another long time value.
	 */
	static public native boolean Stoped(long pSyncContext);

	static public native long ValidTime(long pSyncContext);
}
