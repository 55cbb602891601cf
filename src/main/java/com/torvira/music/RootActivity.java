/*
 * Runs the startup screen, which shows the app version and a status line while initialization
 * runs, then hands over to the player screen. onCreate registers the activity with UiCommon and
 * installs the message handler. It sets the layout, and it starts AppInitThread last. The handler
 * changes the status text for each progress code. MSG_APP_INIT_NET posts a Runnable to the same
 * handler, which calls AuthMgr.initUser(false) and then sends MSG_ROOT_RESUME_NEXT_ACTI. That
 * message rebuilds the play queue and opens the player, and it sets a flag so that every later
 * onResume opens the player again.
 */
package com.torvira.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;

import com.torvira.music.comm.AppInitThread;
import com.torvira.music.comm.AuthMgr;
import com.torvira.music.comm.ExActivity;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.comm.VerCheckMgr;

/* 根程序 */
public class RootActivity extends ExActivity
{
    private static final String TAG = "RootActivity";
    /**
     * Stays false until MSG_ROOT_RESUME_NEXT_ACTI is handled. From then on, each return to this
     * activity forwards straight to the player.
     */
    private boolean iIsOkGoToNextActi = false;
    
    /**
     * Four consecutive codes, 4656 to 4659. MSG_ROOT_RESUME_NEXT_ACTI is sent by the handler
     * itself after the network step.
     */
    public static final int MSG_ROOT_RESUME_NEXT_ACTI = 4656;
    public static final int MSG_NEWVERSION_CHK_STARTED = 4657;
    public static final int MSG_APP_INIT_STARTED = 4658;
    public static final int MSG_APP_INIT_NET = 4659;
        
    private void addMessageHandler()
    {
        // A Handler built without a Looper binds to the calling thread's looper. Because this is
        // called from onCreate, all cases below run on the main thread.
        iHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // The status view is looked up on every message. Messages on the main looper are
                // only handled after onCreate returns, so setContentView has already run by then.
                TextView tvStatus = (TextView)findViewById(R.id.RootStatusInfoTv);

                switch (msg.what)
                {
                    case MSG_NEWVERSION_CHK_STARTED:
                    {
                        tvStatus.setText("从服务器获取新版本信息...");
                    }
                    break;
                    case MSG_APP_INIT_STARTED:
                    {
                        tvStatus.setText("程序初始化...");
                    }
                    break;
                    case MSG_APP_INIT_NET:
                    {
                        tvStatus.setText("网络初始化...");
                        
                        // Posting, rather than calling initUser directly, lets the handler return
                        // first. This gives the new status text a chance to be drawn before
                        // initUser occupies the main thread.
                        iHandler.post(new Runnable(){
                            
                            public void run()
                            {
                                // The result of initUser is not checked here; the flow always goes
                                // on to the player screen.
                                AuthMgr.INSTANCE.initUser(false);
                                Message msg = new Message();
                                msg.what = MSG_ROOT_RESUME_NEXT_ACTI;
                                iHandler.sendMessage(msg);                                
                            }
                            
                        });

                    }
                    break;
                    case MSG_ROOT_RESUME_NEXT_ACTI:
                    {
                        tvStatus.setText("载入播放器界面...");
                        // The flag is set before the player opens, so coming back to this activity
                        // also forwards to the player.
                        iIsOkGoToNextActi = true;
                        // 重新准备播放队列
                        PlayerMgr.INSTANCE.repreparePlayList();
                        
                        // 显示播放器界面
                        UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
                    }
                    break;
                }
                
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        UiCommon.INSTANCE.setCurrActivity(this);
        addMessageHandler();

        // 隐藏TitleBar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // 设置主布局
        setContentView(R.layout.root);
        
        // 显示版本号
        TextView txtver = (TextView) findViewById(R.id.RootVersionInfoTv);
        txtver.setText("Ver. " + VerCheckMgr.INSTANCE.getCurrVersionName());
        
        // Started only after the handler, the layout and the version text are ready.
        new AppInitThread().start();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        // On the first resume after onCreate the flag is still false, so nothing happens until
        // initialization has completed.
        if (iIsOkGoToNextActi == true)
        {
            UiCommon.INSTANCE.showActivity(UiCommon.ACTIVITY_IDX_PLAYER, null);
        }
        
    }

}
