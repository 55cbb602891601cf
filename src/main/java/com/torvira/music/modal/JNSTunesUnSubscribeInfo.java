/*
 * Static natives read SubscribeId and UnSubscribeTime from a native object passed as long obj.
 */
package com.torvira.music.modal;

public class JNSTunesUnSubscribeInfo {
    public JNSTunesUnSubscribeInfo() {
    }

    public static native int SubscribeId(long obj);

    public static native long UnSubscribeTime(long obj);

    public static native long newObject();
}
