package com.torvira.music.bean;

/**
 * Local music entry: a category (all songs, albums or artists) and how many it holds.
 */
public class LocalMusicInfo {
	private int id;
	private String name;
	private int count;
	
	public LocalMusicInfo(int id, String name, int count){
		this.id = id;
		this.name = name;
		this.count = count;
	}
	
	public int getCount(){
		return count;
	}
	
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}

}
