/*
 * Holds one favourite entry: id, name, description text and an object type code. It can be built
 * from plain values or read from a native content pointer.
 */
package com.torvira.music.bean;

import com.torvira.music.modal.JNSTunesContentInfo;

public class UserFavoriteInfo {
	private int id;
	private String name;
	private String infor;
	/**
	 * Stays 0 when the three-argument constructor is used.
	 */
	private int ObjectType;
	
	public UserFavoriteInfo(int id, String name, String infor){
		this.id = id;
		this.name = name;
		this.infor = infor;
	}
	
	/**
	 * Passes the object name as both name and infor, then reads the type code from the same
	 * pointer.
	 */
	public UserFavoriteInfo(long ptrContent){
		this(JNSTunesContentInfo.ObjectID(ptrContent), JNSTunesContentInfo
				.ObjName(ptrContent), JNSTunesContentInfo
				.ObjName(ptrContent));
		ObjectType = JNSTunesContentInfo.ObjectType(ptrContent);	
	}
	
	public int getId() {
		return id;
	}
	public String getInfor() {
		return infor;
	}
	public String getName() {
		return name;
	}
	public int getObjectType() {
		return ObjectType;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setInfor(String infor) {
		this.infor = infor;
	}
	public void setName(String name) {
		this.name = name;
	}

}
