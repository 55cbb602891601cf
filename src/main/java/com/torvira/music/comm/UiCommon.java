/*
 * Keeps a process-wide registry of the app's screens. A fixed list of Activity class names is
 * indexed by the ACTIVITY_IDX constants, a parallel list holds live Activity instances, and a
 * field records the index of the current screen. Each screen registers itself through
 * setCurrActivity and clears its slot through doOnActivityDestroy. Navigation (showActivity, the
 * bottom bar wired by bindNaviButtons, processBackKey) and the dialog and toast helpers take their
 * Context from the current slot, so setCurrActivity must have run first. Background code reaches
 * the current screen by sending Messages to its iHandler, or posts toasts through iCallBack;
 * GB2312 byte-width string helpers sit alongside.
 */
package com.torvira.music.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.torvira.music.AccountInfoActivity;
import com.torvira.music.AlbumListActivity;
import com.torvira.music.ArtistListActivity;
import com.torvira.music.LocalMusicActivity;
import com.torvira.music.LoginDlgActivity;
import com.torvira.music.MusicBunchActivity;
import com.torvira.music.MusicBunchDetailActivity;
import com.torvira.music.MusicListActivity;
import com.torvira.music.OnlineSearchActivity;
import com.torvira.music.OnlineSearchResultActivity;
import com.torvira.music.OtherMenuActivity;
import com.torvira.music.PaymentActivity;
import com.torvira.music.PlayBoardActivity;
import com.torvira.music.PlayBoardDetailActivity;
import com.torvira.music.PlayerActivity;
import com.torvira.music.PlayingListActivity;
import com.torvira.music.R;
import com.torvira.music.RegisterDlgActivity;
import com.torvira.music.RootActivity;
import com.torvira.music.SpclMusicDetailActivity;
import com.torvira.music.SubscribeListActivity;
import com.torvira.music.SubscribeListDetailActivity;
import com.torvira.music.UserFavoriteActivity;
import com.torvira.music.UserFavoriteDetailActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-constant enum used as a process-wide singleton; all mutable state lives on INSTANCE.
 */
public enum UiCommon {
	INSTANCE;
	
	private static final String TAG = "UiCommon";
	public static final boolean TEST_MODE = false;
	public static final boolean IS_EMULATOR = false;
	public static final int APP_STATUS_NORMAL = 0;
	public static final int APP_STATUS_NO_SDCARD = -1;
	public static final int APP_STATUS_NO_SIMCARD = -2;
	public static final int APP_STATUS_JNI_SETUP_ERR = -3;
	public static final int APP_STATUS_VERSION_CHECK_ERR = -4;
	/** status not determined */
	public static final int APP_STATUS_UNKNOWN = -5;
	/** 其它错误 */
	public static final int APP_STATUS_OTHER_ERR = -100;
	// 所有Activity的序号，必须按顺序从0递增。
	public static final int ACTIVITY_IDX_UNKNOWN = 99;
	/**
	 * Each value is also the position at which the constructor inserts that class; List.add(index,
	 * e) requires index ≤ size, so the inserts must run in this ascending order.
	 */
	public static final int ACTIVITY_IDX_ROOT = 0;
	public static final int ACTIVITY_IDX_PLAYER = 1;
	public static final int ACTIVITY_IDX_PLAYING_LIST = 2;
	public static final int ACTIVITY_IDX_SBTT = 3;
	public static final int ACTIVITY_IDX_BOARD = 4;
	public static final int ACTIVITY_IDX_BOARD_DETAIL = 5;
	public static final int ACTIVITY_IDX_MUSIC_BUNCH = 6;
	public static final int ACTIVITY_IDX_MUSIC_BUNCH_DETAIL = 7;
	public static final int ACTIVITY_IDX_ONLINE_SEARCH = 8;
	public static final int ACTIVITY_IDX_ONLINE_SEARCH_DETAIL = 9;
	public static final int ACTIVITY_IDX_OTHER_MENU = 10;
	public static final int ACTIVITY_IDX_ACCOUNT_INFO =  11;
	public static final int ACTIVITY_IDX_LOGIN =  12;
	public static final int ACTIVITY_IDX_REGIST =  13;
	public static final int ACTIVITY_IDX_LOCAL_MUSIC =  14;
	public static final int ACTIVITY_IDX_LOCAL_ALBUM_LIST =  15;
	public static final int ACTIVITY_IDX_LOCAL_ARTIST_LIST =  16;
	public static final int ACTIVITY_IDX_LOCAL_MUSIC_LIST =  17;
	public static final int ACTIVITY_IDX_SUBSCRIBE_LIST =  18;
	public static final int ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL =  19;
	public static final int ACTIVITY_IDX_USER_FAVOR =  20;
	public static final int ACTIVITY_IDX_USER_FAVOR_DETAIL =  21;
	public static final int ACTIVITY_IDX_PAYMENT = 22;
	/**
	 * RING and RING_DETAIL get no class name in the constructor, so both lists hold 23 slots,
	 * indices 0 to 22.
	 */
	public static final int ACTIVITY_IDX_RING = 23;
	public static final int ACTIVITY_IDX_RING_DETAIL = 24;
	
