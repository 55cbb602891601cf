/*
 * Wraps one track for playback, either copied from a native track pointer or built from a plain
 * id, title and artist. With a pointer, it fetches the file path, the lyric path and the cover
 * image from the native layer each time one is asked for, and works out the download percent again
 * on each read. Without a pointer, ptrMusic stays 0, so the lyric path is empty and the download
 * percent keeps its default.
 */
package com.torvira.music.bean;

import android.util.Log;

import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSTunesTrackInfoEx;

/*
 * 播放时需提供的最基本的相应信息封装类
 */

public class MusicBasicInfo {
	// 轰板的歌曲信息指针
	private long ptrMusic = 0;

	// 歌曲id 和 名字
	private int id;
	private String title;

	// 歌手姓名
	private String artistName;
	
	// 专辑名
	private String albumName;
	
	// 文件扩展名 和 路径
	private String savedDirExt;
	private String fileName;

	// 播放时间
	private int lengthSeconds = -1;

	// 音乐来源类型
	private int musicSourceType;

	// 歌曲下载百分比
	private int dlPercent = 100;

	public MusicBasicInfo(long ptrMusic) {
		// A zero or negative pointer is only logged; every field keeps its default, and ptrMusic
		// stays 0.
		if (ptrMusic <= 0) {
			Log.e("MusicBasicInfo",
					"*************** MusicBasicInfo(long ptrMusic) received 0 parameter!!! *************");
		} else {
			// 从轰板 music sdk 获取（歌曲ID 歌曲名 歌手名）
			SetMusicBasicInfo(JNSTunesTrackInfoEx.TrackID(ptrMusic),
					JNSTunesTrackInfoEx.TrackName(ptrMusic),
					JNSTunesTrackInfoEx.ArtistName(ptrMusic));
			
			//专辑名
			albumName =  JNSTunesTrackInfoEx.AlbumName(ptrMusic);

			refreshDLPercent();

			this.ptrMusic = ptrMusic;
		}
	}

	/**
	 * No native pointer on this path, so methods that check ptrMusic > 0 return their empty or
	 * default results.
	 */
	public MusicBasicInfo(int iId, String title,String artistName) {
		this.id=iId;
		this.title=title;
		this.artistName=artistName;
	}

	public void SetMusicBasicInfo(int iTrackId, String sTrackTitle, String sArtistName) {
		id = iTrackId;
		title = sTrackTitle;
		artistName = sArtistName;
	}

	public String getAlbumName() {
		return albumName;
	}
	
	public String getArtistName() {
		return artistName;
	}
	
	// 歌曲下载百分比
	public int getDlPercent() {
		// Refreshes before returning, so each call shows the file's current download state rather
		// than the value from construction.
		refreshDLPercent();
		return dlPercent;
	}
	
	// 歌曲ID
	public int getId() {
		return id;
	}

	// 该音乐专辑图片绝对路径全名
	public String getImgFullPathName() {
		char[] sImgFullPath = new char[255];
		if (JNSBoxShell.GetCDCoverImageFile(ptrMusic, sImgFullPath) == true){
			return String.copyValueOf(sImgFullPath).trim();
		}
		else{
			return "";
		}
	}
	
	// 歌曲长度
	public int getLengthSeconds() {
		return lengthSeconds;
	}
	
	// 歌词的绝对路径全名
	public String getLrcFullPathName() {
		String sLrcFullPath = "";
		if (ptrMusic > 0) {
			sLrcFullPath = JNSTunesTrackInfoEx.FilePath(ptrMusic);
			// Swaps the audio extension for .lrc, so "/sdcard/a/song.mp3" becomes
			// "/sdcard/a/song.lrc"; a path with no dot makes lastIndexOf return -1, and substring
			// then throws StringIndexOutOfBoundsException.
			sLrcFullPath = sLrcFullPath.substring(0, sLrcFullPath.lastIndexOf(".")) + ".lrc";
		}
		return sLrcFullPath;
	}

	// 该音乐文件绝对路径全名，播放文件时使用
	public String getMscFullPathName() {
		// Unlike the lyric path, this calls the native lookup even when ptrMusic is 0.
		return JNSTunesTrackInfoEx.FilePath(ptrMusic);
	}


	// 获取轰板歌曲索引，有效性由调用者保证
	public long getPtrMusic() {
		return ptrMusic;
	}

	public String getTitle() {
		return title;
	}
	
	// 刷新文件下载百分比
	public void refreshDLPercent() {
		// Checks three cases in order: the file already exists gives 100; this track being the one
		// now downloading gives the live progress; anything else gives 0.
		if (ptrMusic > 0) {
			if (JNSBoxShell.IsTrackFileExist(ptrMusic) == true)
				dlPercent = 100;
			else if (JNSBoxShell.GetDownlingTrack() == ptrMusic)
				dlPercent = JNSBoxShell.GetCurrentDownloadProgress();
			else
				dlPercent = 0;
		}
	}
	
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setFullPathName(int SrcType, String SaveDir, String fileName) {
		this.musicSourceType = SrcType;
		this.savedDirExt = SaveDir;
		this.fileName = fileName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLengthSeconds(int itmLength) {
		lengthSeconds = itmLength;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
