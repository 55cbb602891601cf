/*
 * Holds one user's account data: name, dates as ready-made strings, a package type code, a coin
 * balance and a bind flag. The getters for type, balance and bind turn these raw values into
 * Chinese display text; the rest return the stored values.
 */
package com.torvira.music.bean;

public class AccountInfo {
	private String AccountName;		// 账号名称
	private String RegistDate;		// 注册日期
	private int AccountType;		// 类型：1 - 包月; 2 - 包年
	private String EndDate;			// 到期日期
	private int AccountBalance;		// 账户余额
	private boolean AccountBind;
	
	public AccountInfo(String name, String regDate, int aType, String endDate, int balance, boolean bind) {
		AccountName		= name;      		// 账号名称
		RegistDate		= regDate;	 		// 注册日期
		AccountType	= aType;				// 类型：1 - 包月; 2 - 包年
		EndDate			= endDate; 			// 结束日期
		AccountBalance	= balance;			// 总余额
		AccountBind		= bind;
	}

	/**
	 * Only codes 1 and 2 have labels; any other code, including 0, returns the empty string.
	 */
	public String getAccounType(){
		String type = "";
		if(AccountType == 1)
			type = "包月";
		else if(AccountType ==2)
			type = "包年";
		return type;
	}
	
	/**
	 * Appends the coin unit to the number, so a balance of 30 gives "30金币".
	 */
	public String getAccountBalance() {
		return AccountBalance + "金币";
	}

	/**
	 * A boolean is either true or false, so one of the two branches always runs and the empty
	 * default is never returned.
	 */
	public String getAccountBind() {
		String bind = "";
		if(AccountBind == true)
			bind = "未包月";
		else if(AccountBind == false)
			bind = "已包月";
		return bind;
	}

	public String getAccountName() {
		return AccountName;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getRegistDate() {
		return RegistDate;
	}

	public void setAccounType(int accounType) {
		AccountType = accounType;
	}
	
	public void setAccountBalance(int accountBalance) {
		AccountBalance = accountBalance;
	}

	public void setAccountBind(boolean accountBind) {
		AccountBind = accountBind;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public void setRegistDate(String registDate) {
		RegistDate = registDate;
	}

}
