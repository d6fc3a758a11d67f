/*
 * Abstract bridge that pushes a user's channel info (uid, logo, nickname, position) and signals
 * that voice playback has completed.
 */
package com.yy.mobile.ylink.bridge.coreapi;

public abstract class ILiveImMsgApi extends BaseApi{
    /**
     * 更新我的频道信息
     */
    public abstract void updateMyChannelInfo(long uid, String logo, String nickName, String position);

    public abstract void completePlayVoice();
}