	/**
	 * Sent by LocalTrackAddMessage to whichever local-music screen is current.
	 */
	public static final int MSG_FILE_ADD = 4661;
	
	public static final int MSG_PLAY_ALL_ADD = 5441;
	
	/**
	 * Sent by UiRefreshSvc to the board detail screen every tenth tick.
	 */
	public static final int MSG_REFRESH_DL_INFO = 5440;
	/**
	 * @params
	 * obj : String
	 * arg1 : int
 	 */
	public static final int MSG_ACCOUNT_PAYMENT = 6276;
	
	/**
	 * Sent by PaymentDoneAddMessage with the status in arg1 and no obj.
	 */
	public static final int MSG_ACCOUNT_PAYMENTDONE = 6277;
	
	public static final int MSG_Hidden_DlgWait = 6278;
	
	public static final int MSG_ACCOUNT_INFO_REFRESH = 6275;
	
	public static final int MAX_ITEM_PER_PAGE_BUNCH = 5;	
	
	/**
	 * Index of the screen last passed to setCurrActivity; it is 0 (root) until the first
	 * registration.
	 */
	private int iCurrActiIdx;
	
	/**
	 * One slot per index, null while that screen has no live instance; it is sized once in the
	 * constructor and later only changed with set, never add or remove.
	 */
	public List<Activity> iAllActi;
	private List<String> iActiNameList = new ArrayList<String>();
	/**
	 * One shared wait dialog; showDlgWait creates a new one only when this one is absent or
	 * hidden.
	 */
	private ProgressDialog iDlgWait;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first touches INSTANCE, and
	 * showTipFromNakedThread relies on that thread being able to show Toasts.
	 */
	public Handler iCallBack = new Handler();
	
	public boolean iIsUserConfirmedDL = false;
	
	
	
	
	/**
	 * 构造函数。
	 */
	private UiCommon () {
		// The list starts empty and the indices ascend from 0, so every insert here appends.
		iActiNameList.add(ACTIVITY_IDX_ROOT, RootActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PLAYER, PlayerActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PLAYING_LIST, PlayingListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_SBTT, SpclMusicDetailActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_BOARD, PlayBoardActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_BOARD_DETAIL, PlayBoardDetailActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MUSIC_BUNCH, MusicBunchActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_MUSIC_BUNCH_DETAIL, MusicBunchDetailActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_ONLINE_SEARCH, OnlineSearchActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_ONLINE_SEARCH_DETAIL, OnlineSearchResultActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_OTHER_MENU, OtherMenuActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_ACCOUNT_INFO, AccountInfoActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_LOGIN, LoginDlgActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_REGIST, RegisterDlgActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_LOCAL_MUSIC, LocalMusicActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_LOCAL_ALBUM_LIST, AlbumListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_LOCAL_ARTIST_LIST, ArtistListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_LOCAL_MUSIC_LIST, MusicListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_SUBSCRIBE_LIST, SubscribeListActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL, SubscribeListDetailActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_USER_FAVOR, UserFavoriteActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_USER_FAVOR_DETAIL, UserFavoriteDetailActivity.class.getName());
		iActiNameList.add(ACTIVITY_IDX_PAYMENT, PaymentActivity.class.getName());
		
		
		// Pre-fills with nulls so get and set work at every index before any screen registers; the
		// capacity argument alone creates no elements.
		iAllActi = new ArrayList<Activity>(iActiNameList.size());
		for (int i = 0; i < iActiNameList.size(); i++) {
			iAllActi.add(i, null);	
		}
	}

