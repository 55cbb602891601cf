/*
 * Singleton enum that holds the current user's authorization data and decides whether a requested
 * action may go ahead. Initialization runs the native proxy lookup and authorized-user fetch,
 * keeps the returned native user handle in a static field, then copies device and account fields
 * from that handle into iAuthInfo and marks the status OK. Callers record an activity and action
 * with setAuthCheckTarget; doAuthCheck then either posts NOTIFIER_AUTH_PASSED to iHandler, opens
 * the login dialog, or posts NOTIFIER_PAY_NG, and the handler turns those messages into screens.
 * Login and register change the native user object in place and restore a backup copy when the
 * native call fails.
 */
package com.torvira.music.comm;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.torvira.music.LoginDlgActivity;
import com.torvira.music.R;
import com.torvira.music.bean.APNInfo;
import com.torvira.music.bean.AuthInfo;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSTunesSubscribe;
import com.torvira.music.modal.JNSTunesUserInfoEx;

/**
 * @Tag 集中管理AuthInfo，进行用户鉴权;
 */

public enum AuthMgr {
	/**
	 * The single instance is built on first access, and its constructor creates iHandler with the
	 * no-argument Handler constructor, so that first access must happen on a thread that has a
	 * Looper.
	 */
	INSTANCE;

	public enum DialogType { 
		DIALOG_LOGIN_REGISTER, 
		DIALOG_REGISTER, 
		DIALOG_NONE, 
	}

	/**
	 * 服务状态定义
	 */
	public static final int SERVICE_UNKNOWN		= -1;	//未知
	public static final int SERVICE_NOLIMIT		= 0;	//无限制
	public static final int SERVICE_TRIAL		= 1;	//试用
	public static final int SERVICE_OVERDUE		= 2;	//过期
	public static final int SERVICE_NORMAL		= 3;	//正常启用
	public static final int SERVICE_WHITE_LIST	= 4;	//试用白名单
	public static final int SERVICE_BLACK_LIST	= 5;	//试用黑名单
	public static final int SERVICE_NEAR_DUE	= 6;	//接近过期期限

	/**
	 * 鉴权相关的msg定义
	 */
	public static final int NOTIFIER_REGISTER_OK = 0x3000;
	public static final int NOTIFIER_LOGIN_OK = 0x3001; 
	public static final int NOTIFIER_LOGIN_REGISTER_CANCELLED = 0x3002;
	public static final int NOTIFIER_AUTH_PASSED	= 0x3009;
	public static final int NOTIFIER_AUTH_CANCELLED = 0x3010;
	public static final int NOTIFIER_PAY_NG = 0x3003;
	public static final int NOTIFIER_DO_INIT = 0x3020;
	
	/**
	 * 需进行权限检查的动作类型定义
	 */
	public enum ActionType { 
		ACTION_MUSIC_DL, 
		ACTION_USER_FAVORITE_DL,
		ACTION_SUBSCRIBE_TOPCHARTS,
		ACTION_ACCOUNTINFO_QUERY,
	}

	/**
	 *  鉴权信息
	 */
	public AuthInfo iAuthInfo;

	/**
	 * 网络状态标志(已联接网络为true)
	 */
	public boolean iIsNetWorkOK = false;

	/**
	 *	Auth初始化状态标志
	 */
	private static final String TAG = "AuthMgr";
	public static final int AUTH_INIT_PROC_NOT_RUN = 0;
	public static final int AUTH_INIT_PROC_RUNNING = 1;
	public static final int AUTH_INIT_PROC_OK = 2;
	/**
	 * Moves from NOT_RUN to RUNNING to OK, or falls back to NOT_RUN when initJNIUserInfo fails;
	 * the public isActionAllowed refuses every action until it is OK.
	 */
	public int iAuthInitProcessStatus = AUTH_INIT_PROC_NOT_RUN;
	
	/**
	 * JNI失败提示信息
	 */
	public String iCmdFailMsg = "";

	/**
	 * 消息处理handler
	 */
	public Handler iHandler;

