/*
 * Runs the account registration screen: it checks the entered name, password and email locally,
 * then passes them to AuthMgr.INSTANCE.UserRegister, whose returned string counts as an error
 * message whenever it is non-empty. onCreate makes this activity current in UiCommon and inflates
 * the layout. It may pre-fill name and password from intent extras. It then binds the navigation
 * buttons and the commit, clear and close buttons. The NeedAuthCheck flag is shared by the close
 * and success paths, and it decides whether they also post a message to AuthMgr's handler.
 */
package com.torvira.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.music.comm.AuthMgr;
import com.torvira.music.comm.ExActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSTunesUserInfoEx;

import java.util.regex.Pattern;

public class RegisterDlgActivity extends ExActivity
{
	private static final String TAG = "RegisterDlgActivity";
	/**
	 * Set to true only in onCreate, and only when both prefill extras are present. The close
	 * button and the success dialog read it to decide whether to notify AuthMgr.INSTANCE.iHandler.
	 */
	private boolean NeedAuthCheck = false;
	TextView iTvErrMsg;

	public static boolean checkEmail(String email)
	{

		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

		return Pattern.compile(regex).matcher(email).matches();
	}

	/**
	 * Empties all three fields and puts focus back on the user name, so the form restarts from the
	 * first field. Call it only after the layout is inflated, because the views are looked up by
	 * id.
	 */
	public void addBtnClearEvent()
	{
	    ImageView btnRegClear = (ImageView) findViewById(R.id.RegisterBtnClear);
		btnRegClear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TextView etName = (TextView) findViewById(R.id.txtRegisterUserName);
				etName.setText("");
				TextView etPwd = (TextView) findViewById(R.id.txtRegisterPassword);
				etPwd.setText("");
				TextView etEmail = (TextView) findViewById(R.id.txtRegisterEmail);
				etEmail.setText("");
				etName.requestFocus();
			}
		});
	}

	public void addBtnCloseEvent()
	{
        ImageView btnClose = (ImageView) findViewById(R.id.CloseBtnOk);
        btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    // Handler.sendMessage only queues the message, so it can still be sent after
			    // finish().
			    finish();
			    if (NeedAuthCheck)
                {
                    Message auth_msg = new Message();
                    // The close path posts 12290 and the success path posts 12288, so AuthMgr's
                    // handler receives different codes for the two outcomes.
                    auth_msg.what = 12290;
                    AuthMgr.INSTANCE.iHandler.sendMessage(auth_msg);
                }
			}
		});
	}
	
	public void addBtnRegisterEvent()
	{
		// "Commit"
		 ImageView btnReg = (ImageView) findViewById(R.id.RegisterBtnOk);
		 btnReg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TextView etName = (TextView) findViewById(R.id.txtRegisterUserName);
				TextView etPwd = (TextView) findViewById(R.id.txtRegisterPassword);
				TextView etEmail = (TextView) findViewById(R.id.txtRegisterEmail);
				
				String userName = etName.getText().toString();
				String pwd = etPwd.getText().toString();
				String email = etEmail.getText().toString();
				
				// An empty msg means every check so far has passed; any text is shown as the
				// error.
				String msg = "";

				// The first failing check wins, in this order: empty name, empty password, empty
				// email, name length 4 to 20 inclusive, password at least 6 characters, email
				// format. For example, name "abc" with an empty password reports the empty
				// password, not the short name.
				if (userName.equals(""))
					msg = "用户名不能为空";
				else if (pwd.equals(""))
					msg = "密码不能为空";
				else if (email.equals(""))
					msg = "邮箱地址不能为空";
				else if (userName.length() < 4 || userName.length() > 20)
					msg = "用户名长度在4-20个字符之间";
				else if (pwd.length() < 6)
					msg = "密码长度至少6位";
				else if (!checkEmail(email))
					msg = "邮箱格式错误";
				
				if (msg.equals(""))
				{
					// Reached only when every local check passes. The server result reuses msg, so
					// an empty string means the registration succeeded.
					msg = AuthMgr.INSTANCE.UserRegister(userName, pwd, email);
				}

				if (msg.equals("")){
				
					// The dialog is built on UiCommon's current activity, which onCreate set to
					// this one.
					new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
					.setMessage("注册成功")
					.setPositiveButton(
							R.string.AlertConfirm,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(
										DialogInterface dialog,
										int which)
								{
								    // Pressing confirm closes the screen and, if prefilled, posts
								    // the success code.
								    finish();
								    if (NeedAuthCheck)
                                    {
                                        Message auth_msg = new Message();
                                        auth_msg.what = 12288;
                                        AuthMgr.INSTANCE.iHandler.sendMessage(auth_msg);
                                    }
									// The service note is read from AuthMgr.iUserInfoExInstance
									// and shown only if it holds something other than whitespace.
									String serviceNote=JNSTunesUserInfoEx.ServiceNote(AuthMgr.iUserInfoExInstance);
	                                if (!serviceNote.trim().equals(""))	
	                                	UiCommon.INSTANCE.showTip(serviceNote);
								}
							}).show();
				}
				else
				{
					// Shows either the local validation text or the error string returned by
					// UserRegister.
					UiCommon.INSTANCE.showTip(msg);
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getExtras() can be null when the activity was started without extras, so it is checked
		// below.
		Bundle param = getIntent().getExtras();
        // 设置当前activity
        UiCommon.INSTANCE.setCurrActivity(this);
        // 初始化UI，传入Layout资源id
        UiCommon.INSTANCE.initLayout(R.layout.account_register);
        if (param != null)
        {
            // Both keys are required. A single key neither pre-fills the fields nor sets
            // NeedAuthCheck. The email field is never pre-filled.
            if (param.containsKey("InputtedUserName") && param.containsKey("InputtedUserPw"))
            {
                NeedAuthCheck = true;
                TextView tvTemp = (TextView)findViewById(R.id.txtRegisterUserName);
                tvTemp.setText(param.getString("InputtedUserName"));
                tvTemp = (TextView)findViewById(R.id.txtRegisterPassword);
                tvTemp.setText(param.getString("InputtedUserPw"));
            }
        }
        // Listeners are attached after initLayout, because the buttons must already exist to be
        // found.
        UiCommon.INSTANCE.bindNaviButtons();
		addBtnRegisterEvent();
		addBtnClearEvent();
		addBtnCloseEvent();
	}
}
