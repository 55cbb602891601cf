/*
 * Reads an int TrackId and four long-valued fields from a native object passed as long obj;
 * newObject returns a new long.
 */
package com.torvira.music.modal;

public class JNSTunesTrackSync {
    public JNSTunesTrackSync() {
    }

    public static native int TrackId(long obj);

    public static native long TrackInfo(long obj);

    public static native long TrkImageSync(long obj);

    public static native long TrkLyricSync(long obj);

    public static native long TrkSync(long obj);

    public static native long newObject();
}
