/*
 * Login dialog that reads a user name and password, logs in through AuthMgr, and tells AuthMgr's
 * handler the outcome: 12289 after success and 12290 on cancel. Success is judged by
 * AuthMgr.INSTANCE.iCmdFailMsg being empty after the attempt, not by UserLogin's return value. The
 * register button carries the typed values over to RegisterDlgActivity and closes this dialog.
 */
package com.torvira.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.music.comm.AuthMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSTunesUserInfoEx;

/**
 * 登录界面 
 */
public class LoginDlgActivity extends Activity {
	
    private static final String TAG = "LoginDlgActivity";
    /**
     * Filled only when register is tapped, then passed on as extras.
     */
    public String iInputtedUserName = "";
    public String iInputtedUserPw = "";
    
	public void addBtnCancelEvent(){
		ImageView iv = (ImageView)findViewById(R.id.LoginDlgBtnCancel);
		View.OnClickListener ocl_btnCancel = new View.OnClickListener() { 
        	public void onClick(View v) {
        		Log.d(TAG, "cancel button clicked");
        		LoginDlgActivity.this.finish();
        		Message msg = new Message();
        		msg.what = 12290;//取消登录
        		AuthMgr.INSTANCE.iHandler.sendMessage(msg);
        	}
		};
		iv.setOnClickListener(ocl_btnCancel);
	}
	public void addBtnLoginEvent(){
		ImageView iv = (ImageView)findViewById(R.id.LoginDlgBtnLogin);
		View.OnClickListener ocl_btnLogin = new View.OnClickListener() { 
        	public void onClick(View v) {
        		String un = ((TextView)(findViewById(R.id.LoginUserName))).getText().toString();
        		String up = ((TextView)(findViewById(R.id.LoginPW))).getText().toString();
        		
        		// Empty input sets the failure text here, so the check below shows it and keeps
        		// the dialog open.
        		if(un.equals("") || up.equals("")){
        			AuthMgr.INSTANCE.iCmdFailMsg = "请输入用户名或密码";
        		}else{
        			if(AuthMgr.INSTANCE.UserLogin(un, up)){
        				//给用户提示服务公告
        				String s = JNSTunesUserInfoEx.ServiceNote(AuthMgr.iUserInfoExInstance);
        				// A blank service note is skipped; otherwise it is shown as a tip.
        				if(!s.trim().equals("")){
        					UiCommon.INSTANCE.showTip(s);
        				}
        			}
        		}
        		
        		// UserLogin must leave iCmdFailMsg empty on success; any text there keeps the
        		// dialog open and is shown as a tip.
        		if(AuthMgr.INSTANCE.iCmdFailMsg.equals("")){
        			LoginDlgActivity.this.finish();
            		Message msg = new Message();
            		msg.what = 12289;//登录成功
            		AuthMgr.INSTANCE.iHandler.sendMessage(msg);
        		}else{
        			UiCommon.INSTANCE.showTip(AuthMgr.INSTANCE.iCmdFailMsg);
        		}
        	}
		};
		iv.setOnClickListener(ocl_btnLogin);
	}
	
	public void addBtnRegEvent(){
		ImageView iv = (ImageView)findViewById(R.id.LoginDlgBtnRegister);
		View.OnClickListener ocl_btnRegister = new View.OnClickListener() { 
        	public void onClick(View v) {
        		// Both values are read from the fields at tap time, so empty input is passed on as
        		// empty strings.
        		iInputtedUserName = ((TextView)(findViewById(R.id.LoginUserName))).getText().toString();
        		iInputtedUserPw = ((TextView)(findViewById(R.id.LoginPW))).getText().toString();
        		
                Bundle bundle = new Bundle();
                bundle.putString("InputtedUserName", iInputtedUserName);
                bundle.putString("InputtedUserPw", iInputtedUserPw);
        		Intent intent = new Intent();
        		intent.setClass(LoginDlgActivity.this, RegisterDlgActivity.class);
        		intent.putExtras(bundle);
        		// ACTIVITY_IDX_REGIST is used as the request code, and this dialog finishes right
        		// after starting the register screen.
        		startActivityIfNeeded(intent, UiCommon.ACTIVITY_IDX_REGIST);
        		LoginDlgActivity.this.finish();
        	}
		};
		iv.setOnClickListener(ocl_btnRegister);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		addBtnLoginEvent();
		addBtnRegEvent();
		addBtnCancelEvent();
	}
	

}
