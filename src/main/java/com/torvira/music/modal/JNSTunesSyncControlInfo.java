/*
 * Three static natives read int or long values from a native object given as long obj. Nothing
 * here creates one.
 */
package com.torvira.music.modal;

public class JNSTunesSyncControlInfo {
    public JNSTunesSyncControlInfo() {
    }

    public static native int AutoStart(long obj);

    public static native int ControlCode(long obj);

    public static native long ReqControlTime(long obj);
}
