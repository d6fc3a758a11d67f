/*
 * Holds one favourite-song list for the whole process, created on the first getInstance call, so
 * the favourites screen can show its last received page when offline.
 */
package com.yy.mobile.ui.profile.personal;

import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.List;

public class FavorSongCache {

    /**
     * Null until setSongs is first called; getSongs returns the stored reference as is.
     */
    private List<ShenquDetailMarshall> songs;

    private static FavorSongCache instance;

    public static FavorSongCache getInstance() {
        if (instance == null) {
            instance = new FavorSongCache();
        }
        return instance;
    }


    /**
     * 存放缓存
     */
    public void setSongs(List<ShenquDetailMarshall> songs) {
        this.songs = songs;
    }

    public List<ShenquDetailMarshall> getSongs() {
        return songs;
    }
}
