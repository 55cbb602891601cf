/*
 * Lists the user's favorites and opens the song list of the one tapped. onCreate reads an optional
 * FavoriteId, installs the handler and has initData open the wait dialog and ask DataManager for
 * the favorites; MSG_DATA_PREPARED then rebuilds the adapter in loadData and attaches it in
 * showData. onResume runs loadData and showData again, so the list is refreshed after the detail
 * screen closes. SelectListItemTask sends INIT_OVER_NOTIFIER, which has the same value as
 * MSG_DATA_PREPARED, so it sets off that same reload about 100 ms after onCreate.
 */
package com.torvira.music;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torvira.music.bean.UserFavoriteInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteActivity extends ExListActivity {
	private static final String TAG = "UserFavoriteActivity";
	private ComplistRowAdapter iItemsAdapter;
	/**
	 * Shares the value 0x1234 with MSG_DATA_PREPARED, so the handler treats this notice as a
	 * data-prepared message.
	 */
	protected static final int INIT_OVER_NOTIFIER = 0x1234;
	private int iInitialFavoriteId = -1;
	/**
	 * Row position of the favorite whose id matched iInitialFavoriteId; loadData sets it and the
	 * -1111 case selects that row.
	 */
	private int iInitialRowIdx = -1;
	private boolean isShowMsg = false;
	private boolean isNoListTipPending = true;
	public static final int MSG_DATA_PREPARED = 0x1234;
	/* (non-Javadoc)
	 * @see android.app.ListActivity#setSelection(int)
	 */
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	private void addMessageHandler() {
		iHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Lets the rows take focus and selects the row found for the initial favorite;
				// with no match the index is still -1.
				case -1111:
					View v = getListView().getChildAt(iInitialRowIdx);
					if (v != null) {
					}
					
					ListView list = getListView();
					list.setItemsCanFocus(true);
					list.setSelection(iInitialRowIdx);
					break;
					
				case MSG_DATA_PREPARED:
					if (loadData() == 0) {
						showData();
					}

					// 清除等待
					UiCommon.INSTANCE.showDlgWait(false);
					break;

				case UiCommon.MSG_Hidden_DlgWait:
					UiCommon.INSTANCE.showDlgWait(false);
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Returns -1 without building an adapter when DataManager holds no favorites list, so callers
	 * skip showData; otherwise returns 0. Each row keeps its object type as its hidden text.
	 */
	private int loadData() {
		ArrayList<ComplistRowModel> items = new ArrayList<ComplistRowModel>();		
		List<UserFavoriteInfo> userfavlist = DataManager.INSTANCE.getUserFavorite();
		if (userfavlist == null) {
			return -1;
		}
		
		for (int i = 0; i < userfavlist.size(); i++) {
			String	title		= userfavlist.get(i).getName();
			String	subtitle	= userfavlist.get(i).getInfor();
			int		lId				= userfavlist.get(i).getId();
			int		objectType		= userfavlist.get(i).getObjectType();

			// 记录下对应TypeId的行号
			if ((iInitialFavoriteId != -1) && (lId == iInitialFavoriteId)) {
				// If several entries share the id, the last one wins.
				iInitialRowIdx = i;
			}

			ComplistRowModel item = new ComplistRowModel(lId, null, title, subtitle,
					R.drawable.icon_songs, R.drawable.icon_more, String.valueOf(objectType));

			items.add(item);
		}

		iItemsAdapter = new ComplistRowAdapter(this, items);
		// An empty list sets isShowMsg, which makes the no-list tip eligible below.
		if(userfavlist.size()>0)
		{
			isShowMsg = false;
		}
		else
		{
			isShowMsg = true;
		}
		// isNoListTipPending limits the empty-list tip to once per activity instance, although both
		// onResume and the handler call loadData.
		if(isShowMsg&&isNoListTipPending)
		{
			isNoListTipPending = false;
			UiCommon.INSTANCE.showTip(R.string.NoListMsg);
		}
		return 0;
	}

	private void initData() {
		getListView().setSelector(R.drawable.bg_list_click);
		if (UiCommon.INSTANCE.showDlgWait(true)) {
			DataManager.INSTANCE.prepareUserFavorite();
		}
	}

	private void showData() {
		setListAdapter(iItemsAdapter);
	}

	/**
	 * 添加返回按钮的处理
	 */
	public void addBtnBackEvent() {
		ImageView view = (ImageView) this.findViewById(R.id.btnUsrFavBack);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 加载完界面，加入通用处理。
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 记录下当前Activity
		UiCommon.INSTANCE.setCurrActivity(this);

		// 取得传来的参数
		Bundle bundle = this.getIntent().getExtras();
		// FavoriteId is optional. Without it iInitialFavoriteId stays -1 and no row is matched.
		if ((bundle != null) && bundle.containsKey("FavoriteId")) {
			iInitialFavoriteId = bundle.getInt("FavoriteId");
		}
		
		Log.d(TAG, "-------------oncreate1");
		
		// 初始化界面
		UiCommon.INSTANCE.initLayout(R.layout.userfavorite);

		// 加入返回按钮的处理
		this.addBtnBackEvent();
		// 加入通用的导航栏按钮处理
		UiCommon.INSTANCE.bindNaviButtons();

		// 加入Activity的消息处理。
		this.addMessageHandler();

		// 初始化界面数据
		this.initData();
		new SelectListItemTask().execute();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// 设置指定的收藏信息
		Bundle bundle = null;
		bundle = new Bundle();
		bundle.putInt("FavoriteId", iItemsAdapter.getItem(position).iId);
		// Parses back the object type that loadData stored as text and passes it, with the
		// favorite id, to the detail screen.
		bundle.putInt("ObjectType", Integer.valueOf(iItemsAdapter.getItem(position).iItemExtraHidden));
		// 显示对应的歌曲列表画面。
		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_USER_FAVOR_DETAIL, bundle);
	}
	
	public ComplistRowModel getModel(int idx) {
		return ((ComplistRowAdapter) getListAdapter()).getItem(idx);
	}
	// 返回时刷新列表
	@Override
	protected void onResume() {
		super.onResume();
		if(loadData() == 0){
			showData();
		}
	}
	// 短暂延时后通知刷新列表
	class SelectListItemTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			// The pause runs off the UI thread; onPostExecute then sends the message from the UI
			// thread, where the handler reloads the list.
			SystemClock.sleep(100);
			return null;
		}
		protected void onPostExecute(Void arg0) {
			final Message msg = new Message();
			msg.what = INIT_OVER_NOTIFIER;
			iHandler.sendMessage(msg);
			
		}
	}
	}