	/**
	 * 需进行权限检查的动作类型
	 */
	private ActionType iActionType;
	/**
	 * Read by showLoginDlgActivity, so setAuthCheckTarget must run before doAuthCheck can open the
	 * login dialog.
	 */
	private Activity iSourceActivity;

	//================================
	public static long iUserInfoExInstance = -1;
	/**
	 * Instance field kept apart from the static iUserInfoExInstance above, which is the handle
	 * every native call in this class reads.
	 */
	public long iUserInfoExInst = -1;
	
	//================================

	/**
	 * 构造器
	 */
	AuthMgr() {
		Log.i(TAG,"AuthMgr's constructor begin");
		iAuthInfo = new AuthInfo();
		iUserInfoExInst = -1;
		addMessageHandler();
	}

	/**
	 * 添加消息处理Handler。
	 */
	private void addMessageHandler() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case NOTIFIER_REGISTER_OK:
				case NOTIFIER_LOGIN_OK:
					// After a successful login or registration, the check runs again for the
					// action stored by setAuthCheckTarget.
					doAuthCheck();
					break;
				case NOTIFIER_AUTH_PASSED:
					// With no target action recorded, the message is dropped and
					// super.handleMessage is not reached.
					if ( iActionType == null )
						return;
					switch(iActionType) {
					case ACTION_USER_FAVORITE_DL:
						UiCommon.INSTANCE.showActivity(20,null);
						break;
					case ACTION_SUBSCRIBE_TOPCHARTS:
						UiCommon.INSTANCE.showActivity(18,null);
						break;
					case ACTION_ACCOUNTINFO_QUERY:
						// The message is forwarded to whatever activity is current; a null
						// activity or a null handler ends in the caught NullPointerException, so
						// nothing is sent.
						Message message = new Message();
		            	message.what = 6275;
		            	ExActivity currActivity = (ExActivity)UiCommon.INSTANCE.getCurrActivity(); 
		            	try{
		            		currActivity.iHandler.sendMessage(message);
		            	}catch (NullPointerException e) {
		            		
		            	}
						break;
					}
					break;
				case NOTIFIER_PAY_NG:
					if ( iActionType == null )
						return;
					switch(iActionType) {
					case ACTION_USER_FAVORITE_DL:
					case ACTION_SUBSCRIBE_TOPCHARTS:
						// Only the two paid actions react to a payment failure; the other action
						// types leave this switch without doing anything.
						UiCommon.INSTANCE.showTip(R.string.TipServiceNote, iAuthInfo.serviceNote);
						UiCommon.INSTANCE.showActivity(11,null);
						break;
					}
					break;
				case NOTIFIER_DO_INIT:
					// Only a run already in progress is skipped, so a status of OK still lets
					// initialization run again.
					if (iAuthInitProcessStatus != AUTH_INIT_PROC_RUNNING) {
						iAuthInitProcessStatus = AUTH_INIT_PROC_RUNNING;
						// The native work runs on the handler's own thread, including the
						// one-second sleep on retry.
						int iRet = initJNIUserInfo();
						if (iRet == 0) {
							AuthMgr.INSTANCE.init();
						}
						else {
							iAuthInitProcessStatus = AUTH_INIT_PROC_NOT_RUN;
						}
					}
					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	/**
	 *  初始化鉴权信息：imei为空时同步设备信息，userId为空时同步用户信息
	 */
	public static void initAuthInfo(AuthInfo iAuthInfo) {
		// imei must not be null, because equals is called on it; this method never assigns userId,
		// so a null userId stays null and the account fields are copied again on each call.
		if ( iAuthInfo.imei.equals("") ) setDeviceInfo(iAuthInfo);
		if ( iAuthInfo.userId == null )  setAuthInfoByDeviceInfo(iAuthInfo);
	}

