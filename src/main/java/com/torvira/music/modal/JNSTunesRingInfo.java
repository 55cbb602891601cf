/*
 * Reads a native ring record one field at a time from the handle newObject provides. Ids, price,
 * length, file type and TrackID come back as ints, and IsSubscribed as a boolean. Names, URLs,
 * FilePath, Description and RingCode come back as Strings.
 */
package com.torvira.music.modal;

public class JNSTunesRingInfo {

	static public native long newObject();
	
	static public native int RingID(long pRing);  

	static public native int ArtistID(long pRing);  

	static public native int AlbumID(long pRing);  

	static public native int Price(long pRing);  

	static public native int Length(long pRing); 

	static public native int FileType(long pRing);   

	static public native String RingName(long pRing);   

	static public native String SectionName(long pRing);	  

	static public native String ArtistName(long pRing);  

	static public native String AlbumName(long pRing);

	static public native String ImageUrl(long pRing);

	static public native String RingUrl(long pRing); 

	static public native String TrackName(long pRing); 

	static public native String FilePath(long pRing); 

	static public native String Description(long pRing);

	static public native String RingCode(long pRing); 

	static public native boolean IsSubscribed(long pRing); 

	static public native int TrackID(long pRing);
}
