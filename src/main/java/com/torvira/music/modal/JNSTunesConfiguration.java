/*
 * Reads the native engine's configuration one field per call, each static getter taking the
 * configuration handle. The values cover network settings such as the address, proxy and Wi-Fi
 * flag, plus file and folder paths and program names. They also include content options for
 * lyrics, covers and MP3 tag rewriting, and quality strings for tracks, lyrics and images. Nothing
 * here writes back to the configuration.
 */
package com.torvira.music.modal;

public class JNSTunesConfiguration {

	/**
	 * IPAddress comes back as an int, not as text, and ProxyInetFamily as a short.
	 */
	static public native int IPAddress(long pConfig);

	static public native int APId(long pConfig);      

	static public native String NFYUpdateSectionSyncContextFile(long pConfig);

	static public native String NFYUpdateSubscribeXmlFile(long pConfig);

	static public native String NetworkID(long pConfig);

	static public native String ChannelID(long pConfig);

	static public native boolean IsWifi(long pConfig);	

	static public native int RecordsPerPage(long pConfig);

	static public native boolean IsConfigured(long pConfig);

	static public native String UA(long pConfig);

	static public native int ProxyPort(long pConfig);  

	static public native String SetupFolder(long pConfig);

	static public native String SyncContextPath(long pConfig);

	static public native String SyncTrackContextPath(long pConfig);

	static public native String StorageCardName(long pConfig);

	static public native String FileSavePath(long pConfig);

	static public native String SectionSyncContextFile(long pConfig);

	static public native String SubscribeXmlFile(long pConfig);

	static public native String UserInfoXmlFile(long pConfig);

	static public native String UpdateFilePath(long pConfig);

	static public native String ProxyUrl(long pConfig);

	static public native String NSTunes_LogFile(long pConfig);

	static public native String MainProgramName(long pConfig);

	static public native String SyncProgramName(long pConfig);

	static public native String UpdateProgramName(long pConfig);

	static public native String UpdateSetupFile(long pConfig);

	static public native boolean IsIncludeLyric(long pConfig);

	static public native boolean IsIncludeCover(long pConfig);  

	static public native boolean IsReWriteMp3Tag(long pConfig);

	static public native String Quality_Track(long pConfig);

	static public native String Quality_Lyric(long pConfig);

	static public native String Quality_Image(long pConfig);

	static public native String ProxyKey(long pConfig);

	static public native short ProxyInetFamily(long pConfig);

	static public native boolean IsCheckProxy(long pConfig);

	/**
	 * deviceInfo returns a long of the same type as the pDeviceInfo handle that the JNSDeviceInfo
	 * accessors take, rather than any device data itself.
	 */
	static public native long deviceInfo(long pConfig); 

	static public native String NetConfigurationFile(long pConfig);

	static public native String UpdateConfigFile(long pConfig);
}