	/**
	 * 对用户信息进行初始化(主要为imei,imsi等)
	 * @return 0成功，非0失败
	 */
	public static int initJNIUserInfo () {
		// Returns 0 on success, -100 when the proxy lookup fails, and -3 when fetching the
		// authorized user fails twice.
		int iRet = 0;
		final int iErrMsgLen = 255;
		char[] errMsg = new char[iErrMsgLen];
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initJNIUserInfo()-GetNearbyProxy() ");
		
		if ( !JNSBoxShell.GetNearbyProxy(false, errMsg) ) {
						Log.e(TAG,"JNSBoxShell.GetNearbyProxy error:" + String.copyValueOf(errMsg));
						iRet = -100;
		}
		else {
			Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initJNIUserInfo()-GetCurrentUserWithAuthorize() ");
			if ( !JNSBoxShell.GetCurrentUserWithAuthorize(errMsg) ) {
				Log.e(TAG,"JNSBoxShell.GetCurrentUserWithAuthorize error:" + String.copyValueOf(errMsg));
				// The user fetch is retried once after a one-second pause that blocks the calling
				// thread.
				SystemClock.sleep(1000);
				if ( !JNSBoxShell.GetCurrentUserWithAuthorize(errMsg) ) //2nd try
				{
					iRet = -3;
					Log.e(TAG,"JNSBoxShell.GetCurrentUserWithAuthorize error(2ndtime):" + String.copyValueOf(errMsg));
				}
			}
			
			if ( iRet == 0 ) {
				Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^initJNIUserInfo()-GetCurrentUserWithAuthorize() OK ");
				// The handle is kept in a static field and read by setDeviceInfo,
				// setAuthInfoByDeviceInfo, isActionAllowed and the login and register methods.
				iUserInfoExInstance = JNSTunesSubscribe.CurrentUser(DataManager.iSubscriptInstance);
			}
		}
		
		return iRet;
	}

	/**
	 * 判断指定的iActionType操作是否允许
	 * @param iAuthInfoTemp，用户信息
	 * @param iActionTypeTemp，操作类型
	 * @return 允许true,不允许false。
	 */
	private boolean isActionAllowed(AuthInfo iAuthInfoTemp, ActionType iActionTypeTemp) {
		boolean bRet = false;
		switch(iActionTypeTemp)
		{
		case ACTION_MUSIC_DL:
			bRet = JNSTunesUserInfoEx.IsValid(iUserInfoExInstance);
			break;
		case ACTION_USER_FAVORITE_DL:
		case ACTION_SUBSCRIBE_TOPCHARTS:
			// 未注册用户(用户名即imsi)不允许
			if(iAuthInfoTemp.imsi.equals(iAuthInfoTemp.userName)) {
				bRet = false;
				break;
			}
			// A registered user may download only while the native user object reports itself
			// valid.
			bRet = JNSTunesUserInfoEx.IsValid(iUserInfoExInstance);
			break;
		case ACTION_ACCOUNTINFO_QUERY:
			// An account query is allowed whatever the service status.
			bRet = true;
			break;
		default:
			bRet = true;
			break;
		}		
		return bRet;
	}

	/**
	 * 同步authInfo信息: 从deviceInfo同步
	 */
	public static void setAuthInfoByDeviceInfo(AuthInfo inAuthInfo) {
		// Every value is read fresh from the native user handle, so the values depend on the last
		// successful initJNIUserInfo, login or registration.
		inAuthInfo.serviceStatus = JNSTunesUserInfoEx.ServiceStatus(iUserInfoExInstance);
		inAuthInfo.serviceNote = JNSTunesUserInfoEx.ServiceNote(iUserInfoExInstance);
		inAuthInfo.ServiceExpireTime = JNSTunesUserInfoEx.ServiceExpireTime(iUserInfoExInstance);
		inAuthInfo.userName = JNSTunesUserInfoEx.UserName(iUserInfoExInstance);
		inAuthInfo.RegisterTime = JNSTunesUserInfoEx.RegisterTime(iUserInfoExInstance);
		inAuthInfo.accountTypeInfo = JNSTunesUserInfoEx.ServiceType(iUserInfoExInstance);
		inAuthInfo.accountBalance = JNSTunesUserInfoEx.AccountBalance(iUserInfoExInstance);
		
		return;
	}


