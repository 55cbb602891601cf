package com.torvira.music.modal;

/**
 * Read-only accessors for native device info. Each takes the same long handle and returns a single
 * field.
 */
public class JNSDeviceInfo {
	 
	/**
	 * 获取设备信息的UA
	 * @param pDeviceInfo	设备信息结构指针
	 * @return				返回UA
	 */
	static public native  String UA(long pDeviceInfo);
    
	// W
    static public native short 	wEncoding(long pDeviceInfo);
    /**
     * Screen values come back as Java short, so each one is limited to -32768..32767.
     */
    static public native short 	cxScreen(long pDeviceInfo);
    static public native short 	cyScreen(long pDeviceInfo);
    static public native short 	cxAltScreen(long pDeviceInfo);
    static public native short 	cyAltScreen(long pDeviceInfo);
    static public native short 	nColorDepth(long pDeviceInfo);
    static public native short 	cxScrollBar(long pDeviceInfo); 
    
    // SZ
    
	/**
	 * 获取设备信息的IMEI
	 * @param pDeviceInfo	设备信息结构指针
	 * @return				设备IMEI号
	 */
	static public native String IMEI(long pDeviceInfo);
	
	/**
	 * 获取设备信息的IMSI
	 * @param pDeviceInfo	设备信息结构指针
	 * @return				设备IMSI号
	 */
    static public native String IMSI(long pDeviceInfo);
    
    /**
     * 获取设备信息的手机号码
     * @param pDeviceInfo	设备信息结构指针
     * @return				具体的手机号码
     */
    static public native String Mobile(long pDeviceInfo);
    
    /**
     * 获取设备信息的版本
     * @param pDeviceInfo	设备信息结构指针
     * @return				具体的版本号码
     */
    static public native String Version(long pDeviceInfo);
}
