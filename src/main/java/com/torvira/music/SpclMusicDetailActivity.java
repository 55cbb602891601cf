/*
 * Shows one music list, chosen by the MusicListType extra, and lets the user add rows to the
 * playlist or remove them. onCreate inflates the layout and binds the buttons. It installs
 * iHandler and calls initData, which shows a wait dialog and asks DataManager to prepare the data.
 * On MSG_DATA_PREPARED, and again on every onResume, loadData builds a fresh adapter from
 * DataManager.getMusicListByType, and showData attaches it. Download progress updates change row
 * models in place. The play-all confirmation and MSG_PLAY_ALL_ADD mark every row as selected.
 */
package com.torvira.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.ExListActivity;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;
import com.torvira.music.widget.model.ComplistRowAdapter;
import com.torvira.music.widget.model.ComplistRowModel;

import java.util.ArrayList;
import java.util.List;

public class SpclMusicDetailActivity extends ExListActivity
{
    private static final String TAG = "SpclMusicDetailActivity";
    
    /**
     * Replaced on each successful loadData. redrawDownloadingInfo and onListItemClick use this
     * field, while getModel uses the adapter attached to the list.
     */
    private ComplistRowAdapter iItemsAdapter;
    /**
     * The key passed to DataManager.getMusicListByType. It is set from the intent in onCreate.
     */
    int iMusicListType = 0;
    
    public static final int MSG_DATA_PREPARED = 4660;
    
    public static final int SPECIAL_MUSIC_TYPE_SBTT = 0;
    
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
                        // If loadData returns -1, the current list stays as it is, but the wait
                        // dialog is still removed.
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
                    
                    case UiCommon.MSG_REFRESH_DL_INFO:
                    {
                        redrawDownloadingInfo();
                    }
                    break;
                    
                    case UiCommon.MSG_PLAY_ALL_ADD:
                    {
                        // arg1 == 1 marks every row as selected. Any other value only removes the
                        // wait dialog.
                        if (msg.arg1 == 1)
                        {
                            // Every row gets icon_select, without checking each track's playlist
                            // state.
                            for (int i = 0; i < iItemsAdapter.getCount(); i++)
                            {
                                iItemsAdapter.setRightEdgeIcon(i, R.drawable.icon_select);
                            }
                            
                            iItemsAdapter.notifyDataSetChanged();
                        }
                        // 去除等待框
                        UiCommon.INSTANCE.showDlgWait(false);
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

        // 显示等待框
        if (UiCommon.INSTANCE.showDlgWait(true))
        {
            // 准备数据
            DataManager.INSTANCE.prepareSpclMusicDetail();
        }
    }
    
    private int loadData()
    {
        // 初始化adapter
        ArrayList<ComplistRowModel> listData = new ArrayList<ComplistRowModel>();

        // A null list returns -1 and leaves iItemsAdapter untouched. An empty list produces an
        // adapter with zero rows and returns 0.
        List<MusicBasicInfo> data = DataManager.INSTANCE.getMusicListByType(iMusicListType);
        if (data == null)
        {
            return -1;
        }
        
        for (int i = 0; i < data.size(); i++)
        {
            // The row number shown is one-based, so the third track displays "3".
            String idx = "" + (i + 1);
            String title = data.get(i).getTitle();
            String subTitle = data.get(i).getArtistName();
            // rightIcon stays -1 unless the track id is already in the player's playlist, so the
            // icon reflects the membership at load time.
            int rightIcon = -1;
            int id = data.get(i).getId();
            if (PlayerMgr.INSTANCE.isInPlaylist(id))
            {
                rightIcon = R.drawable.icon_select;
            }
            // The getPtrMusic value is stored as decimal text. onListItemClick parses it back with
            // Long.parseLong.
            String extra = String.valueOf(data.get(i).getPtrMusic());
            
            ComplistRowModel newModel = new ComplistRowModel(id, idx, title, subTitle, -1, rightIcon, extra);
            
            // 下载进度
            int dlpercent = data.get(i).getDlPercent();
            // Maps progress to subtitle text: 0 gives an empty string, 100 gives ShortTipDLOver,
            // and any other value, for example 45, gives ShortTipDLIn formatted with 45.
            if (dlpercent == 0)
            {
                newModel.iItemSubtitleExt = "";
            }
            else if (dlpercent == 100)
            {
                newModel.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
            }
            else
            {
                newModel.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, dlpercent);
            }

            listData.add(newModel);
        }
        iItemsAdapter = new ComplistRowAdapter(this, listData);

