/*
 * Lists subscriptions and opens the detail screen for a tapped row, passing its id and object
 * type. onCreate reads an optional SubscribeId and inflates the layout. It installs iHandler and
 * requests data through DataManager.prepareSubscribeList. It then starts SelectListItemTask, whose
 * completion sends INIT_OVER_NOTIFIER so the handler selects iInitialRowIdx. loadData runs on
 * MSG_DATA_PREPARED and on every onResume. Each time, it builds a new adapter, records which row
 * matches the initial id, and shows a tip the first time the list comes back empty.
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

import com.torvira.music.bean.SubscribeListInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

public class SubscribeListActivity extends ExListActivity
{
    private static final String TAG = "SubscribeListActivity";
    
    private ComplistRowAdapter iItemsAdapter;
    
    public static final int MSG_DATA_PREPARED = 4660;
    
    /** 跳转到指定行的ID */
    private int iInitialSubscribeId = -1;
    /** 跳转到指定行的ROW */
    private int iInitialRowIdx = -1;
    
    /**
     * Sent only by SelectListItemTask and handled only by this activity's handler.
     */
    protected static final int INIT_OVER_NOTIFIER = -1111;
    
    /**
     * True when the most recent loadData found zero subscriptions.
     */
    private boolean isShowMsg = false;
    
    /**
     * Cleared the first time the empty-list tip is shown.
     */
    private boolean isNoListTipPending = true;
    
    private void addMessageHandler()
    {
        iHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_DATA_PREPARED:
                    {
                        if (loadData() == 0)
                        {
                            showData();
                        }
                        // 去除等待框
                        UiCommon.INSTANCE.showDlgWait(false);
                    }
                    break;
                    
                    case UiCommon.MSG_Hidden_DlgWait:
                    {
                        // 去除等待框
                        UiCommon.INSTANCE.showDlgWait(false);
                    }
                    break;
                    
                    // Selects the row that loadData found for iInitialSubscribeId. iInitialRowIdx
                    // stays -1 when no id was passed or none matched.
                    case INIT_OVER_NOTIFIER:
                    {
                        // 定位到初始行
                        ListView lv = getListView();
                        View vv = lv.getChildAt(iInitialRowIdx);
                        if (vv != null)
                        {
                            ;
                        }

                        lv.setItemsCanFocus(true);
                        lv.setSelection(iInitialRowIdx);
                    }
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }
    
    private void initData()
    {
        // 初始化选择器颜色
        getListView().setSelector(R.drawable.bg_list_click);
        
        // Preparation is requested only when showDlgWait(true) returns true.
        if (UiCommon.INSTANCE.showDlgWait(true))
        {
            DataManager.INSTANCE.prepareSubscribeList();
        }
    }
    
    private int loadData()
    {
        // 初始化adapter
        ArrayList<ComplistRowModel> listData = new ArrayList<ComplistRowModel>();
        
        List<SubscribeListInfo> data = DataManager.INSTANCE.getSubscribeList();
        if (data == null)
        {
            return -1;
        }
        
        for (int i = 0; i < data.size(); i++)
        {
            // Unlike the music list, these rows carry no number text.
            String idx = null;
            String title = data.get(i).getName();
            String subtitle = data.get(i).getInfor();
            // Every row shows icon_more.
            int rightIcon = R.drawable.icon_more;
            int id = data.get(i).getId();
            // The object type is stored as decimal text. onListItemClick converts it back with
            // Integer.valueOf for the ObjectType extra.
            int objectType = data.get(i).getObjectType();
            // With duplicate ids, the last matching row wins. When nothing matches, iInitialRowIdx
            // keeps its previous value, which is -1 before any match.
            if (iInitialSubscribeId != -1)
            {
                if (id == iInitialSubscribeId)
                {
                    iInitialRowIdx = i;
                }
            }
            
            listData.add(new ComplistRowModel(id, idx, title, subtitle, -1, rightIcon, String.valueOf(objectType)));
        }
        
        iItemsAdapter = new ComplistRowAdapter(this, listData);
        
        // isShowMsg is recomputed on every load, but isNoListTipPending limits the tip to the first
        // empty result.
        if (data.size() > 0)
        {
            isShowMsg = false;
        }
        else
        {
            isShowMsg = true;
        }
        
        if (isShowMsg && isNoListTipPending)
        {
            isNoListTipPending = false;
            UiCommon.INSTANCE.showTip(R.string.NoListMsg);
        }
        
        return 0;
    }
    
    private void showData()
    {
        // 设置适配器
        setListAdapter(iItemsAdapter);
    }
    
    public void addBtnBackEvent()
    {
        ImageView btnBackView = (ImageView) findViewById(R.id.btnSubscBack);
        btnBackView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    
    public ComplistRowModel getModel(int position)
    {
        return ((ComplistRowAdapter) getListAdapter()).getItem(position);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // 设置当前activity
        UiCommon.INSTANCE.setCurrActivity(this);
        // 获取传入参数
        Bundle param = getIntent().getExtras();
        // Extras are optional here. Without SubscribeId, iInitialSubscribeId stays -1 and no row
        // is matched.
        if (param != null)
        {
            if (param.containsKey("SubscribeId"))
                iInitialSubscribeId = param.getInt("SubscribeId");
        }
        
        Log.d(TAG, "-------------oncreate1");
        // 初始化UI，传入Layout资源id
        UiCommon.INSTANCE.initLayout(R.layout.subscribelist);
        
        // 注册事件
        addBtnBackEvent();
        
        UiCommon.INSTANCE.bindNaviButtons();
        
        // 注册消息处理器
        addMessageHandler();
        
        // 初始化数据
        initData();
        
        Log.d(TAG, "-------------oncreate4");
        // Started last, after the handler exists, because its completion sends a message to
        // iHandler.
        new SelectListItemTask().execute();
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long rowId)
    {
        Bundle param = new Bundle();
        // Passes the row's id and object type to the detail activity opened through UiCommon.
        param.putInt("SubscribeId", iItemsAdapter.getItem(position).iId);
        param.putInt("ObjectType", Integer.valueOf(iItemsAdapter.getItem(position).iItemExtraHidden));
        UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_SUBSCRIBE_LIST_DETAIL, param);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (loadData() == 0)
        {
            showData();
        }
    }
    
    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the UI thread, so the
     * message is sent from the main thread.
     */
    class SelectListItemTask extends AsyncTask<Void, String, Void>
    {
        
        @Override
        protected Void doInBackground(Void... params)
        {
            // Does no work and only waits 100 ms before onPostExecute sends the selection message.
            SystemClock.sleep(100);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result)
        {
            Message msg = new Message();
            msg.what = SubscribeListActivity.INIT_OVER_NOTIFIER;
            SubscribeListActivity.this.iHandler.sendMessage(msg);
        }
        
    }
    
}
