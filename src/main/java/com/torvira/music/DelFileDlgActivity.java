/*
 * Shows a confirmation dialog for removing one track, opened either for the playing list or, when
 * the "DelType" extra is present, for a music list. onCreate finds the target by the
 * "DelFilePlaylistId" id, first in PlayerMgr's playlist and then, in music-list mode only, in
 * DataManager's track list. If neither list matches, the dialog closes at once. OK removes the
 * track through PlayerMgr.delFromPlaylist and posts NOTIFIER_PLAYLIST_ITEM_DEL_OK with the id to
 * the current UiCommon activity's handler, cast by mode to PlayingListActivity or
 * MusicListActivity. Cancel and the back key only finish.
 */
package com.torvira.music;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.comm.DataManager;
import com.torvira.music.comm.PlayerMgr;
import com.torvira.music.comm.UiCommon;
import com.torvira.music.modal.JNSBoxShell;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 删除文件确认框.
 */
public class DelFileDlgActivity extends Activity {
    private static final String TAG = "DelFileDlgActivity";

    /**
     * Track the dialog acts on; stays null when the id is found in neither list.
     */
    private MusicBasicInfo iTargetMbi = null;
    /**
     * True when the intent carries a "DelType" extra; only its presence is checked, never its
     * value.
     */
    private boolean IsMusicList = false;
    /**
     * True when the target came from PlayerMgr's playlist; only a miss there triggers the
     * track-list search.
     */
    private boolean isInPlayList = false;

