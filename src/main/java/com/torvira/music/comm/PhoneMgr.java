/*
 * Singleton that gives the app access to phone services. init reads the SIM state and, only when
 * the SIM is ready, caches IMSI, IMEI and line number and registers a receiver for incoming SMS.
 * SendSms sends a text through SmsManager. SettingRingtone copies an audio file into a fixed
 * ringtone folder, adds it to MediaStore and makes it the default ringtone. Both of those take
 * their Context from UiCommon's current activity and return false instead of throwing.
 */
package com.torvira.music.comm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import com.torvira.music.bean.MusicBasicInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public enum PhoneMgr 
{
	INSTANCE;

	private static final String TAG = "PhoneMgr";

	public boolean iIsPausedByCall = false;//手机状态发生改变，应用程序调用此变量，来处理执行状态的判断
	
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	
	 private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() 
	 {
		 @Override
		 public void onReceive(Context context, Intent intent) 
		 {
			 // The receiver is registered only with an SMS_RECEIVED filter, so this check matches
			 // every broadcast it gets.
			 if( intent.getAction().equals(SMS_RECEIVED) ) 
			 {
				 //根据pdu格式得到收到的短信内容及发送号码
				 Bundle bundle = intent.getExtras();
				 // The "pdus" extra holds one raw byte array per message part; each part is
				 // decoded and passed to ReceiveSms on its own, so a multipart message arrives in
				 // pieces.
				 Object[] pdus = (Object[])bundle.get("pdus");
				 SmsMessage[] msgs = new SmsMessage[pdus.length];
				 for( int i=0; i < pdus.length; i++ ) 
				 {
					 byte[] tPdu = (byte[])pdus[i];
					 msgs[i] = SmsMessage.createFromPdu(tPdu);
					 //处理接收到的短信
					 ReceiveSms( msgs[i].getMessageBody(), msgs[i].getOriginatingAddress() );
				 }
			 }
		 }
	 };//end mIntentReceiver
	 
	 private void ReceiveSms( String aSmsContent, String aSenderNumber ) 
	 {
		 //收到的短信目前不做处理
	 }
	 
	 private static final String RINGTONE_PATH = "/sdcard/music/ringtones/";
	 
	 private static void copyFile( String srcName, String dstName )
	 						throws FileNotFoundException,IOException 
	 {
		 // try-with-resources closes both streams even when a read or write throws;
		 // FileOutputStream truncates an existing destination before the byte-by-byte copy.
		 try ( BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcName));
		       BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dstName)) )
		 {
			 int i;
			 while( (i=bis.read())!=-1 ) 
			 {
				 bos.write(i);
			 }
		 }
	 }	 
	 
	/**
	 * Set only in init's SIM-ready branch; in other SIM states they keep their earlier values.
	 */
	public String iIMEI;
	public String iIMSI;
	public String iPhoneNumber;
	
	public int init( Context aContext )
	{
		int ret;
		TelephonyManager telephonyMgr = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
		int simstt = telephonyMgr.getSimState();
		// ABSENT maps to APP_STATUS_NO_SIMCARD and READY to 0; any other state, such as a locked
		// SIM, gives APP_STATUS_UNKNOWN with nothing cached and no receiver registered.
		if( simstt == TelephonyManager.SIM_STATE_ABSENT ) 
		{
			ret = UiCommon.APP_STATUS_NO_SIMCARD; // NO SIM CARD
		}
		else if ( simstt == TelephonyManager.SIM_STATE_READY ) 
		{
			iIMSI = telephonyMgr.getSubscriberId();
			iIMEI = telephonyMgr.getDeviceId();
			iPhoneNumber = telephonyMgr.getLine1Number();
			// Stored as "" so callers get a non-null number even when the SIM reports none.
			if( iPhoneNumber == null ) iPhoneNumber = "";
			IntentFilter filter = new IntentFilter( SMS_RECEIVED );
			aContext.registerReceiver(mIntentReceiver, filter);
			ret = 0;
		}
		else 
		{
			ret = UiCommon.APP_STATUS_UNKNOWN; // UNCERTAIN STTS
		}
		return ret;
	}
	 public boolean SendSms( String aContent, String aAim ) 
	 {
		 boolean rtn = false;
		 try {
			android.telephony.gsm.SmsManager tSmsMgr =android.telephony.gsm.SmsManager.getDefault();
			// true means the request was handed to SmsManager without an exception, not that it
			// was delivered; the sent intent is an empty broadcast and no delivery intent is
			// given.
			tSmsMgr.sendTextMessage(aAim, null, aContent,
					 PendingIntent.getBroadcast(UiCommon.INSTANCE.getCurrActivity().getBaseContext(), 0, new Intent(), 0), null );
			rtn = true;
		} catch (Exception exp) {
			Log.e(TAG, "SendSms() failed", exp);
		}
		return rtn;		
	 }
	 
	 public boolean SettingRingtone( String srcName, MusicBasicInfo aMusicInfo )
	 {
		 boolean rtn = false;
		 try 
		 {
			 // Keeps only the file name, e.g. "/a/b/song.mp3" becomes
			 // "/sdcard/music/ringtones/song.mp3", so two sources with the same name map to one
			 // target.
			 String tDstName = RINGTONE_PATH + (new File(srcName)).getName();
			 File tRingtoneDir = new File(RINGTONE_PATH);
			 boolean tDirOk;
			 // If the folder cannot be created, the method returns false without throwing and
			 // without touching MediaStore.
			 if( !tRingtoneDir.exists() ) 
			 {
				 if( tRingtoneDir.mkdirs() ) 
				 {
					 tDirOk = true;
				 }
				 else 
				 {
					 tDirOk = false;
				 }
			 }
			 else
			 {
				 tDirOk = true;
			 }
			 if( tDirOk )
			 {
				 // A source already in the ringtone folder is used where it is, not copied onto itself.
				 if( !new File(srcName).getCanonicalPath().equals(new File(tDstName).getCanonicalPath()) )
				 {
					 copyFile( srcName, tDstName );
				 }
				 ContentValues values = new ContentValues();
				 values.put(MediaStore.MediaColumns.DATA, tDstName);
				 values.put(MediaStore.MediaColumns.TITLE, aMusicInfo.getTitle());
				 values.put(MediaStore.MediaColumns.SIZE, 0);
				 values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				 values.put(MediaStore.Audio.Media.ARTIST, aMusicInfo.getArtistName());
				 // Length is converted from seconds to milliseconds, e.g. 215 gives 215000.
				 values.put(MediaStore.Audio.Media.DURATION, aMusicInfo.getLengthSeconds() * 1000 );
				 values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				 values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				 values.put(MediaStore.Audio.Media.IS_ALARM, false);
				 values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				 // Insert it into the database
				 Uri uri = MediaStore.Audio.Media.getContentUriForPath(tDstName);
				 
				 // A null context means nothing is inserted and false is returned, though the file
				 // may already be copied.
				 Context tContext = UiCommon.INSTANCE.getCurrActivity().getBaseContext();
				 if( tContext != null ) 
				 {
				      // The row URI from insert becomes the phone's default ringtone.
				      Uri newUri = tContext.getContentResolver().insert(uri, values);
				      RingtoneManager.setActualDefaultRingtoneUri( tContext,
				      								RingtoneManager.TYPE_RINGTONE, newUri);
				      rtn = true;
				 }
			 }
		} catch(Exception exp) 
		{
			  // Any failure in the copy, insert or ringtone change lands here and the method
			  // returns false.
			  Log.d( "", exp.toString() );
		}
		return rtn;
	 }

}
