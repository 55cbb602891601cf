/*
 * Reads and writes the device's APN table through the telephony carriers content provider, always
 * reaching it via the content resolver of the activity UiCommon reports as current. CreateNewAPN
 * inserts a row, then GetAPNId reads back its _id and passes it to SetDefaultAPN to make it the
 * preferred APN. GetAPNList and GetDefaultAPN wrap provider rows in APNInfo objects, and the
 * latter turns the proxy and port text into numbers. isWifiAvailable checks the type of the active
 * network.
 */
package com.torvira.music.comm;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;

import com.torvira.music.bean.APNInfo;

import java.util.ArrayList;
import java.util.List;

public enum APNMgr {

	INSTANCE;
	
    private Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");  
    private Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn"); 
    
    private long ipToLong(String strIp) {
    	long []ip = new long[4];
    	int position1 = strIp.indexOf(".");  
    	int position2 = strIp.indexOf(".", position1 + 1);  
    	int position3 = strIp.indexOf(".", position2 + 1);  
    	ip[0] = Long.parseLong(strIp.substring(0, position1));  
    	ip[1] = Long.parseLong(strIp.substring(position1 + 1, position2));  
    	ip[2] = Long.parseLong(strIp.substring(position2 + 1, position3));  
    	ip[3] = Long.parseLong(strIp.substring(position3 + 1));  
    	return ((ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3]);  
    }
    
	public int CreateNewAPN(APNInfo apnInfo) {
		ContentValues values = new ContentValues();  
		values.put("name", apnInfo.GetShowName());  
		values.put("apn", apnInfo.GetAPN());  
		values.put("mcc", "460");  
		values.put("mnc", "00");  
		// Numeric is mcc followed by mnc, "460" + "00" = "46000", so all three must change
		// together.
		values.put("numeric", "46000");  
	    // The Uri returned by insert points at the new row and is handed to GetAPNId, which also
	    // makes the row preferred.
	    Uri newRow = UiCommon.INSTANCE.getCurrActivity().getBaseContext().getContentResolver().insert(APN_TABLE_URI, values);    
        return(GetAPNId(newRow));
	}
	
	public int GetAPNId(Uri apnUri) {
        Cursor cr = UiCommon.INSTANCE.getCurrActivity().getBaseContext().getContentResolver().query(apnUri, null, null, null, null);    
        // Stays -1 when the cursor is null or empty, and that -1 is still passed to SetDefaultAPN.
        short apnId = -1;
        if (cr != null) {
        	cr.getColumnCount();
	        int index = cr.getColumnIndex("_id");  
	        
	        if (cr.moveToFirst()) {
	        	apnId = cr.getShort(index);  
	        }
	        cr.close();  
        }
        SetDefaultAPN(apnId);
        return apnId;
	}
	
	/**
	 * 获得所有APN的列表信息 
	 */
	public List<APNInfo> GetAPNList() {
		List<APNInfo> apnList = new ArrayList<APNInfo>();
        Cursor cr = UiCommon.INSTANCE.getCurrActivity().getBaseContext().getContentResolver().query(APN_TABLE_URI, null, null, null, null);    
        if (cr != null) {
	        if (cr.moveToFirst()) {
	            do {
	            	// Each row becomes an APNInfo holding name, apn and _id as text, with proxy
	            	// and port left at zero.
	            	apnList.add(new APNInfo(cr.getString(cr.getColumnIndex("name")),
	            			cr.getString(cr.getColumnIndex("apn")),
	            			cr.getString(cr.getColumnIndex("_id")), 0L, 0));
	            } while (cr.moveToNext());
	        }
	        cr.close();
        }
        return(apnList);
	}
	
	/**
	 * 获得当前的默认APN 
	 */
	public APNInfo GetDefaultAPN() {
		APNInfo apnInfo = null;
        Cursor cr = UiCommon.INSTANCE.getCurrActivity().getBaseContext().getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
        if (cr != null) {
        	if (cr.moveToFirst()) {
        		// Every row overwrites apnInfo, so the last row wins; null is returned when the
        		// cursor is null or has no rows.
        		do {		      
		        	String strProxy = "";
		        	String strPort = "";
		        	// Both columns must exist; otherwise proxy and port stay empty and resolve to
		        	// 0.
		        	if (cr.getColumnIndex("proxy") >= 0 && cr.getColumnIndex("port") >= 0) {
		        		strProxy = cr.getString(cr.getColumnIndex("proxy"));
		        		strPort = cr.getString(cr.getColumnIndex("port"));
		        	}
		        	
		        	long proxy_long = 0L;
		        	int port_int = 0; 
		        	
		        	// A parse failure leaves the value at 0 without any report.
		        	if (strProxy != null && !strProxy.trim().equals("")) {
	            		try {
	            			proxy_long = ipToLong(strProxy);
	            		}
	            		catch (Exception ex) {	
	            		}
		        	}
		        	if (strPort != null && !strPort.trim().equals("")) {
	            		try {
	            			port_int = Integer.valueOf(strPort);
	            		}
	            		catch (Exception ex) {	
	            		}
		        	}
		        	
		        	// Name, apn and id are left empty, so callers get only proxy and port from
		        	// this object.
		        	apnInfo = new APNInfo("", "", "", proxy_long, port_int);
        		} while(cr.moveToNext());
        	}
        	cr.close();
        }
        return apnInfo;
	}
	
	/**
	 * 设置默认的APN
	 */
	public boolean SetDefaultAPN(int apnId) {
		ContentResolver resolver = UiCommon.INSTANCE.getCurrActivity().getBaseContext().getContentResolver();  
		ContentValues values = new ContentValues();  
		values.put("apn_id", apnId);  
		boolean bSuc = false;
		try {
			// The preferred row is changed first; the query afterwards only confirms a cursor came
			// back.
			resolver.update(PREFERRED_APN_URI, values, null, null);  
			
			Cursor c = resolver.query(PREFERRED_APN_URI, new String[]{"name", "apn"}, "_id=" + apnId, null, null);  
	        // True means the query returned a cursor, whether or not a row matched; an
	        // SQLException gives false.
	        bSuc = (c != null);
	        if (c != null) {
	        	c.close();
	        }
		}
		catch (SQLException ex)  {
			ex.printStackTrace();
		}
		
		return bSuc;
	}
	
	public boolean isWifiAvailable() {
		Activity acti = UiCommon.INSTANCE.getCurrActivity();
		if (null == acti) {
			// Waits 100 ms once for an activity to appear, returning false if there still is none.
			SystemClock.sleep(100);
			acti = UiCommon.INSTANCE.getCurrActivity();
			if (null == acti) {
				return false;
			}
		}
        ConnectivityManager connectivityManager = (ConnectivityManager)acti.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) 
            return false;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
        	return false;
        else
        	return networkInfo.getType() != ConnectivityManager.TYPE_MOBILE;
	}
}
