/*
 * Accessors for a native content record. newObject returns a handle and the getters read ids,
 * counts, price, size, type, time and names from it. SetObjectID and SetObjectType write an id or
 * a type into it and return an int.
 */
package com.torvira.music.modal;

public class JNSTunesContentInfo {

	static public native long newObject();
	static public native long deleteObject();
	
	static public native int ObjectID(long pCInfo);

	static public native int ParentObjId(long pCInfo); 

	static public native int TrackCount(long pCInfo);

	static public native int Price(long pCInfo);

	static public native int Size(long pCInfo); 

	static public native int ObjectType(long pCInfo);

	static public native int ParentObjType(long pCInfo);	

	static public native long SubTime(long pCInfo);

	static public native String ObjName(long pCInfo);

	static public native String ParentObjName(long pCInfo);

	static public native String Quality(long pCInfo);	

	static public native int SetObjectID(long pCInfo, int yourobjid);

	static public native int SetObjectType(long pCInfo, int yourobjtype);

}