	/**
	 * True only for chars 0x00 to 0x7F, where integer division by 0x80 gives 0; for example 'A'
	 * (0x41) gives true and any CJK char gives false.
	 */
	public static boolean isLetter(char c) {
		return c / 0x80 == 0 ? true : false;
	}

	/**
	 * Estimates the GB2312 byte width: 1 per ASCII char and 2 per other char, so "ab中" gives 4 and
	 * null gives 0.
	 */
	public static int length(String s) {
		if (s == null)
			return 0;
		char[] c = s.toCharArray();
		int len = 0;
		for (int i = 0; i < c.length; i++) {
			len++;
			if (!isLetter(c[i])) {
				len++;
			}
		}
		return len;
	}
	/**
	 * 按gb2312字节长度截取字符串，如果最后一位是半个汉字，则少取一个字符位 
	 * 
	 * @param origin
	 * @param len
	 * @return
	 */
	public static String substring(String origin, int len) 
	throws UnsupportedEncodingException{
		String result;
		// null、空串或len<1时返回空串
		if (origin == null || origin.equals("") || len < 1){
			result = "";
		} else {
			// One spare byte past len, so the copy can include the trail byte of a character cut
			// at the boundary.
			byte[] byte_len = new byte[len + 1];
			// Only a len strictly above the estimated width returns the string unchanged; an equal
			// len still goes through trimming.
			if ((len) > length(origin)) { //如果需要的长度已经超过main string的总长度,就直接返回本来的parameter string
				result = origin;
			} else {
				// Encoding to "gb2312" can throw UnsupportedEncodingException, which propagates to
				// the caller.
				byte[] origin_bytes = origin.getBytes("gb2312");
				System.arraycopy(origin_bytes, 0, byte_len, 0, Math.min(len + 1, origin_bytes.length));
				int counter = 0;
				// 判断汉字位
				for (int i = 0; i < len; i++) {
					if (byte_len[i] < 0) {
						counter++;
					}
				}
				// 判断最后一位是否出半个汉字位
				if ((counter % 2) != 0) {
					// 如果len==1，即输入数字为1的话,则不减
					if (len == 1) {
						len++;
					} else {
						len--;
					}
				}
				// Decodes only the first len bytes of the buffer; any byte after len is ignored.
				result = new String(byte_len, 0, len, "gb2312");
			}
		}
		return result;
	}

	/**
	 * Sends MSG_FILE_ADD only when one of the four local-music screens is current, casting it to
	 * ExListActivity; the caught NullPointerException covers a null slot or a null handler, and
	 * the message is then dropped silently.
	 */
	public void LocalTrackAddMessage() {
		int acIdx = UiCommon.INSTANCE.getCurrActivityIdx();
		if (acIdx == UiCommon.ACTIVITY_IDX_LOCAL_MUSIC 
				|| acIdx == UiCommon.ACTIVITY_IDX_LOCAL_ALBUM_LIST 
				|| acIdx == UiCommon.ACTIVITY_IDX_LOCAL_ARTIST_LIST 
				|| acIdx == UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST) {
			Message msg = new Message();
			msg.what = UiCommon.MSG_FILE_ADD;
			ExListActivity acti = (ExListActivity) UiCommon.INSTANCE
					.getCurrActivity();
			try {
				acti.iHandler.sendMessage(msg);
			} catch (NullPointerException e) {
				
			}
		}
	}
	
