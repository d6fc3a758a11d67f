/*
 * Contract for joining and leaving an audio/video room, with each outcome reported through an
 * IPromiseInterface callback.
 */
package com.yy.peiwan;

import com.garvato.core.IBaseCore;

public interface IAudioRnCore extends IBaseCore {

    /**
     * 加入音视频房间
     */
    void joinAudioRoom(String channelId, int talkerId, int anchorTopType, IPromiseInterface promiseInterface);

    /**
     * 离开音视频房间
     */
    void leaveAudioRoom(IPromiseInterface promise);

}
