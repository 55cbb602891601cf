/*
 * Browses online artists in an expandable list of 27 groups: recommended artists first, then A to
 * Z. initData builds the group titles and 27 empty child slots, then requests recommended artists.
 * MSG_DATA_PREPARED carries a group index. loadData stores that group's artists in its slot and
 * rebuilds a SimpleExpandableListAdapter from all slots, and showData attaches it and expands the
 * group. Expanding a group with no cached artists sends a request instead, and
 * iCurrExpandedGroupIdx keeps at most one group open. The search button and artist rows both open
 * the search detail screen.
 */
package com.torvira.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.torvira.music.bean.ArtistInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExExpandableListActivity;
import com.torvira.music.comm.UiCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineSearchActivity extends ExExpandableListActivity {
	private static final String TAG = "OnlineSearchActivity";
	/**
	 * arg1 of this message is the group index whose artists are ready.
	 */
	public static final int		MSG_DATA_PREPARED		= 0x1234;
	private static final String MAP_KEY_NAME = "NAME";
	/**
	 * NAME labels groups and children; ID goes into the hidden child view SimplistItemHid1, and
	 * onChildClick reads it back from there.
	 */
	private static final String MAP_KEY_ID = "ID";

	/** List Adapter */
	private ExpandableListAdapter iItemsAdapter;
	/** 数据源: 分组信息 */
	private List<Map<String, String>> iGroupData;

	/** 当前展开分组的位置 */
	private int iCurrExpandedGroupIdx = -1;

	/** 数据源: 细节信息(全集): 最多有27组元素(因为界面分组最多有27组[额外+A-Z]); 实际中并不是每组都有数据 */
	private List<List<ArtistInfo>> iGroupDetailData = new ArrayList<List<ArtistInfo>>();

	/**
	 * The wait dialog is hidden after every MSG_DATA_PREPARED, even when loadData finds no list.
	 */
	private void addMessageHandler(){
		iHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_DATA_PREPARED: {
					Log.d(TAG, "MSG_DATA_PREPARED received:" + msg.arg1);
					if(loadData(msg.arg1)==0){
						showData(msg.arg1);
					}
					UiCommon.INSTANCE.showDlgWait(false);
				}
				break;
				case UiCommon.MSG_Hidden_DlgWait:/* net disconnect */
				{
					UiCommon.INSTANCE.showDlgWait(false);
				}
				break;
				default:
				break;
				}
				super.handleMessage(msg);
			}
		};
	}

	// 取字符串序号
	private String getCapFromGroupIndex(int pIndex) {
		String cap;
		// Index 0 maps to the recommended flag and positive indexes map to letters, 65 + i - 1, so
		// 1 gives "A" and 26 gives "Z"; negative indexes give an empty string.
		if (pIndex == 0) {
			cap = DataManager.RECOMMEND_ARTIST_FLG;
		} else if (pIndex > 0) {
			cap = String.valueOf((char) (65 + pIndex - 1));
		} else {
			Log.w(TAG, "getCapFromGroupIndex() got wrong parameter:" + pIndex);
			cap = "";
		}
		return cap;
	}

	private void initData() {
		View view = findViewById(R.id.tvOnlineSearchRequest);
		// The input box stays unfocusable until showData or a data-backed onGroupExpand restores
		// it.
		view.setFocusable(false);
		Log.i(TAG, "----focusable false");
		// 分组数据
		iGroupData = new ArrayList<Map<String, String>>();

		// ##### 分组显示中的分组数据由0-27项，加入到iGrouData中
		Map<String, String> curGroupMap;

		curGroupMap = new HashMap<String, String>();
		curGroupMap.put(MAP_KEY_NAME, "推荐歌手");
		iGroupData.add(curGroupMap);

		// Chars 65 to 90 are "A" to "Z", 26 groups after the recommended one, 27 in total, so
		// group i matches detail slot i.
		for (char gTitle = 65; gTitle <= 90; gTitle++) {
			curGroupMap = new HashMap<String, String>();
			curGroupMap.put(MAP_KEY_NAME, gTitle + "");
			iGroupData.add(curGroupMap);
		}

		// Filling all 27 slots up front keeps the set(groupIdx, ...) in loadData in range.
		for (int i = 0; i < 27; i++) {
			iGroupDetailData.add(new ArrayList<ArtistInfo>());
		}

		DataManager.INSTANCE.resetAllArtistList();
		// The recommended artists are requested only when showDlgWait(true) returns true.
		if(UiCommon.INSTANCE.showDlgWait(true)){
			// 默认获取推荐歌手
			DataManager.INSTANCE.prepareArtists(DataManager.RECOMMEND_ARTIST_FLG);
		}
		getExpandableListView().setSelector(R.drawable.bg_list_click);
	}

	private int loadData(int groupIdx) {
		List<ArtistInfo> list = DataManager.INSTANCE.getArtists(getCapFromGroupIndex(groupIdx));
		
		// Null means the group's artists are not ready; returning -1 leaves the current adapter
		// untouched.
		if(list==null){
			return -1;
		}

		iGroupDetailData.set(groupIdx, list);/* 各组中的细节信息 */
		// Children are rebuilt for all 27 slots on each load, and groups not yet fetched get empty
		// lists.
		List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
		for (List<ArtistInfo> curChild : iGroupDetailData) {
			List<Map<String, String>> child = new ArrayList<Map<String, String>>();
			for (ArtistInfo aInfo : curChild) {
				Map<String, String> pm = new HashMap<String, String>();
				pm.put(MAP_KEY_NAME, aInfo.getFullname());
				pm.put(MAP_KEY_ID, String.valueOf(aInfo.getId()));
				child.add(pm);
			}
			childData.add(child);
		}

		iItemsAdapter = new SimpleExpandableListAdapter(
				this,
				/** Groups */
				iGroupData,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { MAP_KEY_NAME },
				new int[] { android.R.id.text1 },
				/** Children */
				childData,
				R.layout.simplist_item,
				new String[] { MAP_KEY_NAME, MAP_KEY_ID },
				new int[] { R.id.SimplistItemTitle, R.id.SimplistItemHid1 });
		return 0;
	}

	// 显示数据
	private void showData(int groupIndex) {
		setListAdapter(iItemsAdapter);
		// The index is reset before expandGroup, so a resulting onGroupExpand collapses nothing.
		this.iCurrExpandedGroupIdx = -1;
		ExpandableListView expandList = getExpandableListView();
		expandList.setSelectedGroup(groupIndex);
		expandList.expandGroup(groupIndex);
		getExpandableListView().requestFocus();

		// A group view is built without a parent only to read its title; for group 0 that is the
		// recommended label.
		TextView groupTitle1 = (TextView) getExpandableListAdapter()
				.getGroupView(groupIndex, true, null, null).findViewById(
						android.R.id.text1);
		((TextView) findViewById(R.id.tvOnlineSearchCurrInfo))
				.setText("歌手索引: " + groupTitle1.getText());

		// 恢复输入框的焦点能力
		View inputView = findViewById(R.id.tvOnlineSearchRequest);
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
	}

	/**
	 * 折叠按钮点击事件
	 */
	public void addBtnCollapseEvent() {
		ImageView btnCollapse = (ImageView) findViewById(R.id.btnOnlineSearchCollapse);
		btnCollapse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing resets the index and header through onGroupCollapse; the selection
				// then returns to the first group.
				if (OnlineSearchActivity.this.iCurrExpandedGroupIdx >= 0) {
					getExpandableListView().collapseGroup(iCurrExpandedGroupIdx);
					getExpandableListView().setSelectedGroup(0);
				}
			}
		});
	}

	/**
	 * 点歌按钮点击事件
	 */
	public void addBtnSearchEvent() {
		ImageView btnSearch = (ImageView) findViewById(R.id.btnOnlineSearchMusicSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				String searchText = ((TextView) findViewById(R.id.tvOnlineSearchRequest))
				.getText().toString();
				// An empty query opens nothing.
				if (!searchText.equals("")) {
					Bundle bundle = new Bundle();
					bundle.putString("SearchText", searchText);
					UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL,
							bundle);		
				}
				
			}
		});
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String singerIdText = ((TextView) v.findViewById(R.id.SimplistItemHid1)).getText().toString();
		// The id comes back from the hidden view's text; text that is not a number makes
		// Integer.valueOf throw.
		int singerId = Integer.valueOf(singerIdText);
		String singerName = ((TextView) v.findViewById(R.id.SimplistItemTitle)).getText().toString();
		Bundle bundle = new Bundle();
		bundle.putInt("SingerId", singerId);
		bundle.putString("SearchText", singerName);
		UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_ONLINE_SEARCH_DETAIL,
				bundle);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiCommon.INSTANCE.setCurrActivity(this);
		UiCommon.INSTANCE.initLayout(R.layout.online_search);
		UiCommon.INSTANCE.bindNaviButtons();
		addBtnSearchEvent();
		addBtnCollapseEvent();
		addMessageHandler();
		initData();
		Log.d(TAG, "-------------oncreate over");
	}
	
	@Override
	public void onGroupCollapse(int groupPosition) {
		// Resetting to -1 means the next expand has no earlier group to collapse.
		iCurrExpandedGroupIdx = -1;
		super.onGroupCollapse(groupPosition);
		((TextView) findViewById(R.id.tvOnlineSearchCurrInfo))
				.setText("歌手索引: 一览");
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		ExpandableListView expandList = getExpandableListView();
		// Collapsing the earlier group keeps only one group open.
		if (iCurrExpandedGroupIdx >= 0) {
			expandList.collapseGroup(iCurrExpandedGroupIdx);// 折叠上一个
		}
		iCurrExpandedGroupIdx = groupPosition;// 点击分组
		
		// 如果还没有数据，则先获取
		String searchCap = getCapFromGroupIndex(iCurrExpandedGroupIdx);
		List<ArtistInfo> artistList = DataManager.INSTANCE.getArtists(searchCap);
		// With no cached artists, the selection, focus and header steps are skipped; once data
		// arrives, MSG_DATA_PREPARED rebuilds the adapter and showData expands the group.
		if(artistList==null){
			if(UiCommon.INSTANCE.showDlgWait(true)){
				DataManager.INSTANCE.prepareArtists(searchCap);
			}
		}else{
			super.onGroupExpand(groupPosition);
			expandList.setSelectedGroup(groupPosition);

			// 恢复输入框的焦点能力
			View view = findViewById(R.id.tvOnlineSearchRequest);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);

			String searchWhat = getCapFromGroupIndex(groupPosition);
			// The recommended flag is shown as its label rather than the flag text.
			if (DataManager.RECOMMEND_ARTIST_FLG.equalsIgnoreCase(searchWhat)) {
				searchWhat = "推荐歌手";
			}
			((TextView) findViewById(R.id.tvOnlineSearchCurrInfo))
					.setText("歌手索引: " + searchWhat);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
