/*
 * Reads an extended native section record. It has every JNSTunesSectionInfo accessor plus IssueNo,
 * sectionExtType, SectionImageUrl, SectionDescription and TrackList. TrackList returns a long
 * rather than track data, the same type as the list handles the JNSLIST methods take.
 */
package com.torvira.music.modal;

public class JNSTunesSectionInfoEx {


	static public native long newObject();
	
	static public native int SectionID(long pSection);  

	static public native int TotalCount(long pSection); 

	static public native int issueType(long pSection);	

	static public native int IssueNo(long pSection); 

	static public native int ContentType(long pSection);

	static public native int serviceModel(long pSection); 

	static public native int imageIndex(long pSection);	

	static public native int sectionExtType(long pSection);  

	static public native long UpdateDate(long pSection);	  

	static public native long TrackList(long pSection);  

	static public native String Name(long pSection);	  

	static public native String SynchronizationConfig(long pSection);  

	static public native String SectionImageUrl(long pSection);

	static public native String SectionDescription(long pSection);
}
