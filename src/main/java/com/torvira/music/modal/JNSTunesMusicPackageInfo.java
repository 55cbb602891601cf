/*
 * Accessors for a native music package record. newObject creates a handle, deleteObject takes one
 * back, and the getters read id, price, track count, a long IssueDate and text fields from it.
 */
package com.torvira.music.modal;

public class JNSTunesMusicPackageInfo {

	static public native long newObject();
	static public native long deleteObject(long pMusicPackageInfo);
	
	static public native int MusicPackageID(long pFreePak); 

	static public native int Price(long pFreePak);  

	static public native int TrackCount(long pFreePak);  

	static public native long IssueDate(long pFreePak); 

	static public native String MusicPackageName(long pFreePak);   

	static public native String Genre(long pFreePak);	  

	static public native String Language(long pFreePak);  

	static public native String ImageUrl(long pFreePak);

	static public native String Description(long pFreePak);
}
