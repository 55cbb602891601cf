/*
 * Drives a native vector through static native methods keyed by long handles. newObject creates
 * the vector, and elements, which are themselves long handles, are added at the head, at the tail
 * or at an int position. count, Empty, getAt, FindElem, first and tail then read it back.
 */
package com.torvira.music.modal;

/** Native bindings of the vector object; the long arguments are native object handles. */
public class JNSVECTOR
{
	public static native long newObject();

	public static native long deleteObject(long obj);

	public static native long insertHead(long obj,long obj_insert);

	public static native long insertTail(long obj,long obj_insert);

	/**
	 * pos is an int index and the inserted element is another native handle, not a Java object.
	 */
	public static native long insertAt(long obj,int pos,long obj_insert);

	public static native long remove(long obj,long obj_remove);

	public static native long removeAt(long obj,int pos);

	public static native int count(long obj);

	public static native boolean Empty(long obj);

	public static native long getAt(long obj,int pos);

	public static native int FindElem(long obj,long elem);

	public static native long first(long obj);

	public static native long tail(long obj);
}
