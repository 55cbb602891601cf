/*
 * Lets the user pick a payment method for an order and passes the choice to JNSBoxShell. onCreate
 * installs the handler, inflates the layout and wires the buttons and radio group. initData then
 * fills up to six radio buttons with the methods from SyncGetPaymentMethod and stores each method
 * id in that button's tag. The radio listener records the chosen slot in the static payChecked,
 * which the OK button turns back into an id for PaymentUserAction. Later steps reach iHandler as
 * messages: one shows the outcome and closes the screen, the other carries out the method by SMS
 * or by opening Payment_Target as a URI.
 */
package com.torvira.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torvira.music.comm.ExActivity;
import com.torvira.music.comm.PhoneMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.modal.JNSTunesPaymentMethod;

public class PaymentActivity extends ExActivity {
	private RadioGroup mRadioGroup;
	private RadioButton mCheckBox1;
	private RadioButton mCheckBox2;
	private RadioButton mCheckBox3;
	private RadioButton mCheckBox4;
	private RadioButton mCheckBox5;
	private RadioButton mCheckBox6;
	private static final String TAG = "PaymentActivity";
	/**
	 * Order type passed to both SyncGetPaymentMethod and PaymentUserAction; nothing here changes
	 * it from 0.
	 */
	private int iOrderType = 0;
	/**
	 * Static, so it outlives the screen; initData resets it to 1 to match the first button
	 * starting checked.
	 */
	public static int payChecked = 1;
	public int PayId;

	/**
	 * Slots 0 to 5 hold mCheckBox1 to mCheckBox6, so initData can write method i into button i.
	 */
	private Object[] obj = new Object[6];

