/*
 * Shows a fixed menu of five rows and opens the screen chosen by a tap. Each row keeps a screen
 * index as text in its hidden extra. The subscribe (18) and favourites (20) rows start an AuthMgr
 * check. The two user rows (11, 13) open their screen only after user init succeeds with the
 * network up. The local songs row opens directly through UiCommon.showActivity.
 */
package com.torvira.music;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.torvira.music.comm.AuthMgr;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;

public class OtherMenuActivity extends ExListActivity {
	private ComplistRowAdapter iItemsAdapter;
	private static final String TAG = "OtherMenuActivity";

	/**
	 * The last argument of each row is the index that onListItemClick matches to choose a path and
	 * later passes to showActivity.
	 */
	private void loadData() {
		ArrayList<ComplistRowModel> listItems = new ArrayList<ComplistRowModel>();

		listItems.add(new ComplistRowModel(0, null, "本地歌曲", null, R.drawable.icon_more_local, R.drawable.icon_more,
				"14"));
		listItems.add(new ComplistRowModel(0, null, "订阅", null, R.drawable.icon_more_rss, R.drawable.icon_more,
				"18"));
		listItems.add(new ComplistRowModel(0, null, "收藏", null, R.drawable.icon_more_fav, R.drawable.icon_more,
				"20"));
		listItems.add(new ComplistRowModel(0, null, "注册", null, R.drawable.icon_more_user, R.drawable.icon_more,
				"13"));
		listItems.add(new ComplistRowModel(0, null, "个人信息", null, R.drawable.icon_more_user, R.drawable.icon_more,
				"11"));
		iItemsAdapter = new ComplistRowAdapter(this, listItems);
	}

	private void showData() {
		setListAdapter(iItemsAdapter);
		this.getListView().setSelector(R.drawable.bg_list_click);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 对外部可见状态设置
		UiCommon.INSTANCE.setCurrActivity(this);

		Log.d(TAG, "-------------oncreate1");
		UiCommon.INSTANCE.initLayout(R.layout.other_menu);

		UiCommon.INSTANCE.bindNaviButtons();

		loadData();
		showData();
		Log.d(TAG, "-------------oncreate4");
	}

	// 以下是列表项的控制
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Clicks branch on the index text rather than the position, so reordering rows here keeps
		// each click on the right screen.
		String lType = ((ComplistRowModel) iItemsAdapter.getItem(position)).iItemExtraHidden;
		if (lType.equals(String.valueOf(18))) {
			// initUser(true) runs before the status is read. Only status 2 with the network flag
			// set counts as ready; otherwise a network-error tip is shown and nothing opens.
			AuthMgr.INSTANCE.initUser(true);
			if (AuthMgr.INSTANCE.iAuthInitProcessStatus == 2 && AuthMgr.INSTANCE.iIsNetWorkOK) {
				AuthMgr.INSTANCE.setAuthCheckTarget(UiCommon.INSTANCE.getCurrActivity(),
						AuthMgr.ActionType.ACTION_SUBSCRIBE_TOPCHARTS);
				AuthMgr.INSTANCE.doAuthCheck();
			} else {
				UiCommon.INSTANCE.showTip(R.string.ServiceDeniedCauseNetErr);
				return;
			}
		} else if (lType.equals(String.valueOf(20))) {
			AuthMgr.INSTANCE.initUser(true);
			if (AuthMgr.INSTANCE.iAuthInitProcessStatus == 2 && AuthMgr.INSTANCE.iIsNetWorkOK) {
				AuthMgr.INSTANCE.setAuthCheckTarget(UiCommon.INSTANCE.getCurrActivity(),
						AuthMgr.ActionType.ACTION_USER_FAVORITE_DL);
				AuthMgr.INSTANCE.doAuthCheck();
			} else {
				UiCommon.INSTANCE.showTip(R.string.ServiceDeniedCauseNetErr);
				return;
			}
		} else if (lType.equals(String.valueOf(11))
				|| lType.equals(String.valueOf(13))) {
			AuthMgr.INSTANCE.initUser(true);
			if (AuthMgr.INSTANCE.iAuthInitProcessStatus == 2 && AuthMgr.INSTANCE.iIsNetWorkOK) {
				// The index text is parsed back to an int, so the personal info row passes 11.
				UiCommon.INSTANCE.showActivity(Integer.valueOf(((ComplistRowModel) iItemsAdapter.getItem(position)).iItemExtraHidden), null);
			} else {
				UiCommon.INSTANCE.showTip(R.string.ServiceDeniedCauseNetErr);
				return;
			}
		} else
			UiCommon.INSTANCE.showActivity(Integer.valueOf(((ComplistRowModel) iItemsAdapter.getItem(position)).iItemExtraHidden), null);
	}

}
