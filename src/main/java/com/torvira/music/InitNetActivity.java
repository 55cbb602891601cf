/*
 * Handles payment messages on this screen's iHandler. Code 6277 starts a payment by SMS or
 * browser, using the code and target held in JNSBoxShell, and code 6276 shows the result. Each
 * payment path that finishes reports through JNSBoxShell.SyncPaymentDone, with 0 for done or -1
 * for a failed SMS.
 */
package com.torvira.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvira.music.comm.ExActivity;
import com.torvira.music.comm.PhoneMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;

/**
 * 支付信息页面 
 */
public class InitNetActivity extends ExActivity{
	
	private static final String TAG = "InitNetActivity";
	
	private void addMessageHandler(){
		iHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 6276://支付结果通知
					String paymsg;
					// A non-negative arg1 counts as success; otherwise msg.obj must hold the
					// failure text as a String.
					if(msg.arg1 >= 0){
						paymsg = "支付成功";
					}else{
						paymsg = "支付失败：" + (String)msg.obj;
					}
					new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
					.setMessage(paymsg)
					.setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// After this screen closes, code 6275 goes to whatever activity
							// UiCommon now holds. A NullPointerException, for instance from a null
							// activity or a null handler there, is caught and the notice is
							// dropped.
							InitNetActivity.this.finish();
							Message msg2 = new Message();
							msg2.what = 6275;
							try{
								ExActivity e = (ExActivity)(UiCommon.INSTANCE.getCurrActivity());
								e.iHandler.sendMessage(msg2);
							}catch(NullPointerException e){
							}
						}
					}).show();
					break;
				//支付触发
				case 6277:
					char [] debug_data_buf3 = new char[255];
					//支付方式选择标记
					if(msg.arg1 == 1){//短信 
						int iSentResult = 0;
						boolean b = PhoneMgr.INSTANCE.SendSms(JNSBoxShell.Payment_Code, JNSBoxShell.Payment_Target);
						if(!b){//发送失败
							// A failed send is reported as -1; a sent SMS is reported as 0.
							iSentResult = -1;
						}
						JNSBoxShell.SyncPaymentDone(JNSBoxShell.Payment_Ptr, iSentResult, debug_data_buf3);
					}else if(msg.arg1 == 2){//浏览器(无弹出框) 
						// Done is reported before the browser opens, so it does not depend on what
						// happens there.
						JNSBoxShell.SyncPaymentDone(JNSBoxShell.Payment_Ptr, 0, debug_data_buf3);
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(JNSBoxShell.Payment_Target));
						startActivity(i);
					}else if(msg.arg1 == 3){//浏览器(有弹出框) 
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(JNSBoxShell.Payment_Target));
						startActivity(i);
						new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity())
						.setMessage(R.string.UserPayedMsg)
						.setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								char [] debug_data_buf3 = new char[255];
								JNSBoxShell.SyncPaymentDone(JNSBoxShell.Payment_Ptr, 0, debug_data_buf3);
							}})
						.setNegativeButton(R.string.AlertCancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
							}).setIcon(R.drawable.logo_9box).show();
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);
		
		addMessageHandler();//支付信息触发监听
		this.setContentView(R.layout.pay_way);
	}
	
	
}
