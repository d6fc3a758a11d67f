/*
 * Declares one save and three removals of MobileLiveMusicInfo rows: by id, by key, or all at once.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

/**
 * The songs of the mobile live kept in the local database.
 */
public interface ILiveMusicDbCore extends IBaseCore {

    void saveMusicInfo(MobileLiveMusicInfo info);

    void removeMusicInfoById(String id);

    void clearMusicInfos();

    void removeMusicInfoByKey(String key);
}