	/**
	 * Sends MSG_ACCOUNT_PAYMENT with arg1 = status and obj = url, only while the payment screen is
	 * current; the index is read again just before sending, and a null screen or handler drops the
	 * message.
	 */
	public void PaymentAddMessage(int status, String url) {
		int acIdx = UiCommon.INSTANCE.getCurrActivityIdx();
		if (acIdx == UiCommon.ACTIVITY_IDX_PAYMENT) {
			Message msg = new Message();
			msg.what = UiCommon.MSG_ACCOUNT_PAYMENT;
			msg.obj = url;
			msg.arg1 = status;
			
			ExActivity acti = (ExActivity) UiCommon.INSTANCE
					.getCurrActivity();
			try {
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PAYMENT) {
					acti.iHandler.sendMessage(msg);
				}
			} catch (NullPointerException e) {
				
			}
		}
	}
	
	/**
	 * Same pattern as PaymentAddMessage, but sends MSG_ACCOUNT_PAYMENTDONE with only the status in
	 * arg1.
	 */
	public void PaymentDoneAddMessage(int status) {
		int acIdx = UiCommon.INSTANCE.getCurrActivityIdx();
		if (acIdx == UiCommon.ACTIVITY_IDX_PAYMENT) {
			Message msg = new Message();
			msg.what = UiCommon.MSG_ACCOUNT_PAYMENTDONE;
			msg.arg1 = status;
			
			ExActivity acti = (ExActivity) UiCommon.INSTANCE
					.getCurrActivity();
			try {
				if (UiCommon.INSTANCE.getCurrActivityIdx() == UiCommon.ACTIVITY_IDX_PAYMENT) {
					acti.iHandler.sendMessage(msg);
				}
			} catch (NullPointerException e) {
				
			}
		}
	}
	
	
	/**
	 * 空实现，什么也不做。
	 * @param msg
	 * @param acIdx
	 */
	void sendMessage(Message msg, int acIdx) {
	}
	
	/**
	 * 绑定下方导航按钮；当前所在的按钮显示为选中状态。
	 */
	public void bindNaviButtons() {
		// The current layout must contain all five nav button ids, as the frame from initLayout
		// does; on each call, a button whose screen or detail screen is current is highlighted and
		// not given a listener.
		if ((iCurrActiIdx == ACTIVITY_IDX_BOARD) || (iCurrActiIdx == ACTIVITY_IDX_BOARD_DETAIL)) {
			Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavPlayBoard);
			btn.setBackgroundResource(R.drawable.nav_tops_click);
		} else {
			final Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavPlayBoard);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// initUser(true) runs on each click, before the check; navigation proceeds
					// only when iAuthInitProcessStatus is 2 and iIsNetWorkOK is set, and otherwise
					// shows a network-error toast.
					AuthMgr.INSTANCE.initUser(true);
					if ((AuthMgr.INSTANCE.iAuthInitProcessStatus == 2) && AuthMgr.INSTANCE.iIsNetWorkOK) {
						Log.d(TAG, "BtnNavPlayBoard is clicked");
						showActivity(ACTIVITY_IDX_BOARD, null);
					} else {
						UiCommon.INSTANCE.showTip(R.string.ServiceDeniedCauseNetErr);
					}
				} // end of onClick()
			});
		}
		
		if (iCurrActiIdx == ACTIVITY_IDX_PLAYER) {
			Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavPlayer);
			btn.setBackgroundResource(R.drawable.nav_player_click);
		} else {
			// Unlike the board, bunch and search buttons, Player and More navigate without the
			// auth and network check.
			final Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavPlayer);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Log.d(TAG, "BtnNavPlayer is clicked");
					showActivity(ACTIVITY_IDX_PLAYER, null);
				} // end of onClick()
			});
		}
		
		if ((iCurrActiIdx == ACTIVITY_IDX_MUSIC_BUNCH) || (iCurrActiIdx == ACTIVITY_IDX_MUSIC_BUNCH_DETAIL)) {
			Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavYyb);
			btn.setBackgroundResource(R.drawable.nav_yyb_click);
		} else {
			final Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavYyb);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AuthMgr.INSTANCE.initUser(true);
					if ((AuthMgr.INSTANCE.iAuthInitProcessStatus == 2) && AuthMgr.INSTANCE.iIsNetWorkOK) {
						Log.d(TAG, "BtnNavYyb is clicked");
						showActivity(ACTIVITY_IDX_MUSIC_BUNCH, null);
					} else {
						UiCommon.INSTANCE.showTip(R.string.ServiceDeniedCauseNetErr);
					}
				} // end of onClick()
			});
		}
		
		if ((iCurrActiIdx == ACTIVITY_IDX_ONLINE_SEARCH) || (iCurrActiIdx == ACTIVITY_IDX_ONLINE_SEARCH_DETAIL)) {
			final Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavSearch);
			btn.setBackgroundResource(R.drawable.nav_search_click);
		} else {
			final Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavSearch);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					AuthMgr.INSTANCE.initUser(true);
					if ((AuthMgr.INSTANCE.iAuthInitProcessStatus == 2) && AuthMgr.INSTANCE.iIsNetWorkOK) {
						Log.d(TAG, "R.id.BtnNavSearch is clicked");
						showActivity(ACTIVITY_IDX_ONLINE_SEARCH, null);
					} else {
						UiCommon.INSTANCE.showTip(R.string.ServiceDeniedCauseNetErr);
					}
				} // end of onClick()
			});
		}
		
		if (iCurrActiIdx == ACTIVITY_IDX_OTHER_MENU) {
			final Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavMore);
			btn.setBackgroundResource(R.drawable.nav_more_click);
		} else {
			final Button btn = (Button) getCurrActivity().findViewById(R.id.BtnNavMore);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Log.d(TAG, "R.id.BtnNavMore is clicked");
					showActivity(ACTIVITY_IDX_OTHER_MENU, null);
				} // end of onClick()
			});
		}
	}
	
	/**
	 * Clears the slot only when it still holds this exact instance, so a newer instance of the
	 * same screen, already registered, keeps its slot when an older one is destroyed late.
	 */
	public void doOnActivityDestroy(Activity acti) {
		Log.d(TAG, acti.getClass().getSimpleName() + " is destroyed ****************" + acti);
		
		int acIdx = getActiIdxFromClsName(acti.getClass().getName());
		if (acti != iAllActi.get(acIdx)) {
			Log.d(TAG, "but destroyed instance != recorded instance.");
		} else {
			iAllActi.set(acIdx, null);
		}
	}
	
	/**
	 * Asks for confirmation on the current screen; confirm runs finishAppNow, and cancel only
	 * closes the dialog.
	 */
	public void finishApp() {
		DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finishAppNow();
			}
		};

		AlertDialog.Builder dlg = new AlertDialog.Builder(getCurrActivity())
				.setMessage(R.string.ExitAlertMsg)
				.setPositiveButton(R.string.AlertConfirm, btnListener)
				.setNegativeButton(R.string.AlertCancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

		// 现在显示给用户
		dlg.show();
	}
	
	/**
	 * Finishes every recorded screen, lets PlayerMgr and DataManager run doOnAppFin, and then
	 * kills the process, so no code runs after the last line.
	 */
	public void finishAppNow() {
		for (Activity acti : iAllActi) {
			if (acti != null) {
				acti.finish();				
			}
		}
		PlayerMgr.INSTANCE.doOnAppFin();
		DataManager.INSTANCE.doOnAppFin();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 根据Activity的类全名（activityClass.getName()）取得其序号。
	 *
	 * @param className
	 * @return 不在列表中时返回列表长度
	 */
	public int getActiIdxFromClsName(String className) {
		int i;
		for (i = 0; i < iActiNameList.size(); i++) {
			if (iActiNameList.get(i).equals(className)) {
				return i;
			}
		}
		return i;
	}
	
	private int iVolBarIdleSecs = -1;

	public int getVolBarIdleSecs() {
		return iVolBarIdleSecs;
	}

	public void setVolBarIdleSecs(int volBarIdleSecs) {
		this.iVolBarIdleSecs = volBarIdleSecs;
	}

	/**
	 * Returns null when the current slot was cleared by doOnActivityDestroy and no new instance
	 * has registered.
	 */
	public Activity getCurrActivity() {
		return iAllActi.get(iCurrActiIdx);
	}
	
	public int getCurrActivityIdx() {
		return iCurrActiIdx;
	}
	
	/**
	 * 获取Play活动。
	 * @return 当该活动不存在时返回null
	 */
	public Activity getPlayActivity() {
		return iAllActi.get(ACTIVITY_IDX_PLAYER);
	}
	
	/**
	 * 获得格式化后的资源字符串，该方法将使用当前Activity的资源文件。
	 * 
	 * @param msgIdResourceIdx
	 * @param extraParams
	 * @return
	 */
	public String getResStr(int msgIdResourceIdx, Object ... extraParams) {
		// The resource text is used as a String.format pattern, so its % placeholders take
		// extraParams; the current slot must be non-null.
		return String.format(getCurrActivity().getBaseContext().getString(msgIdResourceIdx), extraParams);
	}
	
	/**
	 * Must run inside the current screen before it sets its content, because Android requires
	 * requestWindowFeature to precede setContentView. The shared nav frame is pinned to the bottom
	 * and the screen's content sits above it.
	 */
	public void initLayout(int contentId) {
		Activity acti = iAllActi.get(iCurrActiIdx);
		acti.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		RelativeLayout container = new RelativeLayout(acti);
		LayoutInflater lyInflater = (LayoutInflater) acti
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);

		// 分别创建主界面布局和下导航条界面布局
		LinearLayout window = (LinearLayout) lyInflater.inflate(
				R.layout.nboxframe, null);
		// Ids 1 and 2 exist only so the ABOVE rule can refer to the frame; the content layout's
		// root must be a LinearLayout or the cast fails.
		window.setId(1);
		LayoutParams bottom = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		container.addView(window, bottom);
		LayoutParams top = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		LinearLayout mainLayout = (LinearLayout) lyInflater.inflate(contentId,
				null);
		mainLayout.setId(2);
		top.addRule(RelativeLayout.ABOVE, window.getId());
		top.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		container.addView(mainLayout, top);
		acti.setContentView(container);
	}
	
	/**
	 * “返回”键按下。Root功能：退出程序
	 * @return 已处理时返回true
	 */
	public boolean processBackKey() {
		// Root exits at once; the five top-level tab screens ask for confirmation first; all other
		// screens return false, leaving the key unhandled.
		boolean ret = true;
		switch (iCurrActiIdx) {
			case UiCommon.ACTIVITY_IDX_ROOT :
				UiCommon.INSTANCE.finishAppNow();
				break;
			case UiCommon.ACTIVITY_IDX_PLAYER :
			case UiCommon.ACTIVITY_IDX_BOARD :
			case UiCommon.ACTIVITY_IDX_MUSIC_BUNCH :
			case UiCommon.ACTIVITY_IDX_ONLINE_SEARCH :
			case UiCommon.ACTIVITY_IDX_OTHER_MENU :
				UiCommon.INSTANCE.finishApp();
				break;
			default:
				ret = false;
				break;
		}
		return ret;
	}
	
	/**
	 * Records the instance in its class's slot, replacing any older instance of the same screen.
	 */
	public void setCurrActivity(Activity acti) {
		iCurrActiIdx = getActiIdxFromClsName(acti.getClass().getName());
		Log.d(TAG, "in setCurrActivity(). iCurrActiIdx is set to " + iCurrActiIdx);
		if (iAllActi.get(iCurrActiIdx) != acti) {
			iAllActi.set(iCurrActiIdx, acti);
		}
	}
	
	/**
	 * 显示指定Activity
	 * @param actiIdxWhereToGo 目标Activity的序号
	 * @param extra
	 */
	public void showActivity(int actiIdxWhereToGo, Bundle extra) {
		// The target index also serves as the request code passed to startActivityIfNeeded.
		Intent intent = new Intent();
		Log.i(TAG, "show Activity -------- from " + iCurrActiIdx + " to " + actiIdxWhereToGo);
		
		intent.setClassName(getCurrActivity().getPackageName(),
				iActiNameList.get(actiIdxWhereToGo));
		if (extra != null) {
			intent.putExtras(extra);
		}
		// 切换到自身时，关闭后重新启动
		if (actiIdxWhereToGo == iCurrActiIdx) {
			getCurrActivity().finish();
			getCurrActivity().startActivity(intent);
		} else {
			String s = "";
			// The boolean result is only written to the log.
			boolean isSucc = getCurrActivity().startActivityIfNeeded(intent, actiIdxWhereToGo);
			s += "startActivityIfNeeded of " + iActiNameList.get(actiIdxWhereToGo) + ":" + isSucc + "; ";

			// 如果有必要可关闭当前。
			switch (iCurrActiIdx) {
			case UiCommon.ACTIVITY_IDX_BOARD_DETAIL :
			case UiCommon.ACTIVITY_IDX_LOGIN :
			case UiCommon.ACTIVITY_IDX_REGIST :
			case UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST :
			case UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL :
			case UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL :
			case UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL :
				s += "关闭了" + iActiNameList.get(actiIdxWhereToGo);
				iAllActi.get(iCurrActiIdx).finish();
				break;
			}
			
			Log.d(TAG, s);
		}
	}
	
	/** 网络连接错误提示窗口 */
	public void showDlgNetworkErr() {
		// If the slot is null, the calling thread blocks for 200 ms and reads the slot once more.
		Activity acti = INSTANCE.getCurrActivity();
		if (acti == null) {
			SystemClock.sleep(200);
			acti = INSTANCE.getCurrActivity();
		}
	
		AlertDialog.Builder dlg = new AlertDialog.Builder(acti)
				.setMessage(R.string.ServiceDeniedCauseNetErr)
				.setPositiveButton(R.string.AlertConfirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});

		// 以下是改变对话框外观的语句
		dlg.setTitle(R.string.DialogConfirmTitle);
		dlg.setIcon(R.drawable.logo_9box); // 一定要在show()执行以前

		// 现在显示给用户
		dlg.show();
	}

	/**
	 * 显示或关闭等待框。
	 * @param sIsShow
	 * @return 显示或关闭成功时返回true，否则false
	 */
	public boolean showDlgWait(boolean sIsShow) {
		// Same single retry as showDlgNetworkErr, with a 100 ms wait.
		Activity acti = getCurrActivity();
		if (acti == null) {
			SystemClock.sleep(100);
			acti = getCurrActivity();
		}
		
		if (sIsShow) {
			// A show request while a dialog is visible returns false, so dialogs do not stack.
			if ((iDlgWait == null) || (! iDlgWait.isShowing())) {
				// Indeterminate and not cancelable, so the user cannot dismiss it with the back
				// key.
				iDlgWait = ProgressDialog.show(acti, "", "请稍候", true, false);			
			} else { /* 时机不对，忽略 */ return false;}
		} else {
			// The reference is kept after dismiss, so each later hide request dismisses the same
			// dialog again and returns true.
			if (iDlgWait != null) {
				iDlgWait.dismiss();	
			} else { /* 时机不对，忽略 */ return false;}
		}
		return true;
	} // end of showDlgWait()

	/**
	 * 快捷方法：显示一个提示，长度自动识别。
	 * @param msgIdResourceIdx
	 * @param extraParams
	 */
	public void showTip(int msgIdResourceIdx, Object ... extraParams) {
		// The resource text is formatted here and then passed as the argument to "%s", so a % in
		// the resolved text is not read as a format specifier a second time.
		showTip("%s", getResStr(msgIdResourceIdx, extraParams));
	}
	
	/**
	 * 快捷方法：显示一个提示，长度自动识别。
	 * @param msg
	 */
	public void showTip(String msg, Object ... extraParams) {
		msg = String.format(msg, extraParams);
		int duration = Toast.LENGTH_SHORT;
		// Messages longer than 10 chars get LENGTH_LONG; an 11-character message, for example,
		// shows long.
		if (msg.length() > 10) {
			duration = Toast.LENGTH_LONG;
		}
		Toast.makeText(iAllActi.get(iCurrActiIdx).getBaseContext(), msg, duration).show();
	}
	
	/**
	 * The flag only ever goes from false to true, so the add-to-list tip shows at most once per
	 * process.
	 */
	private boolean iIsTipAddToListShown = false;
	public void showTipAddToList() {
		if(!iIsTipAddToListShown) {
			INSTANCE.showTip(R.string.TipMusicAddToList);
			iIsTipAddToListShown = !iIsTipAddToListShown;
		}
	}
	
	/**
	 * 从非主线程中显示一个提示。
	 * @param msgIdResourceIdx
	 */
	public void showTipFromNakedThread(int msgIdResourceIdx, Object ... extraParams) {
		// getResStr runs on the calling thread; only the Toast itself is posted.
		showTipFromNakedThread("%s", getResStr(msgIdResourceIdx, extraParams));
	}
	/**
	 * 从非主线程中显示一个提示。
	 * @param msg
	 */
	public void showTipFromNakedThread(String msg, Object ... extraParams) {
		// Each call keeps its own text, so two calls close together show both.
		final String tip = String.format(msg, extraParams);
		// The Toast is built when iCallBack runs the post, and the current slot is read again at
		// that moment; a null slot skips the tip.
		iCallBack.post(new Runnable() {
			public void run() {
				int duration = Toast.LENGTH_SHORT;
				if (tip.length() > 10) {
					duration = Toast.LENGTH_LONG;
				}
				
				if (iAllActi.get(iCurrActiIdx) != null) {
					Toast.makeText(iAllActi.get(iCurrActiIdx).getBaseContext(),
							tip, duration).show();
				}
			} // end of run()
		});
	} // end of showTip(String )

} // end of class
