package com.torvira.music.comm;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** {单例类} 统一管理程序对本地存储的访问。 */
public enum StorageMgr {
	INSTANCE;

	private static final String TAG = "StorageMgr";
	public static final String NBOX_MEDIA_ROOT_PATH = "/sdcard/music/";
	private File iConfDir;
	
	/**
	 * Any state other than removed counts as present, so unmounted or shared cards pass this
	 * check.
	 */
	public static boolean isExtStorageExist() {
		// default to being available
		return !Environment.getExternalStorageState().equals(
				Environment.MEDIA_REMOVED);
	}

	public String getConfDirFullPath() {
		return iConfDir.getAbsolutePath();
	}
	
	public int init(Context ctx)
	{
		// Set before the card check, so the config path works even without external storage.
		setConfDir(ctx.getFilesDir());

		if (!isExtStorageExist())
		{
			// -- user SHOULD make sure ext storage available
			// !! SD卡不存在 !!//
			return UiCommon.APP_STATUS_NO_SDCARD;
		}
		else
		{
			File dirMediaPath = new File(NBOX_MEDIA_ROOT_PATH);
			if (!dirMediaPath.exists())
			{
				dirMediaPath.mkdirs();
			}
			else if (dirMediaPath.exists() && !dirMediaPath.isDirectory())
			{
				// this path is a FILE, and NOT a DIR, delete it
				dirMediaPath.delete();
				dirMediaPath.mkdirs();
			}
		}

		return 0;
	}

	public void setConfDir(File aConfDir) {
		iConfDir = aConfDir;
	}
}
