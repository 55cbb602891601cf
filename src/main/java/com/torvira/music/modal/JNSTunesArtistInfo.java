/*
 * Reads fields from a native artist record through static accessors keyed by the handle newObject
 * returns. Birthday comes back as a long, and sex is exposed both as the int SexID and the String
 * Sex.
 */
package com.torvira.music.modal;

public class JNSTunesArtistInfo {
	
	static public native long newObject();
	
	static public native int ArtistID(long pop);  

	static public native int TrackCount(long pop);  

	static public native int SexID(long pop);  

	static public native int Popular(long pop);  

	static public native String Sex(long pop);	

	static public native String ArtistName(long pop);

	static public native String EnglishName(long pop);

	static public native String NickName(long pop);	

	static public native String ImageUrl(long pop);

	static public native String ArtistType(long pop);

	static public native String Area(long pop);	

	static public native long Birthday(long pop);

	static public native String Description(long pop);
}
