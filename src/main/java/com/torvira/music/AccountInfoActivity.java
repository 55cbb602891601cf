/*
 * Shows the account's service expiry date, account binding and display name, with back,
 * login/logout and payment buttons. onCreate installs the message handler before calling initData.
 * initData opens the wait dialog and asks DataManager to prepare the account info. When
 * MSG_DATA_PREPARED arrives, the handler reloads the auth info in AuthMgr, fills the three text
 * views and closes the dialog. A MSG_ACCOUNT_INFO_REFRESH message repeats the whole request, so
 * the screen can refresh without being recreated.
 */
package com.torvira.music;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.music.comm.AuthMgr;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExActivity;
import com.torvira.music.comm.UiCommon;

/**
 * 账户信息画面.
 */
public class AccountInfoActivity extends ExActivity {
    private static final String TAG = "AccountInfoActivity";
    /**
     * Value of msg.what that makes the handler load and show the prepared account data.
     */
    public static final int MSG_DATA_PREPARED = 0x1234;

    /**
     * 布署事件处理器.
     */
    private void addMessageHandler() {
        iHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DATA_PREPARED: // 数据准备完了
                    {
                        // loadData must run before showData, because showData reads its texts from
                        // AuthMgr.INSTANCE.iAuthInfo, which loadData re-initialises.
                        loadData();
                        showData();
                        UiCommon.INSTANCE.showDlgWait(false);
                        break;
                    }

                    // Refresh only starts a new request; the views change when the next
                    // MSG_DATA_PREPARED arrives.
                    case UiCommon.MSG_ACCOUNT_INFO_REFRESH: {
                    	initData();
                    	break;
                    }
                    
                    case UiCommon.MSG_Hidden_DlgWait: {
                    	UiCommon.INSTANCE.showDlgWait(false);
                    	break;
                    }

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    
    /**
     * 读取数据
     */
    private void loadData() {
    	AuthMgr.INSTANCE.initAuthInfo(AuthMgr.INSTANCE.iAuthInfo);
    }

    /**
     * 显示画面数据
     */
    private void showData() {
        TextView tvEndDate = (TextView) findViewById(R.id.txtEndDate);
        TextView tvAccountBind = (TextView) findViewById(R.id.txtAccountBind);
        TextView title = (TextView) findViewById(R.id.AccountWindowTitle);
        ImageView btaccountlogin = (ImageView) findViewById(R.id.btnAccountBind);
        
        // All three texts come from the shared AuthMgr auth info, so they show whatever state
        // loadData left there.
        tvEndDate.setText(AuthMgr.INSTANCE.iAuthInfo.GetServiceExpireTime());
        tvAccountBind.setText(AuthMgr.INSTANCE.iAuthInfo.getAccountBind());
        title.setText(AuthMgr.INSTANCE.iAuthInfo.GetUserNameShow());
    }
    
    /**
     * 注册账户信息返回键事件.
     */
    public void addBtnBackEvent() {
        ImageView btData = (ImageView) findViewById(R.id.btnAccountInfoBack);
        btData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 注册账户信息登录\退出帐户事件.
     */
    public void addBtnLoginEvent() {
        ImageView btaccountlogin = (ImageView) findViewById(R.id.btnAccountBind);
        btaccountlogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	// Records the current activity and the account-info query action as the auth check
            	// target before showActivity(12, null) opens the next screen.
            	AuthMgr.INSTANCE.setAuthCheckTarget(
                		UiCommon.INSTANCE.getCurrActivity(), 
                		AuthMgr.ActionType.ACTION_ACCOUNTINFO_QUERY);
                
                UiCommon.INSTANCE.showActivity(12, null);
            }
        });
    }

    /**
     * 付款事件
     */
    public void addBtnPayEvent() {
        ImageView btPay = (ImageView) findViewById(R.id.btnAccountPay);
        btPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent paycall = new Intent();
                paycall.setClass(getBaseContext(), PaymentActivity.class);
                // Launches the payment screen with request code 11.
                startActivityIfNeeded(paycall, 11);
            }
        });
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
		// prepareAccountInfo is called only when showDlgWait(true) returns true; otherwise no
		// request is made and the dialog state is left to UiCommon.
		if (UiCommon.INSTANCE.showDlgWait(true)) {
			DataManager.INSTANCE.prepareAccountInfo();
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the UiCommon layout and navigation calls below take no activity
        // argument.
        UiCommon.INSTANCE.setCurrActivity(this);

        Log.d(TAG, "-------------oncreate1");
        UiCommon.INSTANCE.initLayout(R.layout.account_info);
        Log.d(TAG, "-------------oncreate2");

        addBtnBackEvent();
        addBtnLoginEvent();

        addBtnPayEvent();
        UiCommon.INSTANCE.bindNaviButtons();

        // The handler is installed before initData requests data, so iHandler already exists when
        // the request is made.
        addMessageHandler();
       
        initData();
    }

}
