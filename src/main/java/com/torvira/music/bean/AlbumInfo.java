/*
 * Holds one album's id, name, description text and a count for list display. The count is set only
 * by the constructor and read through GetCount.
 */
package com.torvira.music.bean;

public class AlbumInfo {
	private int id;
	private String name;
	private String infor;
	/**
	 * No setter; the value passed to the constructor stays for the object's life.
	 */
	private int Count;
	
	public AlbumInfo(int id, String name, String infor, int count){
		this.id = id;
		this.name = name;
		this.infor = infor;
		Count = count;
	}
	
	public int GetCount(){
		return Count;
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
