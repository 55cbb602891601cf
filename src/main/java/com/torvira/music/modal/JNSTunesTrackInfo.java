/*
 * Reads track fields through static natives from a native object passed as long obj. newObject
 * returns a new long, and deleteObject takes one and returns a long. The class has no fields, so
 * its instances carry no data.
 */
package com.torvira.music.modal;

public class JNSTunesTrackInfo {
    public JNSTunesTrackInfo() {
    }

    public static native int AlbumID(long obj);

    public static native String AlbumName(long obj);

    public static native int ArtistID(long obj);

    public static native String ArtistName(long obj);

    public static native String FilePath(long obj);

    public static native int FileType(long obj);

    public static native int Length(long obj);

    public static native String SectionName(long obj);

    public static native int TrackID(long obj);

    public static native String TrackName(long obj);

    public static native long deleteObject(long obj);

    public static native long newObject();
}
