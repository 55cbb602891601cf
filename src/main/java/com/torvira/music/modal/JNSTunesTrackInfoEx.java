/*
 * Extends the ten JNSTunesTrackInfo accessors with album and artist image ids and URLs, audio,
 * download and lyric URLs, HighMp3 and LowMp3 size-and-URL pairs, a description and fileSzie. All
 * are static natives reading a native object passed as long obj, and newObject and deleteObject
 * have the same signatures as in JNSTunesTrackInfo. Size getters return int, so no size above
 * Integer.MAX_VALUE can be represented.
 */
package com.torvira.music.modal;

public class JNSTunesTrackInfoEx {
    public JNSTunesTrackInfoEx() {
    }

    public static native int fileSzie(long obj);

    public static native int AlbumID(long obj);

    public static native int AlbumImageID(long obj);

    public static native String AlbumImageUrl(long obj);

    public static native String AlbumName(long obj);

    public static native int ArtistID(long obj);

    public static native int ArtistImageID(long obj);

    public static native String ArtistImageUrl(long obj);

    public static native String ArtistName(long obj);

    public static native String AudioUrl(long obj);

    public static native String Description(long obj);

    public static native String DownloadUrl(long obj);

    public static native String FilePath(long obj);

    public static native int FileType(long obj);

    public static native int HighMp3Size(long obj);

    public static native String HighMp3Url(long obj);

    public static native int Length(long obj);

    public static native int LowMp3Size(long obj);

    public static native String LowMp3Url(long obj);

    public static native String LyricUrl(long obj);

    public static native String SectionName(long obj);

    public static native int TrackID(long obj);

    public static native String TrackName(long obj);

    public static native long deleteObject(long obj);

    public static native long newObject();
}
