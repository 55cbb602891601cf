/*
 * Holds one access point's settings: a display name, the APN name, an id, and a proxy address with
 * its port. The proxy address is kept as a number, and only the constructor sets it and the port.
 */
package com.torvira.music.bean;

public class APNInfo {
	
	String ShowName, // 显示名称
		   APN,      // APN 名称
		   Id;  	 // APN ID

	int    Port;      // 代理端口
	/**
	 * Proxy address as a long, not as text; GetProxy hands back this same number.
	 */
	long   ProxyIp;   // 代理IP

	public APNInfo(String showName, String apn, String id, long proxyIp, int port) {
		ShowName  = showName;
		APN       = apn;
		Id        = id;
		Port      = port;
		ProxyIp   = proxyIp;
	}

	public String GetAPN(){
		return APN;
	}

	public String GetId() {
		return Id;
	}

	public int GetPort() {
		return Port;
	}

	public long GetProxy() {
		return ProxyIp;
	}

	public String GetShowName() {
		return ShowName;
	}

	public void SetAPN(String apn) {
		APN = apn;
	}

	public void SetId(String id) {
		Id = id;
	}

	public void SetShowName(String showName) {
		ShowName = showName;
	}

}
