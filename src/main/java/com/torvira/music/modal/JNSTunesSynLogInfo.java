/*
 * Static natives read Description, LogDate, LogID and a long named subsection from a native object
 * passed as long obj.
 */
package com.torvira.music.modal;

public class JNSTunesSynLogInfo {
    public JNSTunesSynLogInfo() {
    }

    public static native String Description(long obj);

    public static native long LogDate(long obj);

    public static native int LogID(long obj);

    public static native long newObject();

    public static native long subsection(long obj);
}
