/*
 * Checks a remote server for a newer build of the app, downloads the package and hands it to the
 * system installer, and formats the installed version code as a dotted name. Everything goes
 * through UiCommon's current activity, which supplies the package info, the private preferences
 * that hold the last check time, and the context that starts the install screen. checkVer limits
 * itself to one server query per day and answers VER_NEED_UPDATE, VER_NEED_NOT_UPDATE or
 * UiCommon.APP_STATUS_VERSION_CHECK_ERR. dlAndInstallPkg is the separate step a caller runs after
 * an update answer. Both do blocking network I/O, so neither belongs on the UI thread.
 */
package com.torvira.music.comm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

// 版本检测管理器
public enum VerCheckMgr
{
	INSTANCE;

	private static final String TAG = "VerCheckMgr";

	/**
	 * Host and port come from the named system property, falling back to the built-in value; both
	 * URLs below are built from it once, when the class loads.
	 */
	private static final String SERVER_IP = System.getProperty("torvira.update.server", "192.168.2.29:8080");

	//版本检测
	private static final String VER_CHECK_URL = "https://" + SERVER_IP + "/NBoxAndrWeb/servlet/com.torvira.CheckNBoxAndrVer";
	//下载地址
	private static final String APK_DL_URL = "https://" + SERVER_IP + "/NBoxAndrWeb/NBoxAndroid.apk";
	//安装文件名前缀
	private static final String APK_FILE_NAME_PREFIX = "NBoxAndroid";
	//下载安装文件路径
	private static final String APK_TEMP_INSTALL_FILE = "/sdcard/NBoxAndroid.apk";
	//application/vnd.android.package-archive
	private static final String APK_CONTENT_TYPE = "application/vnd.android.package-archive";
	//当前版本不需要更新
	public static final int VER_NEED_NOT_UPDATE = 0;
	//当前版本需要更新
	public static final int VER_NEED_UPDATE = 1;


	private int getCurrVersionCode()
	{
		// It returns -1 when no activity is current or the package lookup fails, so any
		// non-negative server version then counts as newer.
		int versionCode = -1;
		String packageName;
		ExActivity owner = (ExActivity)UiCommon.INSTANCE.getCurrActivity();

		if (owner != null)
		{
			packageName = owner.getPackageName();
			try
			{
				PackageInfo packInfo = owner.getPackageManager().getPackageInfo(packageName, 0);
				versionCode = packInfo.versionCode;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				Log.e(TAG, "getCurrVersionCode() NameNotFoundException");
			}
		}

		return versionCode;
	}

	// 版本检测
	public int checkVer()
	{
		Log.i(TAG, "VerCheckMgr.checkVer() begin");

		int ret = VER_NEED_NOT_UPDATE;

		ExActivity owner = (ExActivity)UiCommon.INSTANCE.getCurrActivity();
		long lastCheckTime = owner.getPreferences(Activity.MODE_PRIVATE).getLong("lastVerCheckTime", 0);

		// 1天检测1次
		if (lastCheckTime + 24 * 60 * 60 * 1000 < System.currentTimeMillis())
		{
			//查询服务器最新版本
			try
			{
				URL versionUrl = new URL(VER_CHECK_URL);
				URLConnection conn = versionUrl.openConnection();
				conn.setConnectTimeout(20 * 1000);
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);

				int current;
				try
				{
					while ((current = bis.read()) != -1)
					{
						byte byteVal = (byte)current;
						baf.append(byteVal);
					}
				}
				finally
				{
					bis.close();
				}

				String serverVer = new String(baf.toByteArray());
				int currVerCode = this.getCurrVersionCode();

				// The response body must be only a decimal integer; whitespace or any other text
				// makes Integer.valueOf throw, and the method returns the error status.
				int verVal = Integer.valueOf(serverVer).intValue();
				if (verVal > currVerCode)
				{
					//需要更新
					ret = VER_NEED_UPDATE;
				}

			}
			catch (NumberFormatException e)
			{
				// Every error returns before the check time is saved, so the next call queries
				// again instead of waiting a day.
				e.printStackTrace();
				return UiCommon.APP_STATUS_VERSION_CHECK_ERR;
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
				return UiCommon.APP_STATUS_VERSION_CHECK_ERR;
			} catch (IOException e) {
				e.printStackTrace();
				return UiCommon.APP_STATUS_VERSION_CHECK_ERR;
			}

			//保存检测时间
			long checkTime = System.currentTimeMillis();
			// The time is saved only after a successful comparison, whether or not an update was
			// found.
			SharedPreferences.Editor editor = UiCommon.INSTANCE.getCurrActivity().getPreferences(Activity.MODE_PRIVATE).edit();
			editor.putLong("lastVerCheckTime", checkTime);
			editor.commit();

		}

		return ret;
	}

	// 下载并安装apk包
	public boolean dlAndInstallPkg()
	{
		InputStream instream = null;

		try
		{
			URL url = new URL(APK_DL_URL);
			URLConnection conn = url.openConnection();
			conn.connect();
			// 获取文件的输入流
			instream = conn.getInputStream();
			// A null stream becomes a RuntimeException, which none of the catches below handle, so
			// it reaches the caller.
			if (instream == null)
			{
				throw new RuntimeException("stream is null");
			}

			File file = new File(APK_TEMP_INSTALL_FILE);
			// createNewFile leaves an existing file in place, and the FileOutputStream then
			// truncates it, so an older download is overwritten.
			file.createNewFile();

			FileOutputStream oS = new FileOutputStream(file);
			byte buf[] = new byte[128];
			do
			{
				// Copies in 128-byte chunks until read reports end of stream with -1.
				int numread = instream.read(buf);
				if (numread <= 0)
				{
					break;
				}
				oS.write(buf, 0, numread);
			}
			while (true);
			oS.close();

			//install the file
			Intent intent = new Intent();
			// The NEW_TASK flag, together with ACTION_VIEW and the package MIME type, asks the
			// system installer to open the written file.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), APK_CONTENT_TYPE);
			UiCommon.INSTANCE.getCurrActivity().startActivity(intent);

		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}

		// The input stream is closed only after the installer was started; a failure to close is
		// logged and the result stays true.
		try {
			if (instream != null)
			{
				instream.close();
				instream = null;
			}
		}
		catch (Exception ex)
		{
			Log.e(TAG, "error: " + ex.getMessage(), ex);
		}

		return true;
	}

	public String getCurrVersionName()
	{
		String strVer = "";
		int versionCode = this.getCurrVersionCode();

		if (versionCode > 0)
		{
			// The code packs major*10000 + minor*100 + patch, so 10203 gives "1.2.3". Codes of 0
			// or less, including the -1 failure value, give an empty string.
			strVer = String.format("%1$d.%2$d.%3$d", (versionCode / 10000), ((versionCode % 10000) / 100), (versionCode % 100));
		}

		return strVer;
	}
}