	/**
	 * 同步和设备相关的信息
	 */
	private static void setDeviceInfo(AuthInfo inAuthInfo) {
		inAuthInfo.imei = JNSTunesUserInfoEx.IMEI(iUserInfoExInstance);
		inAuthInfo.imsi = JNSTunesUserInfoEx.IMSI(iUserInfoExInstance);
		inAuthInfo.phoneNumber = JNSTunesUserInfoEx.Mobile(iUserInfoExInstance);
		
		return;
	}

	/**
	 * 用户登陆验证
	 * @param userName:用户名，password：密码
	 * @return 成功true，失败false。
	 */
	public boolean UserLogin(String userName, String password)
	{
		char[] errMsg = new char[255];
		boolean bRet = true;
		// The backup keeps the previous user name and password, so a failed login leaves the
		// native user object as it was.
		long iUserInfoExInstBack = JNSTunesUserInfoEx.newObject();
		JNSTunesUserInfoEx.copyObject(iUserInfoExInstance, iUserInfoExInstBack);
		JNSTunesUserInfoEx.SetUserName(iUserInfoExInstance, userName);
		JNSTunesUserInfoEx.SetPassword(iUserInfoExInstance,password);

		if ( !JNSTunesSubscribe.LoginOrRegUserWithAuthorize(DataManager.iSubscriptInstance, false, errMsg) ) {
			bRet = false;
			// The native call fills the char buffer, and trim strips the unused trailing '\0'
			// characters, because trim removes every char up to and including space.
			iCmdFailMsg = String.valueOf(errMsg).trim();
			JNSTunesUserInfoEx.copyObject(iUserInfoExInstBack, iUserInfoExInstance);
			JNSTunesUserInfoEx.deleteObject(iUserInfoExInstBack);
		}
		else {
			JNSTunesUserInfoEx.deleteObject(iUserInfoExInstBack);
			// This reloads fields only when imei is empty or userId is null, so after a login the
			// account fields are not always refreshed.
			AuthMgr.INSTANCE.initAuthInfo(AuthMgr.INSTANCE.iAuthInfo);
			iCmdFailMsg = "";
		}
		return bRet;
	}

	/**
	 * 用户注册
	 * @param userName:用户名，password：密码,email:电子邮件
	 * @return 成功返回空串，失败返回错误信息。
	 */
	public String UserRegister(String userName, String password,String email)
	{
		char[] errMsg = new char[255];
		String failMsg = "";
		// This uses the same backup and restore as UserLogin, and success refreshes iAuthInfo too.
		long iUserInfoExInstBack = JNSTunesUserInfoEx.newObject();
		JNSTunesUserInfoEx.copyObject(iUserInfoExInstance, iUserInfoExInstBack);
		
		JNSTunesUserInfoEx.SetUserName(iUserInfoExInstance,userName);
		JNSTunesUserInfoEx.SetPassword(iUserInfoExInstance,password);
		JNSTunesUserInfoEx.SetEmail(iUserInfoExInstance,email);
		
		// The true flag selects registration, where UserLogin passes false.
		if ( !JNSTunesSubscribe.LoginOrRegUserWithAuthorize(DataManager.iSubscriptInstance, true, errMsg) ) {
			JNSTunesUserInfoEx.copyObject(iUserInfoExInstBack, iUserInfoExInstance);
			JNSTunesUserInfoEx.deleteObject(iUserInfoExInstBack);
			failMsg = String.valueOf(errMsg).trim();
		}
		else {
			JNSTunesUserInfoEx.deleteObject(iUserInfoExInstBack);
			AuthMgr.INSTANCE.initAuthInfo(AuthMgr.INSTANCE.iAuthInfo);
			failMsg = "";
		}
		
		// An empty string means success; any other value is the trimmed native error text.
		return failMsg;
	}
	