    /**
     * 注册删除文件画面退出按钮事件.
     */
    public void addBtnCancelEvent() {
        ImageView btCancel = (ImageView) findViewById(R.id.DelFileDlgBtnCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	Log.d(TAG, "cancel button clicked");
            	DelFileDlgActivity.this.finish();
            }
        });
    }

    /**
     * 注册删除文件画面确定按钮事件.
     */
    public void addBtnOkEvent() {
        ImageView btOk = (ImageView) findViewById(R.id.DelFileDlgBtnOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	if (!IsMusicList)
            	{
	            	CheckBox c = (CheckBox) findViewById(R.id.DelFileDlgChkDel);
	            	
	        		// Only with the box ticked are the music, image and lyric paths queued in
	        		// PlayerMgr.INSTANCE.iHardDelList; unticked, nothing is queued.
	        		if(c.isChecked())
	        		{
		            	boolean isDownloadingTrack = false;
		            	// If this track is the one being downloaded, that download is stopped and
		            	// the partial file is queued too, e.g. /x/a.mp3 also queues /x/a.mp3.tmp.
		            	isDownloadingTrack = JNSBoxShell.IsTrackEqual(JNSBoxShell.GetDownlingTrack(), iTargetMbi.getPtrMusic());
		            	if (isDownloadingTrack) 
		            	{
		            		JNSBoxShell.StopCurrentTrackDownload();
		            		PlayerMgr.INSTANCE.iHardDelList.add(iTargetMbi.getMscFullPathName() + ".tmp");            		
	            		}
		            	PlayerMgr.INSTANCE.iHardDelList.add(iTargetMbi.getMscFullPathName());
		            	PlayerMgr.INSTANCE.iHardDelList.add(iTargetMbi.getImgFullPathName());
		            	PlayerMgr.INSTANCE.iHardDelList.add(iTargetMbi.getLrcFullPathName());
	        		}
	        		
	        		// The id is kept so it can be sent as arg1 of the notice after the removal
	        		// call.
	        		int id = iTargetMbi.getId();
	        		// The third argument carries the check box state; the fourth is false here and
	        		// true in music-list mode.
	        		PlayerMgr.INSTANCE.delFromPlaylist(iTargetMbi.getId(), 
	        				iTargetMbi.getPtrMusic(),
	        				c.isChecked(), false);
	        		
	        		// In this mode the current activity is cast to PlayingListActivity; the null
	        		// checks skip the notice when it or its handler is missing.
	        		PlayingListActivity pa = (PlayingListActivity)UiCommon.INSTANCE.getCurrActivity();
	        		if (pa != null && pa.iHandler != null) {
	        			Message msg = new Message();
	        			msg.what = PlayingListActivity.NOTIFIER_PLAYLIST_ITEM_DEL_OK;
	        			msg.arg1 = id;
	        			pa.iHandler.sendMessage(msg);
	        		}
	        		
	            	DelFileDlgActivity.this.finish();
            	} else {
            		int id = iTargetMbi.getId();
            		// In music-list mode the check box is hidden, and both flags are passed as
            		// true.
            		PlayerMgr.INSTANCE.delFromPlaylist(iTargetMbi.getId(), 
	        				iTargetMbi.getPtrMusic(),
	        				true,
	        				true);
	        		MusicListActivity pa = (MusicListActivity)UiCommon.INSTANCE.getCurrActivity();
	        		if (pa != null && pa.iHandler != null) {
	        			Message msg = new Message();
	        			msg.what = MusicListActivity.NOTIFIER_PLAYLIST_ITEM_DEL_OK;
	        			msg.arg1 = id;
	        			pa.iHandler.sendMessage(msg);
	        		}
	        		
	            	DelFileDlgActivity.this.finish();
            	}
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id and mode are read before super.onCreate; the lookup does not use any view.
        Bundle extras = getIntent().getExtras();
        int delFileId = extras.getInt("DelFilePlaylistId");
        IsMusicList = extras.containsKey("DelType");

        List<MusicBasicInfo> mbil = PlayerMgr.INSTANCE.getPlayList();

        for (int i = 0; i < mbil.size(); i++) {
            if (mbil.get(i).getId() == delFileId) {
                iTargetMbi = mbil.get(i);
                break;
            }
        }

        isInPlayList = (iTargetMbi != null);

        // The track list is searched only in music-list mode after a playlist miss, so a playlist
        // entry with the same id takes precedence.
        if (!isInPlayList && IsMusicList) {
            mbil = DataManager.INSTANCE.getTrackList();

            for (int i = 0; i < mbil.size(); i++) {
                if (mbil.get(i).getId() == delFileId) {
                    iTargetMbi = mbil.get(i);
                    break;
                }
            }
        }

        super.onCreate(savedInstanceState);

        // With no match, the error is logged and the dialog finishes without setting a content
        // view.
        if (iTargetMbi == null) {
            Log.e(TAG, "the id is not existed in playlist:" + delFileId);
            finish();
            return;
        } else {
            setContentView(R.layout.del_file_dialog);
            TextView tCon = (TextView) findViewById(R.id.DelFileDlgConfMsg);

            if (IsMusicList) {
                CheckBox c = (CheckBox) findViewById(R.id.DelFileDlgChkDel);
                c.setVisibility(View.GONE);
            }

            String showConTitle = iTargetMbi.getTitle();
            try {
                // UiCommon.substring may shorten the title with a limit of 70; if the result
                // differs, "..." is appended, and on UnsupportedEncodingException the full title
                // is kept.
                showConTitle = UiCommon.substring(showConTitle, 70);

                if (!showConTitle.equals(iTargetMbi.getTitle())) {
                    showConTitle += "...";
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Music-list mode uses the track message text; playing-list mode uses the file message
            // text, each filled with the shortened title.
            if (IsMusicList) {
                tCon.setText(UiCommon.INSTANCE.getResStr(R.string.DelTrackDlgConfMsg, showConTitle));
            } else {
                tCon.setText(UiCommon.INSTANCE.getResStr(R.string.DelFileDLgConfMsg, showConTitle));
            }

            addBtnOkEvent();
            addBtnCancelEvent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bKeyRet = false;

        // Back is routed through the Cancel button's listener, so both close the dialog the same
        // way; other keys use the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ImageView btCancel = (ImageView) findViewById(R.id.DelFileDlgBtnCancel);
            btCancel.performClick();
            bKeyRet = true;
        } else {
            bKeyRet = super.onKeyDown(keyCode, event);
        }

        return bKeyRet;
    }
}
