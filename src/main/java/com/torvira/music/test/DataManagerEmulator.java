/*
 * Returns canned catalogue data in place of real queries, and each call builds a fresh ArrayList.
 * Most song lists hold 50 entries with ids 10000 to 10049 and names numbered from 1. The catalogue
 * lists are smaller: 12 subscribe or favorite lists, 5 boards and 3 local categories. The id-keyed
 * song lists look aID up in their own catalogue and come back empty when it does not match. The
 * only shared state touched is DataManager.INSTANCE.iBunchPageCount, which getMusicBunches writes.
 */
package com.torvira.music.test;

import com.torvira.music.bean.AccountInfo;
import com.torvira.music.bean.AlbumInfo;
import com.torvira.music.bean.ArtistInfo;
import com.torvira.music.bean.LocalMusicInfo;
import com.torvira.music.bean.MusicBasicInfo;
import com.torvira.music.bean.MusicBunchInfo;
import com.torvira.music.bean.PlayBoardInfo;
import com.torvira.music.bean.SubscribeListInfo;
import com.torvira.music.bean.UserFavoriteInfo;
import com.torvira.music.comm.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum DataManagerEmulator {
    INSTANCE;

    public AccountInfo getAccountInfo(String aAccountName) {
        // Only the account name comes from the caller; every other constructor argument is fixed,
        // so every call returns the same values apart from the name.
        AccountInfo accountInfo = new AccountInfo(aAccountName, "2009-11-17",
                1, "2054-12-12",
                1888888, false);
        return accountInfo;
    }

    public List<ArtistInfo> getArtists(String prefix) {
        List<ArtistInfo> artists = new ArrayList<ArtistInfo>();
        // Ids run from 5000 to 5049, and the prefix leads each name; for example, prefix "B" with
        // i = 0 gives id 5000 and a name ending in "_1".
        for (int i = 0; i < 50; i ++) {
            artists.add(new ArtistInfo(5000 + i, prefix + "歌手_叽里呱啦_" + (i + 1),
                    0));
        }
        return artists;
    }

    public Map<String, List<ArtistInfo>> getArtists() {
        Map<String, List<ArtistInfo>> artistsOfAllType =
                new HashMap<String, List<ArtistInfo>>();
        // The map holds 27 keys, "*" plus the letters A to Z, and every list reuses ids 5000 to
        // 5049 because each call restarts the numbering.
        artistsOfAllType.put("*", getArtists("推荐"));
        // The condition is inclusive, so 'Z' gets its own entry and the loop runs 26 times.
        for (char t = 'A'; t <= 'Z'; t++) {
            String type = "" + t;
            artistsOfAllType.put(type, getArtists(type));
        }
        return artistsOfAllType;
    }

    public List<AlbumInfo> getLocalAlbums() {
        List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
        for (int i = 0; i < 50; i ++) {
            albums.add(new AlbumInfo(10000 + i, "专辑名" + (i + 1), "",
                    0));
        }
        return albums;
    }

    public List<ArtistInfo> getLocalArtists() {
        List<ArtistInfo> artists = new ArrayList<ArtistInfo>();
        // These ids, 10000 to 10049, are the same as the local album ids.
        for (int i = 0; i < 50; i ++) {
            artists.add(new ArtistInfo(10000 + i, "歌手名" + (i + 1),
                    0));
        }
        return artists;
    }

    public List<LocalMusicInfo> getLocalMusic() {
        List<LocalMusicInfo> localMusic = new ArrayList<LocalMusicInfo>();
        // Three fixed categories with ids 1 to 3, each built with the same 200.
        localMusic.add(new LocalMusicInfo(1, "所有歌曲", 200));
        localMusic.add(new LocalMusicInfo(2, "专辑", 200));
        localMusic.add(new LocalMusicInfo(3, "歌手", 200));
        return localMusic;
    }

    public List<MusicBasicInfo> getLocalMusicListAlbum(int aID) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        // aID only shows up in the artist text; the ids and titles are the same for every aID.
        for (int i = 0; i < 50; i ++) {
            musics.add(new MusicBasicInfo(10000 + i, "专辑歌曲列表-之" + (i + 1),
                    "歌手" + aID));
        }
        return musics;
    }

    public List<MusicBasicInfo> getLocalMusicListAll() {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        for (int i = 0; i < 50; i ++) {
            musics.add(new MusicBasicInfo(10000 + i, "歌曲列表-之曲" + (i + 1),
                    "歌手名"));
        }
        return musics;
    }

    public List<MusicBasicInfo> getLocalMusicListArtist(int aID) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        for (int i = 0; i < 50; i ++) {
            musics.add(new MusicBasicInfo(10000 + i, "歌手歌曲列表-之" + (i + 1),
                    "歌手" + aID));
        }
        return musics;
    }

    public List<MusicBasicInfo> getMusicBunchMusicList(int aID) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        for (int i = 0; i < 50; i ++) {
            // Unlike the other lists, the title uses i without adding 1, so aID 7 gives titles
            // from "包7-之曲0" to "包7-之曲49".
            musics.add(new MusicBasicInfo(10000 + i, "包" + aID + "-之曲" + i,
                    "歌手名"));
        }
        return musics;
    }

    public List<MusicBunchInfo> getMusicBunches(int aPage) {
        List<MusicBunchInfo> bunches = new ArrayList<MusicBunchInfo>();
        for (int i = 0; i < 50; i ++) {
            // Pages step by 5 while each holds 50 entries, so pages overlap; for example, page 0
            // yields ids 100 to 149 and page 1 yields ids 105 to 154.
            int id = 5 * aPage + i;
            bunches.add(new MusicBunchInfo(id + 100, "音乐包名称" + (id + 100),
                    "共" + (i + 1) + "首"));
        }
        // The page count is fixed at 5 no matter which aPage is asked for.
        DataManager.INSTANCE.iBunchPageCount = 5;
        return bunches;
    }

    public List<MusicBasicInfo> getMusicListBySearchingText(String aText) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        for (int i = 0; i < 50; i ++) {
            // The search text is put into each title as given, with no matching or filtering.
            musics.add(new MusicBasicInfo(10000 + i, aText + "-之曲" + (i + 1),
                    "歌手名"));
        }
        return musics;
    }

    public List<MusicBasicInfo> getMusicListBySingerId(int aSingerId) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        for (int i = 0; i < 50; i ++) {
            musics.add(new MusicBasicInfo(10000 + i, aSingerId + "-之曲" + (i + 1),
                    "歌手名"));
        }
        return musics;
    }

    public List<MusicBasicInfo> getMusicListByType(int aType) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        // Only MUSIC_LIST_TYPE_SBTT produces songs; any other type returns an empty list.
        switch (aType) {
            case DataManager.MUSIC_LIST_TYPE_SBTT:
                for (int i = 0; i < 50; i ++) {
                    musics.add(new MusicBasicInfo(10000 + i, "随便听听-之曲" + (i + 1),
                            "歌手名"));
                }
                break;
            default:
                break;
        }
        return musics;
    }

    public List<PlayBoardInfo> getPlayBoard() {
        List<PlayBoardInfo> board = new ArrayList<PlayBoardInfo>();
        board.add(new PlayBoardInfo(200, "新歌抢先听", ""));
        board.add(new PlayBoardInfo(201, "华语排行榜", ""));
        board.add(new PlayBoardInfo(202, "欧美排行榜", ""));
        board.add(new PlayBoardInfo(203, "日韩排行榜", ""));
        board.add(new PlayBoardInfo(204, "24小时人气歌曲", ""));
        return board;
    }

    public List<MusicBasicInfo> getPlayBoardMusicList(int aID) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        // The board catalogue is rebuilt on every call, and its ids are 200 to 204.
        List<PlayBoardInfo> boards = getPlayBoard();
        for (int i = 0; i < 50; i ++) {
            for (PlayBoardInfo board : boards) {
                // break ends the scan at the first board that matches, adding one song per index;
                // an aID outside 200 to 204 never matches, so the result is empty.
                if (board.getId() == aID) {
                    musics.add(new MusicBasicInfo(10000 + i,
                            board.getName() + "-之曲" + (i + 1), "歌手名"));
                    break;
                }
            }
        }
        return musics;
    }

    public List<SubscribeListInfo> getSubscribeList() {
        List<SubscribeListInfo> lists = new ArrayList<SubscribeListInfo>();
        // Ids run from 100 to 111, and the count text goes from 1 to 12.
        for (int i = 0; i < 12; i ++) {
            lists.add(new SubscribeListInfo(100 + i, "订阅列表名称" + (i + 1),
                    "共" + (i + 1) + "首"));
        }
        return lists;
    }

    public List<MusicBasicInfo> getSubscribeMusicList(int aID) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        List<SubscribeListInfo> lists = getSubscribeList();
        for (int i = 0; i < 50; i ++) {
            for (SubscribeListInfo list : lists) {
                // Same lookup as for boards: valid aID values are 100 to 111, and any other value
                // yields an empty list.
                if (list.getId() == aID) {
                    musics.add(new MusicBasicInfo(10000 + i,
                            list.getName() + "-之曲" + (i + 1), "歌手名"));
                    break;
                }
            }
        }
        return musics;
    }

    public List<UserFavoriteInfo> getUserFavorite() {
        List<UserFavoriteInfo> favorites = new ArrayList<UserFavoriteInfo>();
        // Favorites reuse ids 100 to 111, the same numbers as the subscribe lists.
        for (int i = 0; i < 12; i ++) {
            favorites.add(new UserFavoriteInfo(100 + i, "收藏列表名称" + (i + 1),
                    "共" + (i + 1) + "首"));
        }
        return favorites;
    }

    public List<MusicBasicInfo> getUserFavoriteList(int aID) {
        List<MusicBasicInfo> musics = new ArrayList<MusicBasicInfo>();
        List<UserFavoriteInfo> lists = getUserFavorite();
        for (int i = 0; i < 50; i ++) {
            for (UserFavoriteInfo list : lists) {
                if (list.getId() == aID) {
                    musics.add(new MusicBasicInfo(10000 + i,
                            list.getName() + "-之曲" + (i + 1), "歌手名"));
                    break;
                }
            }
        }
        return musics;
    }

}
