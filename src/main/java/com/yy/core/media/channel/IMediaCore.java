/*
 * Declares the media operations a core component offers on top of IBaseCore. These cover media
 * initialisation, speaker and microphone switches, capture start and stop, channel id, room name,
 * joining and leaving, muting, state reset, and pausing and resuming media. It also exposes the
 * current speakers both as a LongSparseArray and as a LinkedList of MicSpeaker.
 */
package com.yy.core.media.channel;

import android.support.v4.util.LongSparseArray;

import com.garvato.core.IBaseCore;

import java.util.LinkedList;

public interface IMediaCore extends IBaseCore {

    /**
     * Init MediaSdk
     */
    public void initMedia();

    public void setSpeakerEnabled(boolean isEnable);

    public void setMicEnabled(boolean isEnable);

    public boolean isMicEnabled(boolean force);

    public void startCapture();

    public void stopCapture();

    public LongSparseArray getSpeakerArray();

    public LinkedList<MicSpeaker> getSpeakerList();

    public void setChannelId(String channelId);

    public void joinChannel();

    public void setRoomName(String roomName);

    public boolean isInChannel();

    public void leaveChannel();

    public void setLocalMute(final boolean mute);

    public void resetState();

    public void setSpeakerMute(boolean mute);

    public boolean isSpeakerMuted();

    public void pauseMedia();

    public void resumeMedia();
}
