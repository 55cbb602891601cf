/*
 * Refills the list returned by DemoPlayerMgr.getPlayableList in place with a fixed run of up to
 * six songs, where Case sets how many survive. For Case values 1 to 5, the method returns after
 * that many songs. Any other value falls through and adds all six. Because the list is cleared and
 * filled rather than replaced, holders of that same list object see the new contents.
 * getPlayingList50 builds a separate list of 50 songs and does not touch the player.
 */
package com.torvira.music.test;

import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.comm.DemoPlayerMgr;

import java.util.ArrayList;
import java.util.List;

public enum PlayerMgrEmulator {
    INSTANCE;

    public void emuPALChangedCase1(int Case) {
        List<MusicBasicInfo> list = DemoPlayerMgr.INSTANCE.getPlayableList();
        // Clearing first removes earlier entries, so repeated calls do not pile songs up.
        list.clear();

        MusicBasicInfo info;

        info = new MusicBasicInfo(10001, "1之歌", "1的歌手");
        info.setFullPathName(DemoPlayerMgr.MUSIC_SOURCE_TYPE_NSKY, "", "10001.mp3"); // 本地
        info.setLengthSeconds(255); // 4分15秒
        list.add(info);

        // Case 1 stops here with a single song; Case 0 or 6 skips every return and ends with six
        // songs.
        if (Case == 1) {
            return;
        }

        // This title is much longer than the others in the run.
        info = new MusicBasicInfo(10002, "2之歌有点长有点长有点长有点长", "2的歌手");
        info.setFullPathName(DemoPlayerMgr.MUSIC_SOURCE_TYPE_NSKY, "", "10002.mp3"); // 本地
        info.setLengthSeconds(15); // 15秒
        list.add(info);

        if (Case == 2) {
            return;
        }

        info = new MusicBasicInfo(10003, "三", "3的歌手");
        info.setFullPathName(DemoPlayerMgr.MUSIC_SOURCE_TYPE_NSKY, "", "10003.mp3"); // 本地
        info.setLengthSeconds(7203); // 2小时3秒
        list.add(info);

        if (Case == 3) {
            return;
        }

        // Unlike the other entries, this one has ID -1 and passes MUSIC_SOURCE_TYPE_OTHERS rather
        // than MUSIC_SOURCE_TYPE_NSKY as the first path argument.
        info = new MusicBasicInfo(-1, "这是非9天下载的歌曲", "4的歌手");
        // The file name contains a space and an upper-case extension and is passed as written.
        info.setFullPathName(DemoPlayerMgr.MUSIC_SOURCE_TYPE_OTHERS, "", "最终幻想10 主题曲.MP3");
        info.setLengthSeconds(200); // 200秒
        list.add(info);

        if (Case == 4) {
            return;
        }

        info = new MusicBasicInfo(10005, "5之歌", "5的歌手");
        info.setFullPathName(DemoPlayerMgr.MUSIC_SOURCE_TYPE_NSKY, "", "10005.mp3"); // 本地
        info.setLengthSeconds(245); // 4分5秒
        list.add(info);

        if (Case == 5) {
            return;
        }

        info = new MusicBasicInfo(10006, "6之歌", "6的歌手");
        info.setFullPathName(DemoPlayerMgr.MUSIC_SOURCE_TYPE_NSKY, "", "10006.mp3"); // 本地
        info.setLengthSeconds(255); // 4分15秒
        list.add(info);

    }

    public List<MusicBasicInfo> getPlayingList50() {
        // Ids run from 10000 to 10049, and titles are numbered 1 to 50.
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        for (int i = 0; i < 50; i ++) {
            musics.add(new MusicBasicInfo(10000 + i, "播放列表-之" + (i + 1),
                    "歌手名"));
        }
        return musics;
    }

}
