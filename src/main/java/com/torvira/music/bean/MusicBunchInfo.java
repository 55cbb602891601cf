/*
 * Holds one music package's id, name and description. It can be built from plain values or read
 * from a native package pointer.
 */
package com.torvira.music.bean;

import com.torvira.music.modal.JNSTunesMusicPackageInfo;

public class MusicBunchInfo {
	private int id;
	private String name;
	private String infor;
	
	public MusicBunchInfo(int id, String name, String infor){
		this.id = id;
		this.name = name;
		this.infor = infor;
	}
	
	/**
	 * Reads the package id, name and description through JNSTunesMusicPackageInfo, in the same
	 * order the plain constructor takes them.
	 */
	public MusicBunchInfo(long ptrMusicPackage){
		this(JNSTunesMusicPackageInfo.MusicPackageID(ptrMusicPackage),
				JNSTunesMusicPackageInfo.MusicPackageName(ptrMusicPackage),
				JNSTunesMusicPackageInfo.Description(ptrMusicPackage));	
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
