/*
 * Accessors for a native album record: newObject yields a handle, and every other method reads one
 * field from the handle it is given, returning ids and counts as ints and text fields as Strings.
 */
package com.torvira.music.modal;

public class JNSTunesAlbumInfo {

	static public native long newObject();
	
	static public native int AlbumID(long pop);
 
	static public native int ArtistID(long pop);  

	static public native int TrackCount(long pop);  

	static public native String AlbumName(long pop);
 
	static public native String ArtistName(long pop);  

	static public native String Genre(long pop);

	static public native String Language(long pop);  

	static public native String Publisher(long pop);  

	static public native String PublishDate(long pop);
 
	static public native String ArtistImageUrl(long pop);
 
	static public native String AlbumImageUrl(long pop); 
  
	static public native String Description(long pop); 
}
