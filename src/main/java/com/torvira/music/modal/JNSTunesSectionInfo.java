/*
 * Reads a native section record through the handle newObject returns. Counts, type codes and
 * imageIndex are ints, UpdateDate is a long, and Name and SynchronizationConfig are Strings.
 */
package com.torvira.music.modal;

public class JNSTunesSectionInfo {

	static public native long newObject();
	
	static public native int SectionID(long pSection);  

	static public native int TotalCount(long pSection); 

	static public native int issueType(long pSection);   

	static public native int ContentType(long pSection); 

	static public native int serviceModel(long pSection);

	static public native int imageIndex(long pSection);	

	static public native long UpdateDate(long pSection); 

	static public native String Name(long pSection);

	static public native String SynchronizationConfig(long pSection);  
}
