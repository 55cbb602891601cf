/*
 * Exposes a native circular queue through static methods that each take the queue handle first.
 * Nodes and items are plain long handles, so walking the queue means calling First and then Next
 * or Prev with the node each earlier call returned.
 */
package com.torvira.music.modal;

public class JNSCircleQ {
	
	static public native boolean Empty(long lQueue);
	static public native long InsertHead(long lQueue, long item);
	static public native long InsertTail(long lQueue, long item);
	static public native long Remove(long lQueue, long item);
	static public native long InsertBefore(long lQueue, long node, long item);
	static public native long InsertAfter(long lQueue, long node, long item);
	static public native long First(long lQueue);
	static public native long Last(long lQueue);
	static public native long Next(long lQueue, long node);
	static public native long Prev(long lQueue, long node);
	static public native long newObject(long lQueue);
	static public native long deleteObject(long lQueue, long newObject);

}
