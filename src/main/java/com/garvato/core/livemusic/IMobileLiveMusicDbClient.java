package com.garvato.core.livemusic;

import com.garvato.core.ICoreClient;

/**
 * 音乐数据库回调接口
 */
public interface IMobileLiveMusicDbClient extends ICoreClient {

}
