/*
 * Declares saving, looking up and deleting stored live-music records by id, by file path or all at
 * once; every method returns void.
 */
package com.garvato.core.livemusic;

import com.garvato.core.IBaseCore;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;

import java.util.List;

public interface IMobileLiveMusicDb extends IBaseCore {
    void saveMusicInfos(List<MobileLiveMusicInfo> musicInfos);

    void saveMusicInfo(MobileLiveMusicInfo musicInfo);

    void queryMusicInfo(String musicId);

    void queryMusicInfos();

    void deleteMusicInfo(String musicId);
    void deleteMusicInfoByPath(String musicFilePath);

    void deleteMusicInfos();
}
