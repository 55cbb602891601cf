/*
 * Mirrors the ten accessors of JNSTunesTrackInfo with identical signatures and adds pDate, which
 * returns a long. Like that class it declares no fields, so every value is read from the native
 * object named by obj.
 */
package com.torvira.music.modal;

public class JNSTunesTrackInfoDaily {
    public JNSTunesTrackInfoDaily() {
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

    public static native long deleteObject();

    public static native long newObject();

    public static native long pDate(long obj);
}
