/*
 * Runs a once-a-day version check on its own thread. If the server reports a higher version code
 * than the installed one, it asks the user on the UI thread whether to download and install it.
 * The check reads the last check time from the current activity's private preferences, fetches the
 * server value, and posts the dialog through that activity's iHandler. Confirming starts another
 * thread that runs dlAndInstallPkg, which writes the package to a temp file and opens the system
 * installer. The check time is stored after any successful comparison, so declining the dialog
 * suppresses the question for a day.
 */
package com.torvira.music.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.torvira.music.R;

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

/**
 * 版本检查、下载、安装apk包
 */
public class VerCheckTask extends Thread
{
	private static final String TAG = "VerCheckTask";

	private static final String SERVER_IP = "192.168.2.29";

	//版本检测
	private static final String VER_CHECK_URL = "https://192.168.2.29:8080/NBoxAndrWeb/servlet/com.torvira.CheckNBoxAndrVer";
	//下载地址
	private static final String APK_DL_URL = "https://192.168.2.29:8080/NBoxAndrWeb/NBoxAndroid.apk";
	//安装文件名前缀
	private static final String APK_FILE_NAME_PREFIX = "NBoxAndroid";
	//application/vnd.android.package-archive
	private static final String APK_CONTENT_TYPE = "application/vnd.android.package-archive";
	/**
	 * 下载并安装apk包
	 */
	public boolean dlAndInstallPkg()
	{
		InputStream instream = null;

		try
		{
			URL url = new URL(APK_DL_URL);
			URLConnection conn = url.openConnection();
			conn.connect();
			//获取文件的输入流
			instream = conn.getInputStream();
			// A null stream becomes a RuntimeException that the catches below do not handle, so it
			// ends the calling thread.
			if (instream == null)
			{
				throw new RuntimeException("stream is null");
			}

			// createTempFile makes a new, uniquely named .apk in the default temp directory on
			// each call, so repeated downloads never overwrite one another.
			File file = File.createTempFile(APK_FILE_NAME_PREFIX, ".apk");
			FileOutputStream oS = new FileOutputStream(file);
			byte buf[] = new byte[128];
			do
			{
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

		// The stream is closed only on the success path; a failure to close is logged and true is
		// still returned.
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

	/**
	 * 版本检测
	 */
	@Override
	public void run()
	{
		Log.i(TAG, "checkVerTask is running-----------");
		// A current activity is required here, because getPreferences is called on it straight
		// away.
		ExActivity owner = (ExActivity)UiCommon.INSTANCE.getCurrActivity();
		long lastCheckTime = owner.getPreferences(Activity.MODE_PRIVATE).getLong("lastVerCheckTime", 0);

		if (lastCheckTime + (1 * 24 * 60 * 60) * 1000 < System.currentTimeMillis())
		{    // 1天检测1次, on this thread; only the dialog goes to the UI thread
			// The anonymous Runnable only gives the check a scope; its early returns end the check
			// without reaching the time save at its end.
			new Runnable(){
				@Override
				public void run()
				{
					final ExActivity owner = (ExActivity)UiCommon.INSTANCE.getCurrActivity();

					String packageName = owner.getPackageName();
					try
					{
						URL versionUrl = new URL(VER_CHECK_URL);
						URLConnection conn = versionUrl.openConnection();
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
						// A failed package lookup throws NameNotFoundException, which is caught
						// below like the network and parse errors.
						int currVerCode = owner.getPackageManager().getPackageInfo(packageName, 0).versionCode;

						// The body must parse as a plain decimal integer; otherwise
						// NumberFormatException ends the check without saving the time.
						int verVal = Integer.valueOf(serverVer).intValue();
						if (verVal > currVerCode)
						{
							Log.i(TAG, "VersionCheck is building dlg using: acti"
									   + UiCommon.INSTANCE.getCurrActivityIdx());

							// The dialog is built on the UI thread by posting through the
							// activity's handler, and it uses whichever activity is current when
							// the post runs, not necessarily the owner.
							owner.iHandler.post(new Runnable(){
								public void run() {
									new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
									.setMessage(R.string.NewVerDLConfMsg)
									.setPositiveButton(R.string.AlertConfirm,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// the download runs on a thread of its own
											new Thread() {
												public void run() {
													// Runs the blocking download and the installer
													// launch; the outcome is only logged, never shown to
													// the user.
													if (dlAndInstallPkg())
													{
														Log.i(TAG, "checkVerTask has finished successfully.");
													}
													else
													{
														Log.w(TAG, "checkVerTask has failed.");
													}
												}
											}.start();
										}
									})
									.setNegativeButton(R.string.AlertCancel,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Log.w(TAG, "checkVerTask has been cancelled.");
										}
									}).setIcon(R.drawable.logo_9box).show();
								}
							});
						}
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
						return;
					}
					catch (MalformedURLException e) {
						e.printStackTrace();
						return;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}

					// This is reached after any successful comparison, so the time is saved before
					// the user answers the dialog.
					long checkTime = System.currentTimeMillis();
					SharedPreferences.Editor editor = UiCommon.INSTANCE.getCurrActivity().getPreferences(Activity.MODE_PRIVATE).edit();
					editor.putLong("lastVerCheckTime", checkTime);
					editor.commit();
				}
			}.run();
		}
	}
}
