/*
 * Lists local albums, each row showing the album name and its song count, and opens the local
 * music list when a row is tapped. initData asks JNSBoxShell for the number of album groups and
 * has DataManager prepare that many albums. SelectListItemTask waits about 100 ms off the UI
 * thread, then posts MSG_DATA_PREPARED. On that message the handler builds the row adapter from
 * DataManager.getLocalAlbums and installs it. An album id passed in the "ActivityId" extra is
 * matched against the loaded rows to remember its row index. initData runs again from onResume and
 * on MSG_FILE_ADD, so the album list is re-requested.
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

import com.torvira.music.bean.AlbumInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表画面.
 */
public class AlbumListActivity extends ExListActivity {
    private static final String TAG = "AlbumListActivity";

    private int iInitialAlbumId = -1; // 选择的专辑id.-1表示没有选择.
    private int iInitialRowIdx = -1; // 选择的专辑在列表中的序号.
    private int iCount = 0; // 专辑数量.

    public static final int MSG_DATA_PREPARED = 0x1234;
    protected static final int INIT_OVER_NOTIFIER = 0x1234;

    /**
     * Built by loadData and installed by showData; onListItemClick reads rows from it, so it stays
     * null until loadData first succeeds.
     */
    private ComplistRowAdapter iItemsAdapter;

    /**
     * 布署事件处理器.
     */
    private void addMessageHandler() {
        iHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    // Selects the remembered row with item focus enabled; iInitialRowIdx is still
                    // -1 when no loaded album matched the requested id.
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
                    	// A non-zero result means DataManager had no album list yet, so the
                    	// current title and adapter are left as they are.
                    	if (loadData() == 0) {
	                        showData();
                    	}
                        break;
                    }

                    // A file addition re-runs initData, so the group count and album list are
                    // requested again.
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

    /**
     * 初始化Activiry，根据查询方式重新查询数据显示.
     */
    private void initData() {
    	try {
    		
    		getListView().setSelector(R.drawable.bg_list_click);
            // The group count fetched here sizes the DataManager request; any exception in this
            // block is swallowed, and the list already shown stays unchanged.
            iCount = JNSBoxShell.GetLocalTracksGroupNumByAlbum();
            DataManager.INSTANCE.prepareLocalAlbums(iCount);
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * 加载数据.
     */
    private int loadData() {
        List<ComplistRowModel> values = new ArrayList<ComplistRowModel>();

        List<AlbumInfo> aiList = DataManager.INSTANCE.getLocalAlbums();

        if (aiList == null) {
            return -1;
        }

        int size = aiList.size();
        String album = "";
        String numOfSongs = "";
        int albumid = -1;

        for (int i = 0; i < size; i++) {
            album = aiList.get(i).getName();
            // For an album with 12 tracks, the second line reads "共12首歌曲".
            numOfSongs = "共"+ String.valueOf(aiList.get(i).GetCount()) + "首歌曲";
            albumid = aiList.get(i).getId();
            
            // Example: with iInitialAlbumId 7 and album id 7 at index 2, iInitialRowIdx becomes 2;
            // with no match it keeps its previous value.
            if (iInitialAlbumId != -1 && albumid == iInitialAlbumId) {
                iInitialRowIdx = i;
            }

            ComplistRowModel item = new ComplistRowModel(albumid, null, album,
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
        title.setText("专辑");

        setListAdapter(iItemsAdapter);
    }

    /**
     * 注册选择音乐返回键事件.
     */
    public void addBtnBackEvent() {
        ImageView b = (ImageView) findViewById(R.id.btnArtistAlbumBack);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlbumListActivity.this.finish();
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
            	// The pause only delays the message; onPostExecute runs on the UI thread, so the
            	// handler is invoked there.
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
        // Both extras must be present; if either is missing, no album is preselected and
        // iInitialAlbumId stays -1.
        if (extras != null && extras.containsKey("ActivityId") && extras.containsKey("Count")) {
            iInitialAlbumId = extras.getInt("ActivityId");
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

        // Started last, so iHandler, created by addMessageHandler above, exists when onPostExecute
        // sends to it.
        new SelectListItemTask().execute();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ComplistRowModel m = iItemsAdapter.getItem(position);
        int idlocal = m.iId;

        Bundle b;

        b = new Bundle();
        // The bundle passed to showActivity holds this screen's incoming album id under
        // "ActivityId" and the tapped row's position under "LocalIndex".
        b.putInt("ActivityId", iInitialAlbumId);
        b.putInt("LocalIndex", position);

        
        UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_LOCAL_MUSIC_LIST, b);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Re-requests the albums each time the screen comes to the foreground, including right
    	// after onCreate.
    	initData();
    }
}
