/*
 * Reads a native section-sync record. Besides three int ids it returns TrackSyncList,
 * SectionSyncSyncContext and SectionInfo as longs, the same type as the handle they are read from.
 */
package com.torvira.music.modal;

public class JNSTunesSectionSync {

	static public native long newObject();
	
	static public native int SectionId(long pSectionSync);  

	static public native int SubscribeId(long pSectionSync);  

	static public native int IssueNo(long pSectionSync);  

	static public native long TrackSyncList(long pSectionSync);

	static public native long SectionSyncSyncContext(long pSectionSync);

	static public native long SectionInfo(long pSectionSync);	  
}
