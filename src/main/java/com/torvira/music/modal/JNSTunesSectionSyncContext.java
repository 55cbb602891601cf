/*
 * Reads the counters of a native section sync context: the trkCount total, success and error
 * counts for tracks, lyrics and images, and recentSyncTime as a long. ContentSyncContext returns a
 * long of the kind the JNSTunesContentSyncConentext accessors take.
 */
package com.torvira.music.modal;

public class JNSTunesSectionSyncContext {

	static public native long newObject();
	
	static public native int sectionId(long pSectionSyncContext); 

	static public native int subscribeId(long pSectionSyncContext);  

	static public native int IssueNo(long pSectionSyncContext);

	static public native int trkCount(long pSectionSyncContext); 
 
	static public native int TrkSucCount(long pSectionSyncContext);	 

	static public native int lyricSucCount(long pSectionSyncContext);

	static public native int TrkErrCount(long pSectionSyncContext); 

	static public native int lyricErrCount(long pSectionSyncContext);  

	static public native int imgSucCount(long pSectionSyncContext); 

	static public native int imgErrCount(long pSectionSyncContext);

	static public native long recentSyncTime(long pSectionSyncContext);	  

	static public native long ContentSyncContext(long pSectionSyncContext);
}
