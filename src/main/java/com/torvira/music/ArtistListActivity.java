/*
 * Lists local artists, each row showing the artist's full name and song count, and opens the local
 * music list on a tap. initData reads the artist group count from JNSBoxShell and asks DataManager
 * to prepare that many artists. SelectListItemTask sleeps about 100 ms in the background, then
 * posts MSG_DATA_PREPARED. On that message the handler turns DataManager.getLocalArtists into list
 * rows and installs the adapter. An artist id given in the "ActivityId" extra is matched against
 * the loaded rows to find its index. onResume and MSG_FILE_ADD both call initData again, so the
 * artist data is re-requested.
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
import android.widget.TextView;

import com.torvira.music.bean.ArtistInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手列表画面.
 */
public class ArtistListActivity extends ExListActivity {
    private static final String TAG = "ArtistListActivity";

    /**
     * Artist id from the "ActivityId" extra; -1 means no artist is preselected.
     */
    private int iInitialArtistId = -1;
    /**
     * Row index of the preselected artist, found by loadData; -1 until a match is seen.
     */
    private int iInitialRowIdx = -1;
    /**
     * Artist group count; initData overwrites it with the value from JNSBoxShell.
     */
    private int iCount = 0;

    public static final int MSG_DATA_PREPARED = 0x1234;
    protected static final int INIT_OVER_NOTIFIER = 0x1234;

    /**
     * Created by loadData and installed by showData; onListItemClick takes its rows from here.
     */
    private ComplistRowAdapter iItemsAdapter;

    /**
     * 布署事件处理器.
     */
    private void addMessageHandler() {
        iHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // Focuses and selects the remembered row; with no match the index passed is
                    // -1.
                    case -1111: { // 选中初始行
                    	if (getListView().getChildAt(iInitialRowIdx) != null) {
                    		
                    	}
                        ListView lv = getListView();
                        lv.setItemsCanFocus(true);
                        lv.setSelection(iInitialRowIdx);

                        break;
                    }
                	
                    case MSG_DATA_PREPARED: // 数据准备完了
                    {
                    	// loadData returns -1 when DataManager has no artist list, and then
                    	// nothing on screen changes.
                    	if (loadData() == 0){
                        	showData();
                    	}
                        break;
                    }

                    // After a file is added, initData re-reads the group count and re-requests the
                    // artists.
                    case UiCommon.MSG_FILE_ADD: {
                    	initData();
                    }
                    
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    

    private void initData() {
    	// Unlike the album screen, exceptions here are not caught, so a failure propagates to the
    	// caller.
    	getListView().setSelector(R.drawable.bg_list_click);
        iCount = JNSBoxShell.GetLocalTracksGroupNumByArtist();
        DataManager.INSTANCE.prepareLocalArtists(iCount);
    }
    
    /**
     * 加载数据.
     */
    private int loadData() {
        List<ComplistRowModel> values = new ArrayList<ComplistRowModel>();

        List<ArtistInfo> aiList = DataManager.INSTANCE.getLocalArtists();

        if (aiList == null) {
            return -1;
        }

        int size = aiList.size();
        String artist = "";
        String numOfSongs = "";
        int artistid = -1;

        for (int i = 0; i < size; i++) {
            artist = aiList.get(i).getFullname();
            // For an artist with 5 tracks this gives "共5首歌曲".
            numOfSongs = "共" + String.valueOf(aiList.get(i).GetCount()) + "首歌曲";
            artistid = aiList.get(i).getId();

            // Example: an incoming id of 3 matching the row at index 0 sets iInitialRowIdx to 0; a
            // later non-matching load keeps the last match.
            if (iInitialArtistId != -1 && artistid == iInitialArtistId) {
                iInitialRowIdx = i;
            }

            ComplistRowModel item = new ComplistRowModel(artistid, null, artist,
                numOfSongs, -1, R.drawable.icon_more);
            values.add(item);
        }

        iItemsAdapter = new ComplistRowAdapter(this, values);
        return 0;
    }

    /**
     * 显示数据.
     */
    private void showData() {
        TextView title = (TextView) findViewById(R.id.MusicListWindowTitle);
        title.setText("歌手");

        setListAdapter(iItemsAdapter);
    }

    /**
     * 注册选择音乐返回键事件.
     */
    public void addBtnBackEvent() {
        ImageView b = (ImageView) findViewById(R.id.btnArtistAlbumBack);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ArtistListActivity.this.finish();
            }
        });
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
    }

    public ComplistRowModel getModel(int position) {
        return ((ComplistRowAdapter) getListAdapter()).getItem(position);
    }

    /**
     * 异步方式选择列表行.
     */
    class SelectListItemTask extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
        	try
            {	
            	// Delays the data-ready message by about 100 ms; onPostExecute then posts it from
            	// the UI thread.
            	SystemClock.sleep(100);
            }
            catch(Exception e)
            {
            	
            }
            return null;
        }

        protected void onPostExecute(Void result) {

            Message m = new Message();
            m.what = MSG_DATA_PREPARED;
            iHandler.sendMessage(m);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiCommon.INSTANCE.setCurrActivity(this);

        Bundle extras = getIntent().getExtras();
        // The preselection is taken only when both "ActivityId" and "Count" are present.
        if (extras != null && extras.containsKey("ActivityId") && extras.containsKey("Count")) {
            iInitialArtistId = extras.getInt("ActivityId");
            iCount = extras.getInt("Count");
        }

        Log.d(TAG, "-------------oncreate1");
        UiCommon.INSTANCE.initLayout(R.layout.artist_album_list);
        Log.d(TAG, "-------------oncreate2");

        addBtnBackEvent();

        UiCommon.INSTANCE.bindNaviButtons();

        addMessageHandler();

        initData();
        Log.d(TAG, "-------------oncreate4");

        // Runs after addMessageHandler, so iHandler is set before onPostExecute uses it.
        new SelectListItemTask().execute();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ComplistRowModel m = iItemsAdapter.getItem(position);
        int idlocal = m.iId;

        Bundle b;

        b = new Bundle();
        // showActivity receives the incoming artist id under "ActivityId" and the tapped position
        // under "LocalIndex".
        b.putInt("ActivityId", iInitialArtistId);
        b.putInt("LocalIndex", position);

        UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST, b);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Also runs right after onCreate, and again whenever the screen returns to the foreground.
    	initData();
    }
}
