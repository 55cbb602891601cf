/*
 * Shows a paged list of music bunches read from the shared DataManager singleton, with
 * previous/next buttons that ask DataManager to change page. Each request opens the UiCommon wait
 * dialog and disables both buttons. The handler then rebuilds the adapter from DataManager's
 * current bunch list and shows a "page/count" label when MSG_DATA_PREPARED arrives, or just
 * re-enables the buttons on MSG_Hidden_DlgWait. onPause and onResume compare page indexes so the
 * list reloads if the page changed while the screen was hidden. Tapping a row opens the bunch
 * detail screen with a flat index across all pages.
 */
package com.torvira.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.music.bean.MusicBunchInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

public class MusicBunchActivity extends ExListActivity {
    private static final String TAG = "MusicBunchActivity";

    /**
     * Message code for a prepared page; the handler only logs arg1 and reads the page from
     * DataManager.
     */
    public static final int MSG_DATA_PREPARED = 0x1234;

    private ComplistRowAdapter iItemsAdapter;

    /**
     * Starts at -1, so the first onResume differs from any non-negative page index and tries
     * loadData. If DataManager has no list yet, nothing is shown.
     */
    private int iLstLoadedPageIdx = -1;

    private ImageView btnPrev = null;
    private ImageView btnNext = null;

    private void addMessageHandler() {
	iHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_DATA_PREPARED: {
		    Log.d(TAG, "MSG_DATA_PREPARED received:" + msg.arg1);
		    // The buttons are re-enabled and the dialog closed whether or not loading worked, so a
		    // failed load cannot leave the screen locked.
		    if (loadData() == 0) {
			showData();
		    } else {
			Log.e(TAG, "addMessageHandler().loadData() failed");
		    }
		    btnPrev.setEnabled(true);
		    btnNext.setEnabled(true);
		    UiCommon.INSTANCE.showDlgWait(false);
		    break;
		}
		case UiCommon.MSG_Hidden_DlgWait: {
		    UiCommon.INSTANCE.showDlgWait(false);
		    btnPrev.setEnabled(true);
		    btnNext.setEnabled(true);
		    break;
		}
		default:
		    break;
		}
		super.handleMessage(msg);
	    }
	};
    }

    private void initData() {
	getListView().setSelector(R.drawable.bg_list_click);

	// The first page is requested only when showDlgWait(true) returns true; otherwise no request
	// is made.
	if (UiCommon.INSTANCE.showDlgWait(true)) {
	    DataManager.INSTANCE.prepareMusicBunch(0, true);
	}

    }

    private int loadData() {
	return loadData(DataManager.INSTANCE.iBunchPageIdx);
    }

    /**
     * Builds a fresh adapter with one row per bunch (id, name, info subtitle, fixed icons). It
     * returns -1 and keeps the previous adapter when DataManager's list is null. It returns 0
     * otherwise, and an empty list gives an empty adapter.
     */
    private int loadData(int pageIdx) {
	int iRet = 0;
	List<ComplistRowModel> entities = new ArrayList<ComplistRowModel>();
	List<MusicBunchInfo> l_ListMusicBunchs = DataManager.INSTANCE
		.getMusicBunches();

	if (l_ListMusicBunchs == null) {
	    iRet = -1;
	} else {

	    for (int i = 0; i < l_ListMusicBunchs.size(); i++) {
		String name = l_ListMusicBunchs.get(i).getName();
		String subTitle = l_ListMusicBunchs.get(i).getInfor();
		int id = l_ListMusicBunchs.get(i).getId();
		entities.add(new ComplistRowModel(id, null, name, subTitle,
			R.drawable.icon_songs, R.drawable.icon_more));
	    }
	    // 列表项数据源
	    iItemsAdapter = new ComplistRowAdapter(this, entities);
	    iRet = 0;
	}
	return iRet;
    }

    private void showData() {
	setListAdapter(iItemsAdapter);

	TextView oTextRes = (TextView) findViewById(R.id.BunchPageInfo);
	// Addition runs left to right, so the index is incremented before string concatenation. Index
	// 2 of 5 pages shows "3/5", not "21/5".
	oTextRes.setText(DataManager.INSTANCE.iBunchPageIdx + 1 + "/"
		+ DataManager.INSTANCE.iBunchPageCount);
    }

    public void addBtnNextPageEvent() {
	// Looks up a view, so it must run after initLayout has set the layout.
	btnNext = (ImageView) findViewById(R.id.btnBunchNextPage);
	btnNext.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		if (UiCommon.INSTANCE.showDlgWait(true)) {
		    // Both buttons stay disabled until the handler sees MSG_DATA_PREPARED or
		    // MSG_Hidden_DlgWait, so a second page move cannot start while one is pending.
		    btnPrev.setEnabled(false);
		    btnNext.setEnabled(false);
		    DataManager.INSTANCE.moveToNextBunchPage();
		}
	    }
	});
    }

    public void addBtnPrevPageEvent() {
	btnPrev = (ImageView) findViewById(R.id.btnBunchPrevPage);
	btnPrev.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		if (UiCommon.INSTANCE.showDlgWait(true)) {
		    btnPrev.setEnabled(false);
		    btnNext.setEnabled(false);
		    DataManager.INSTANCE.moveToPrevBunchPage();
		}
	    }
	});
    }

    /**
     * The cast holds only after showData has installed a ComplistRowAdapter.
     */
    public ComplistRowModel getModel(int pos) {
	ComplistRowAdapter listAdapter = (ComplistRowAdapter) getListAdapter();
	return listAdapter.getItem(pos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	UiCommon.INSTANCE.setCurrActivity(this);

	Log.d(TAG, "-------------oncreate1");
	UiCommon.INSTANCE.initLayout(R.layout.music_bunch);

	// Both button fields must be set before any handler message re-enables them, which is why they
	// are bound before the handler and the first load.
	addBtnPrevPageEvent();
	addBtnNextPageEvent();

	UiCommon.INSTANCE.bindNaviButtons();

	Log.d(TAG, "-------------oncreate4");

	this.addMessageHandler();

	initData();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

	Bundle bundle = new Bundle();
	// The flat index assumes MAX_ITEM_PER_PAGE_BUNCH (5) bunches per page. For example, page
	// index 2, row 3 gives 2 * 5 + 3 = 13.
	bundle.putInt("RowIdxInAllBunches", DataManager.INSTANCE.iBunchPageIdx
		* UiCommon.MAX_ITEM_PER_PAGE_BUNCH + position);

	// The detail screen reads this value under the same "RowIdxInAllBunches" key.
	UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_MUSIC_BUNCH_DETAIL, bundle);
    }

    @Override
    public void setSelection(int position) {
	super.setSelection(position);
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Records the page shown so onResume can tell whether DataManager moved to another page while
	// this screen was hidden.
	iLstLoadedPageIdx = DataManager.INSTANCE.iBunchPageIdx;
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Reloads only on a page change. On a failed load the old list stays on screen.
	if (iLstLoadedPageIdx != DataManager.INSTANCE.iBunchPageIdx) {
	    if (loadData() == 0) {
		showData();
	    }
	}
    }

}
