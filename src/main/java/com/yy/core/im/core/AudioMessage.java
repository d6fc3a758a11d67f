/*
 * Holds one IM message record together with the local state of its voice recording: file path and
 * name, cache directory, start and end times, and whether recording completed. updateMsgText
 * rewrites msgInfo.msgText in the voice text format, using filePath and a duration in seconds.
 */
package com.yy.core.im.core;

import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.core.beardb.bean.ImMsgInfo;

public class AudioMessage<T extends ImMsgInfo> {
    public T msgInfo; // 后台消息

    public long assistId; // 辅助ID
    public String filePath; // 语音文件路径
    public String fileName; // 语音文件名

    public String cacheDir; // 录音缓存目录

    public long startTime;
    public long endTime;
    /**
     * Set by stopRecord; false means the user cancelled.
     */
    public boolean completed;

    public String getDefaultText(){
        String text;
        // The duration is in whole seconds, rounded down: 3900 ms gives 3.
        int duration = (int) ((endTime - startTime) / 1000);
        text = ImVoiceFilter.toText(new ImVoiceFilter.ImVoiceInfo(duration, filePath, "", ""));
        return text;
    }

    public String buildText(int duration){
        String text;
        text = ImVoiceFilter.toText(new ImVoiceFilter.ImVoiceInfo(duration, filePath, "", ""));
        return text;
    }

    public void updateMsgText() {
        if (msgInfo != null) {
            ImVoiceFilter.ImVoiceInfo info = ImVoiceFilter.parseVoice(msgInfo.msgText);
            // A positive duration already in the text is kept; otherwise the duration comes from
            // the timestamps, which gives 0 before they are set.
            if (info != null && info.duration > 0){
                // 已有时长时沿用该时长
                msgInfo.msgText = buildText(info.duration);
            } else{
                msgInfo.msgText = getDefaultText();
            }
        }
    }

    public boolean hasVoiceText(){
        return msgInfo == null ? false : ImVoiceFilter.containsVoice(msgInfo.msgText);
    }

    @Override
    public String toString() {
        return "AudioMessage{" +
                "msgInfo=" + msgInfo +
                ", assistId=" + assistId +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