	private void addMessageHandler() {
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 6276:
					// A non-negative arg1 means success; otherwise the failure text in msg.obj is
					// appended to the tip.
					String lTip = msg.arg1 >= 0 ? "支付成功" : "支付失败：" + (String) msg.obj;
					new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity()).setMessage(lTip)
							.setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// After finish, message 6275 goes to the account screen that
									// opened this one, so it reloads the account. If that
									// handler is null the message is dropped.
									finish();
									Message msgSend = new Message();
									msgSend.what = 6275;
									ExActivity lParent = (ExActivity) UiCommon.INSTANCE.iAllActi.get(UiCommon.ACTIVITY_IDX_ACCOUNT_INFO);
									try {
										lParent.iHandler.sendMessage(msgSend);
									} catch (NullPointerException npe) {
									}
								}
							}).show();
					break;
				case 6277:
					// Output buffer for SyncPaymentDone; its contents are not read here.
					char[] buff = new char[255];
					// arg1 picks the mode. With 1, Payment_Code is sent by SMS to Payment_Target,
					// and 0 or -1 is reported depending on whether sending succeeded. With 2, done
					// is reported at once and the target is opened. With 3, the target is opened
					// and done is reported only when the user confirms; cancel reports nothing.
					if (msg.arg1 == 1) {
						boolean ret = PhoneMgr.INSTANCE.SendSms(JNSBoxShell.Payment_Code, JNSBoxShell.Payment_Target);
						JNSBoxShell.SyncPaymentDone(JNSBoxShell.Payment_Ptr, ret ? 0 : -1, buff);
					} else if (msg.arg1 == 2) {
						JNSBoxShell.SyncPaymentDone(JNSBoxShell.Payment_Ptr, 0, buff);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JNSBoxShell.Payment_Target));
						startActivity(intent);
					} else if (msg.arg1 == 3) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(JNSBoxShell.Payment_Target));
						startActivity(intent);

						new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity()).setMessage(R.string.UserPayedMsg)
								.setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										char[] buff = new char[255];
										JNSBoxShell.SyncPaymentDone(JNSBoxShell.Payment_Ptr, 0, buff); // 用户确认支付
									}
								}).setNegativeButton(R.string.AlertCancel, new DialogInterface.OnClickListener() {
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

	/**
	 * Maps payChecked 1 to 6 to the id that initData stored in that button's tag, so payChecked 3
	 * sends mCheckBox3's tag. Any other value shows a not-selected tip and sends nothing.
	 */
	public void addBtnOkEvent() {
		ImageView btn = (ImageView) findViewById(R.id.PaymentBtnOk);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 对选中的支付方式进行允许
				if (payChecked == 1) {
					PayId = (Integer) mCheckBox1.getTag();
				} else if (payChecked == 2) {
					PayId = (Integer) mCheckBox2.getTag();
				} else if (payChecked == 3) {
					PayId = (Integer) mCheckBox3.getTag();
				} else if (payChecked == 4) {
					PayId = (Integer) mCheckBox4.getTag();
				} else if (payChecked == 5) {
					PayId = (Integer) mCheckBox5.getTag();
				} else if (payChecked == 6) {
					PayId = (Integer) mCheckBox6.getTag();
				} else {
					UiCommon.INSTANCE.showTip("没有选中");
					Log.e(TAG, "#robin#" + payChecked);
					return;
				}
				JNSBoxShell.PaymentUserAction(0, PayId, iOrderType, 1);
			}
		});

	}

	public void addBtnCancelEvent() {
		ImageView btn = (ImageView) findViewById(R.id.PaymentBtnCancel);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "cancel button clicked");
				finish();
			}
		});
	}

	/**
	 * The first button is checked before the listener is set, which matches payChecked starting at
	 * 1.
	 */
	public void addCheckboxEvent() {
		mRadioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
		mCheckBox1 = (RadioButton) findViewById(R.id.myCheckBox1);
		mCheckBox1.setChecked(true);
		mCheckBox2 = (RadioButton) findViewById(R.id.myCheckBox2);
		mCheckBox3 = (RadioButton) findViewById(R.id.myCheckBox3);
		mCheckBox4 = (RadioButton) findViewById(R.id.myCheckBox4);
		mCheckBox5 = (RadioButton) findViewById(R.id.myCheckBox5);
		mCheckBox6 = (RadioButton) findViewById(R.id.myCheckBox6);
		obj[0] = mCheckBox1;
		obj[1] = mCheckBox2;
		obj[2] = mCheckBox3;
		obj[3] = mCheckBox4;
		obj[4] = mCheckBox5;
		obj[5] = mCheckBox6;
		mRadioGroup.setOnCheckedChangeListener(mCheckBoxChanged);
	}

	/**
	 * The group reports the view id of the checked button, and this listener turns it into its
	 * 1-based slot. An id that matches no button leaves payChecked unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener mCheckBoxChanged = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup buttonView, int isChecked) {
			if (isChecked == mCheckBox1.getId()) {
				payChecked = 1;
			} else if (isChecked == mCheckBox2.getId()) {
				payChecked = 2;
			} else if (isChecked == mCheckBox3.getId()) {

				payChecked = 3;
			} else if (isChecked == mCheckBox4.getId()) {

				payChecked = 4;
			} else if (isChecked == mCheckBox5.getId()) {

				payChecked = 5;
			} else if (isChecked == mCheckBox6.getId()) {
				payChecked = 6;
			}
		}
	};

	public void initData() {
		long[] ptr_pm = { 0 };
		int[] count = { 0 };
		char[] buff = new char[255];
		payChecked = 1;
		// ptr_pm and count are one-element arrays so the call can return the list pointer and its
		// length. Buttons past count are not touched and keep their layout visibility.
		if (JNSBoxShell.SyncGetPaymentMethod(iOrderType, 1, ptr_pm, count, buff)) { // 从支付方式列表中取出用户选择支付方式
			long ptr_pmList = ptr_pm[0];
			if (ptr_pmList > 0) {
				for (int i = 0; i < count[0]; i++) {
					// Entry i is read from the list by pointer, and its id and name are copied
					// onto button i.
					long ptr_tpm = JNSTunesPaymentMethod.IndexOfArray(ptr_pmList, i); // Unit TunesPaymentMethod
					int pID = JNSTunesPaymentMethod.PaymentID(ptr_tpm);
					String pName = JNSTunesPaymentMethod.PaymentName(ptr_tpm);
					RadioButton mCB = (RadioButton) obj[i];
					mCB.setText(pName);
					mCB.setTag(pID);
					mCB.setVisibility(RadioButton.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);
		addMessageHandler();

		setContentView(R.layout.pay_way);
		// 注册各种事件
		addBtnOkEvent();
		addBtnCancelEvent();
		// Runs after addCheckboxEvent, because it writes to the buttons through obj, which
		// addCheckboxEvent fills.
		addCheckboxEvent();
		initData();
	}

}
