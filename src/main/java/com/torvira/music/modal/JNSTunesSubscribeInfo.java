/*
 * Reads fields of a native object through static natives that each take it as a long obj, while
 * newObject takes no argument and returns a long. The class declares no fields and no setters, so
 * an instance from the public constructor carries nothing.
 */
package com.torvira.music.modal;

public class JNSTunesSubscribeInfo {
    public JNSTunesSubscribeInfo() {
    }

    public static native int Count(long obj);

    public static native String DownloadFolder(long obj);

    public static native boolean DownloadImmediate(long obj);

    public static native int IssueNo(long obj);

    public static native long ScheduleTime(long obj);

    public static native int SectionID(long obj);

    public static native long SectionInfo(long obj);

    public static native long SectionSyncSyncContext(long obj);

    public static native long SectionSyncSyncLastCheckTime(long obj);

    public static native long SubscribeContent(long obj);

    public static native int SubscribeId(long obj);

    public static native long SubscribeTime(long obj);

    public static native long SyncControlInfo(long obj);

    public static native long newObject();

    public static native long sectionSync(long obj);
}
