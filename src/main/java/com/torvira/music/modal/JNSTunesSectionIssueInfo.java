/*
 * Reads one issue of a section from native memory: SectionID, IssueNo and ListID as ints,
 * IssudTime and UpdateTime as longs, a Name, and a TrackList long.
 */
package com.torvira.music.modal;

public class JNSTunesSectionIssueInfo {

	static public native long newObject();
	
	static public native int SectionID(long pSectionIssue); 

	static public native int IssueNo(long pSectionIssue); 

	static public native int ListID(long pSectionIssue);  

	static public native long IssudTime(long pSectionIssue);

	static public native long UpdateTime(long pSectionIssue);

	static public native long TrackList(long pSectionIssue);	

	static public native String Name(long pSectionIssue);
}
