/*
 * Reads the fields of a native lyric record, whose handle comes from newObject, one per call:
 * nLine, nType and nMiniSecond as ints, and szOrgContent and szContent as Strings.
 */
package com.torvira.music.modal;

public class JNSTunesLyricInfo {

	static public native long newObject();

	static public native int nLine(long pLyrics);  

	static public native String szOrgContent(long pLyrics);  

	static public native String szContent(long pLyrics);

	static public native int nType(long pLyrics);

	static public native int nMiniSecond(long pLyrics);
}
