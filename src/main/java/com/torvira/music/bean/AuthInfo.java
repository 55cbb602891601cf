/*
 * Holds a user's login and service state as public fields, filled in directly by callers. Its
 * methods turn those fields into display text: dates from millisecond timestamps, a package-type
 * label, a balance with its coin unit, and trial or bound status from comparing the user name with
 * the IMSI.
 */
package com.torvira.music.bean;

import java.util.Date;

public class AuthInfo {

	// 用户登录名
	public String userName   = null;

	// 用户登录密码
	public String userPw     = "";

	// 业务状态
	public int    serviceStatus = -1;

	// 业务状态说明，如停机，已欠费啥的
	public String serviceNote   = "";
	
	// 用户ID
	public String userId     = null;

	// 用户手机 IMEI
	public String imei        = "";

	// 用户手机 IMSI
	public String imsi        = "";

	// 用户手机 Number
	public String phoneNumber = "";

	// 用户注册时间
	public long   RegisterTime;
	
	// 包时段-不限,包次-不限,包时段-限次,包次-限次,  （1,2,3,4）
	public int accountTypeInfo;

	// 用户帐户余额
	public int accountBalance;
	
	// 用户可用服务有效期 
	public long   ServiceExpireTime;
	
	// 订购地址
	public String orderURL = "";

	public AuthInfo(){

	}
	
	public String startDate;
	/**
	 * Treats t as milliseconds since the epoch and formats it in the default time zone; in UTC, 0
	 * gives "1970-01-01".
	 */
	private String DateToStr(long t){	
		return String.format("%1$tY-%1$tm-%1$td", new Date(t));
	}
	
	public String GetRegisterTime(){
		return DateToStr(RegisterTime);
	}
	
	public String GetServiceExpireTime(){
		return DateToStr(ServiceExpireTime);
	}
	
	/**
	 * A user name equal to the IMSI marks a trial user; a null name gets the generic heading.
	 */
	public String GetUserNameShow(){
		if(userName == null )
			return "你的账户信息";
		else if(userName.equals(imsi))
			return "试用用户的账户信息";
		else
			return userName+"的账户信息";
	}
	/**
	 * Codes 1 to 4 map to package labels; anything else, including the field's default 0, falls
	 * back to "计次".
	 */
	public String GetaccountTypeInfo() {
		if(accountTypeInfo == 1)
			return "包时段(不限)";
		else if(accountTypeInfo ==2)
			return "包次(不限)";
		else if(accountTypeInfo ==3)
			return "包时段(限次)";
		else if(accountTypeInfo ==4)
			return "包次(限量)";
		else 
			return "计次";	
	}
	
	public String getAccountBalanceText(){
		
		return accountBalance +"金币";
	}
	
	/**
	 * Requires userName to be non-null; unlike GetUserNameShow, there is no null check here.
	 */
	public String getAccountBind(){
		if(userName.equals(imsi))
			return "未绑定";
		else
			return "已绑定";
	}
	
	/**
	 * Gives the same text as GetServiceExpireTime.
	 */
	public String getValidEndDateText(){
			return DateToStr(ServiceExpireTime);
	}
}
