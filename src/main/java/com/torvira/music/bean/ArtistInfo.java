/*
 * Holds one artist's id, full name and a count. It can be built from plain values or read from a
 * native artist pointer.
 */
package com.torvira.music.bean;

import com.torvira.music.modal.JNSTunesArtistInfo;

public class ArtistInfo {
	private int id;
	private String fullname;
	private int Count;

	public ArtistInfo(int id, String fullname, int count){
		this.id = id;
		this.fullname = fullname;
		Count = count;
	}
	
	/**
	 * Reads the id and name through JNSTunesArtistInfo; the count is always 0 on this path.
	 */
	public ArtistInfo(long ptrArtist){
		this(JNSTunesArtistInfo.ArtistID(ptrArtist),JNSTunesArtistInfo.ArtistName(ptrArtist),0);
	}
	
	public int GetCount(){
		return Count;
	}

	public String getFullname() {
		return fullname;
	}

	public int getId() {
		return id;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setId(int id) {
		this.id = id;
	}
	
}