	/**
	 * doAuthCheck(): 鉴权检查
	 */
	public void doAuthCheck() {
		// With no target set, the method does nothing and posts no message.
		if ( iActionType == null) 
			return;

		if ( isActionAllowed(iAuthInfo, iActionType) ) {
			Message msg = new Message();
			msg.what = NOTIFIER_AUTH_PASSED;
			iHandler.sendMessage(msg);
		}
		else if (iAuthInfo.userName.equals(iAuthInfo.imsi) ) {
			showLoginDlgActivity();
		}
		else {
			// For example, a status of 2 (overdue) or 5 (blacklist) posts NOTIFIER_PAY_NG; a
			// status of 1 (trial) posts nothing, so the refused action ends silently.
			switch (iAuthInfo.serviceStatus) {
			case SERVICE_OVERDUE:
			case SERVICE_BLACK_LIST:
				Message msg = new Message();
				msg.what = NOTIFIER_PAY_NG;
				iHandler.sendMessage(msg);
				break;
			}
		}
	}

	/**
	 * 对指定的操作进行权限检查
	 * @param iActionTypeChk操作类型。
	 * @return 允许true,不允许false。
	 */
	public boolean isActionAllowed(ActionType iActionTypeChk) {
		// This overload blocks every action until initialization has completed.
		if ( iAuthInitProcessStatus != AUTH_INIT_PROC_OK ) return false;

		return isActionAllowed(iAuthInfo, iActionTypeChk);
	}

	//--------------------------------------------------------------------------------------------------------
	/**
	 * 初始化UserInfo
	 * @return 0
	 */
	public int init() {
		Log.d(TAG, "^^^^^^^^^^^^^^^^^^^^^^^^AuthMgr.INSTANCE.init begin");
		AuthMgr.initAuthInfo(iAuthInfo);

		// The status is set to OK even when initAuthInfo changes no fields.
		iAuthInitProcessStatus = AUTH_INIT_PROC_OK;
		return 0;
	}

	/**
	 * 对UserInfo进行初始化(加显示)
	 * @param withDisplayTip：true表示显示
	 */
	public void initUser(boolean withDisplayTip) {
		if (AuthMgr.INSTANCE.iAuthInitProcessStatus == AuthMgr.AUTH_INIT_PROC_OK) 
			return;
		
		// Without a network nothing runs and the status stays as it was, so a later call can try
		// again.
		if (AuthMgr.INSTANCE.iIsNetWorkOK) {
			iAuthInitProcessStatus = AuthMgr.AUTH_INIT_PROC_RUNNING;

			if (withDisplayTip) {
				UiCommon.INSTANCE.showTip(R.string.InitNetMsg);
			}
			
			APNInfo apnInfo = null;

			// When Wi-Fi is not available, the default APN proxy is passed to the native layer
			// before the native calls that need the network.
			if (!APNMgr.INSTANCE.isWifiAvailable()) {
				apnInfo = APNMgr.INSTANCE.GetDefaultAPN();
			}

			if (apnInfo != null) {
				JNSBoxShell.SetWapProxy(apnInfo.GetProxy(), apnInfo.GetPort());
			}

			// This runs synchronously on the caller's thread, just as the NOTIFIER_DO_INIT path
			// does.
			int iRet = initJNIUserInfo();
			if ( iRet == 0 ) {
				AuthMgr.INSTANCE.init();
			}
			else {
				iAuthInitProcessStatus = AuthMgr.AUTH_INIT_PROC_NOT_RUN;
			}
		}
	}
	//-----------------------------------------------------------------------------------------------------------
	/**
	 * 设置iActionType
	 * @param activity，动作源(Activity，用于弹出Dialog)
	 * @param actionType 动作信息(用于鉴权)
	 */
	public void setAuthCheckTarget(Activity activity, ActionType actionType)	 {
		iSourceActivity = activity;
		// The target stays in place until it is replaced, so later login or register messages
		// check this same action again.
		this.iActionType = actionType;
	}

	/**
	 * 鉴权时显示Login_Dialog
	 */
	public void showLoginDlgActivity() {
		Intent intent = new Intent();
		intent.setClass(iSourceActivity.getBaseContext(), LoginDlgActivity.class);
		// Uses ACTIVITY_IDX_LOGIN as the request code, and startActivityIfNeeded launches the
		// dialog only when no other activity is better suited to handle the intent.
		iSourceActivity.startActivityIfNeeded(intent, UiCommon.ACTIVITY_IDX_LOGIN);
	}
}
