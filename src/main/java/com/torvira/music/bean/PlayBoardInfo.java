/*
 * Holds one section's id, name and optional description text. Both shorter constructors pass
 * through to the three-argument one, so the description falls back to an empty string.
 */
package com.torvira.music.bean;

import com.torvira.music.modal.JNSTunesSectionInfoEx;

public class PlayBoardInfo {
	private int id;
	private String name;
	private String infor;
	
	/**
	 * Uses "" for infor, so getInfor returns an empty string rather than null.
	 */
	public PlayBoardInfo(int id, String name){
		this(id, name, "");
	}

	public PlayBoardInfo(int id, String name, String infor){
		this.id = id;
		this.name = name;
		this.infor = infor;
	}
	
	/**
	 * Reads only the section id and name from the pointer, so infor ends up "".
	 */
	public PlayBoardInfo(long ptrSection){
		this(JNSTunesSectionInfoEx.SectionID(ptrSection),
				JNSTunesSectionInfoEx.Name(ptrSection));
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
