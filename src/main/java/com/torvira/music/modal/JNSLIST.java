/*
 * Wraps a native list behind static methods keyed by a list handle. Unlike JNSCircleQ it adds
 * count and tail, and its names are lower-case, so calls between the two classes are not
 * interchangeable by name. Traversal starts with first and continues with next, passing the node
 * returned each time.
 */
package com.torvira.music.modal;

public class JNSLIST {

	static public native boolean Empty(long lQueue);
	static public native int count(long lQueue);
	static public native long insertHead(long lQueue, long item);
	static public native long insertTail(long lQueue, long item);
	static public native long remove(long lQueue, long item);
	static public native long tail(long lQueue);
	static public native long first(long lQueue);
	static public native long next(long lQueue, long node);
	static public native long prev(long lQueue, long node);
	static public native long newObject(long lQueue);
	static public native long deleteObject(long lQueue, long newObject);
	static public native long insertAfter(long lQueue, long node, long item);
	static public native long insertBefore(long lQueue, long node, long item);	

}