        return 0;
    }

    private void redrawDownloadingInfo()
    {
        List<MusicBasicInfo> data = DataManager.INSTANCE.getMusicListByType(iMusicListType);
        if (data == null)
        {
            return;
        }
        
        for (int i = 0; i < data.size(); i++)
        {
            // Rows are matched by track id, not position, and the existing models are changed in
            // place instead of building a new adapter.
            ComplistRowModel model = iItemsAdapter.getModelFromModelId(data.get(i).getId());

            // 下载进度
            int dlpercent = data.get(i).getDlPercent();
            if (dlpercent == 0)
            {
                model.iItemSubtitleExt = "";
            }
            else if (dlpercent == 100)
            {
                model.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLOver);
            }
            else
            {
                model.iItemSubtitleExt = UiCommon.INSTANCE.getResStr(R.string.ShortTipDLIn, dlpercent);
            }
        }

        // A single refresh after all models are updated redraws the progress text.
        iItemsAdapter.notifyDataSetChanged();
    }

    private void showData()
    {
        TextView titleTv = (TextView) findViewById(R.id.SpclMscDtlWndTitle);
        // The title is this fixed text whatever iMusicListType is.
        titleTv.setText("随便听听");
        
        // 设置适配器
        setListAdapter(iItemsAdapter);
    }

    public void addBtnBackEvent()
    {
        ImageView btnBackView = (ImageView) findViewById(R.id.btnSpclMscDtlBack);
        btnBackView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    public void addBtnPlayAllEvent()
    {
        ImageView btnPlayAllView = (ImageView) findViewById(R.id.btnSpclMscDtlPlayAll);
        btnPlayAllView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 弹出确认框
                new AlertDialog.Builder(UiCommon.INSTANCE.getCurrActivity()).setMessage(R.string.PlayAllWarnMsg).setPositiveButton(R.string.AlertConfirm, new DialogInterface.OnClickListener()
                {
                    // Confirming requests play-all of DataManager's SBTT track list, tagged
                    // ACTIVITY_IDX_SBTT, whatever the current list type is. The MSG_PLAY_ALL_ADD
                    // case is where the rows are marked and the wait dialog is removed.
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 显示等待框
                        if (UiCommon.INSTANCE.showDlgWait(true))
                        {
                            // 准备播放
                            DataManager.INSTANCE.preparePlayAll(DataManager.INSTANCE.getPtrSBTTTrackList(), UiCommon.ACTIVITY_IDX_SBTT);
                        }
                    }
                }).setNegativeButton(R.string.AlertCancel, new DialogInterface.OnClickListener(){
                    // Cancel does nothing beyond the dialog's default dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        
                    }
                    
                }
                ).show();
            }
        });
    }

    /**
     * Reads from the adapter currently attached to the list, which can lag behind iItemsAdapter
     * until showData runs.
     */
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
        // Bundle.getInt returns 0 when the key is missing, and 0 equals SPECIAL_MUSIC_TYPE_SBTT.
        iMusicListType = param.getInt("MusicListType");

        Log.d(TAG, "-------------oncreate1");
        // 初始化UI，传入Layout资源id
        UiCommon.INSTANCE.initLayout(R.layout.special_music_detail);

        // 注册事件
        addBtnBackEvent();
        addBtnPlayAllEvent();
        // The handler is installed next and before initData, so iHandler exists before any data
        // preparation starts.
        UiCommon.INSTANCE.bindNaviButtons();
        // 注册消息处理器
        addMessageHandler();
        // 初始化数据
        initData();

        Log.d(TAG, "-------------oncreate4");
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long rowId)
    {
        // 判断是否可播放，暂这么写吧
        long musicPtr = Long.parseLong(iItemsAdapter.getItem(position).iItemExtraHidden);
        // The click toggles membership based on the row's icon. A selected row loses its icon and
        // is removed if JNSBoxShell reports it in the playlist. Any other row gets the icon, shows
        // the add tip, and is added only if it is not already in the playlist. The membership
        // checks prevent a double add or remove.
        if (musicPtr > 0)
        {
            // 增去Icon
            if (iItemsAdapter.getItem(position).iRightEdgeIcon == R.drawable.icon_select)
            {
                // 不做处理，表示去掉就去掉了
                iItemsAdapter.setRightEdgeIcon(position, -1);
                // 真实的去除
                if (JNSBoxShell.IsInPlayList(musicPtr))
                    PlayerMgr.INSTANCE.delFromPlaylist(new MusicBasicInfo(musicPtr).getId());
            }
            else
            {
                iItemsAdapter.setRightEdgeIcon(position, R.drawable.icon_select);
                // 显示添加列表提示
                UiCommon.INSTANCE.showTipAddToList();
                // 真实的添加
                if (!JNSBoxShell.IsInPlayList(musicPtr))
                    PlayerMgr.INSTANCE.addMusicToPlayList(new MusicBasicInfo(musicPtr));
            }
            // 刷新显示
            iItemsAdapter.notifyDataSetChanged();
            // Only reached for rows with a positive stored value.
            super.onListItemClick(l, v, position, rowId);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilding on resume brings the playlist icons and progress up to date after other
        // screens change them. If the list is still null, nothing is attached.
        if (loadData() == 0)
        {
            showData();
        }
        
    }

}
