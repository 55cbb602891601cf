/*
 * Loads the native library when the class is first used, then on create sets the configuration
 * directory and runs a fixed native setup sequence. That sequence sets up the shell with
 * directories and device identifiers, looks up a proxy, sets up the subscribe object, authorizes
 * the current user and gets a subscribe handle. With that handle it fetches one section's tracks
 * and a list of sections into native lists and walks each list entry by entry. The shell,
 * subscribe object and handle are static, so they are shared by every instance of the activity.
 */
package com.torvira.music;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torvira.music.comm.StorageMgr;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSLIST;
import com.torvira.music.modal.JNSTunesSectionInfoEx;
import com.torvira.music.modal.JNSTunesSubscribe;
import com.torvira.music.modal.JNSTunesTrackInfo;

public class main extends Activity {
	static final int RG_REQUEST = 0x0000; // Datum for thread result communication
	static final int DM_SYSTITLEBAR_HEIGHT = 20; // Display size: system title bar height
	static final int DM_NAVBAR_HEIGHT = 51; // Display size: button bar height

	static int screenWidth = 0;
	static int screenHeight = 0;
	
	static {

		// A failed load is only logged; any later native call in this class then throws
		// UnsatisfiedLinkError.
		try {
			Log.i("JNI", "Trying to load libNative libnboxand.so");
			System.loadLibrary("nboxand");

		} catch (UnsatisfiedLinkError ule) {
			Log.e("JNI", "WARRING: Could not load libnboxand.so!");
		}
	}

	/**
	 * Static initializers run in textual order, so these objects are created after the library
	 * load above has been attempted.
	 */
	static JNSBoxShell jNSBoxShellObj = new JNSBoxShell();
	static JNSTunesSubscribe jNSBoxSubscribeObj = new JNSTunesSubscribe();

	/**
	 * Native handle returned by SubscribeInstance, passed to each subscribe list query.
	 */
	static long subscriptinstance = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		StorageMgr.INSTANCE.setConfDir(getApplicationContext().getFilesDir());
		// call jni
		testJniCall_JNSBoxShell_SetUp();
		
	}

	protected void testJniCall() {

		// Creates a native track-info handle, logs its name and id, then runs the full setup
		// sequence.
		long trackInfo = JNSTunesTrackInfo.newObject();
		int num = JNSTunesTrackInfo.TrackID(trackInfo);
		String name = JNSTunesTrackInfo.TrackName(trackInfo);

		Log.i("JniTest", "xxxxxxxxxxxxxxxxx");
		Log.i("JniTest", name);
		Log.i("JniTest", String.valueOf(num));

		Log.i("JniTest", "testJniCall_JNSBoxShell_SetUp start!");
		testJniCall_JNSBoxShell_SetUp();
		Log.i("JniTest", "testJniCall_JNSBoxShell_SetUp complete!");
		
	}
	
	//test jni call
	protected void testJniCall_JNSBoxShell_SetUp() {
        // Repeated from onCreate, so the configuration directory is also set when this method is
        // reached through testJniCall.
        StorageMgr.INSTANCE.setConfDir(getApplicationContext().getFilesDir());
        String configDir = StorageMgr.INSTANCE.getConfDirFullPath(); // Configuration file path
        String dataDir = "/sdcard/music/"; // Data file path
        String deviceId = "android-debug-imei", imsi="android-debug-imsi", phone="13500000000";
    	// Calls run in this order: shell SetUp, proxy lookup, subscribe SetUp, authorization, then
    	// SubscribeInstance, whose handle the two list queries below use.
    	jNSBoxShellObj.SetUp(configDir, dataDir, deviceId, imsi, phone);	
    	
    	// These arrays are passed to the native calls as out-parameters, with room for their texts.
    	char [] cProxylist=new char[255];	
    	char [] errorStr=new char[255]; 
    	int [] iStreamingBitrate={0}; 
    	
    	jNSBoxShellObj.GetNearbyProxy(false, cProxylist);
    	jNSBoxSubscribeObj.SetUp();	

    	jNSBoxShellObj.GetCurrentUserWithAuthorize(errorStr);

    	subscriptinstance = jNSBoxShellObj.SubscribeInstance();
    	int num = 100;
    	// A native list handle typed for extended track info, filled by the query below.
    	long jnsTrackListIn = JNSLIST.newObject(JNSTunesSubscribe.eNSTunesTrackInfoEx); 
    	// Retrieve up to num tracks of section sectionid, starting at index 0, into jnsTrackListIn
    	int sectionid = 10084;
    	// The list is walked only when the query returns a positive result, asking for up to num
    	// tracks starting at index 0.
    	if(JNSTunesSubscribe.GetSectionTrackListEx(subscriptinstance, sectionid, 0, num, iStreamingBitrate, jnsTrackListIn, errorStr) > 0){
    		// A cursor of 0 from first or next marks the end of the native list.
    		for (long jtrack = JNSLIST.first(jnsTrackListIn); jtrack != 0; jtrack = JNSLIST.next(jnsTrackListIn, jtrack)) {
    			int track = JNSTunesTrackInfo.TrackID(jtrack);
    			String trackname = JNSTunesTrackInfo.TrackName(jtrack);
    			String albname = JNSTunesTrackInfo.AlbumName(jtrack);
    			String artstisname = JNSTunesTrackInfo.ArtistName(jtrack);
    		}
    	}
    	int num2 = 100 ;
    	long jnsSectionListIn=  JNSLIST.newObject(JNSTunesSubscribe.eNSTunesSectionInfoEx); 
    	// Same pattern for sections: up to num2 entries from index 0, walked only on a positive
    	// result.
    	if(JNSTunesSubscribe.GetSectionListEx(subscriptinstance, 0, num2, 304, iStreamingBitrate, jnsSectionListIn, errorStr) > 0){	
    		for (long sectioinfo = JNSLIST.first(jnsSectionListIn); sectioinfo != 0; sectioinfo = JNSLIST.next(jnsSectionListIn, sectioinfo)) {
    			long sectionid2 =JNSTunesSectionInfoEx.SectionID(sectioinfo);
    			String sectionname = JNSTunesSectionInfoEx.Name(sectioinfo);
    			
    		}
    	}
	}
	
}
