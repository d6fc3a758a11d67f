/*
 * Builds AudioMessage objects for one-to-one and group messages, and writes the voice raw type
 * into the given message info. The create methods give a new recording a file path in the voice
 * cache directory, named after an MD5 of the message's ids, and set a zero-length voice text. The
 * wrap methods reuse an existing text's media key as the path, and fall back to create when the
 * text is empty. The new methods only attach the info.
 */
package com.yy.core.im.core;

import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.richtext.media.ImCacheSetting;
import com.yy.common.richtext.media.ImVoiceFilter;
import com.yy.common.util.MD5Utils;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.ImGroupMsgInfo;

import java.io.File;

public class AudioMessageFactory {
    private static final String TAG = "AudioMessageFactory";

    /**
     * Returns null when info is null or there is no voice directory. The path is <voiceDir>/<md5
     * key>.aud, and info.msgText is overwritten with a voice text of duration 0.
     */
    public static AudioMessage create1v1Message(Im1v1MsgInfo info, long assistId){
        AudioMessage message = null;
        File dir = ImCacheSetting.getInstance().getVoiceDir();
        if(info != null && dir != null){
            message = new AudioMessage();
            String fileName = buildFileKey1v1(info);
            String filePath = dir.getAbsolutePath()
                    .concat(File.separator)
                    .concat(fileName)
                    .concat(".aud");
            MLog.info(TAG, "AudioMessageFactory file :" + filePath);
            info.msgText = ImVoiceFilter.toText(new ImVoiceFilter.ImVoiceInfo(0, filePath, "", ""));
            info.msgRawType = 258;
            message.msgInfo = info;
            message.assistId = assistId;
            message.filePath = filePath;
            message.fileName = fileName;
            message.cacheDir = dir.getAbsolutePath();
        }
        return message;
    }

    /**
     * Same as the one-to-one builder, but the key uses the group ids and assistId stays at its
     * default.
     */
    public static AudioMessage createGroupMessage(ImGroupMsgInfo info){
        AudioMessage message = null;
        File dir = ImCacheSetting.getInstance().getVoiceDir();
        if(info != null && dir != null){
            message = new AudioMessage();
            String fileName = buildFileKeyGroup(info);
            String filePath = dir.getAbsolutePath()
                    .concat(File.separator)
                    .concat(fileName)
                    .concat(".aud");
            info.msgText = ImVoiceFilter.toText(new ImVoiceFilter.ImVoiceInfo(0, filePath, "", ""));
            info.msgRawType = 258;
            message.msgInfo = info;
            message.filePath = filePath;
            message.fileName = fileName;
            message.cacheDir = dir.getAbsolutePath();
        }
        return  message;
    }

    /**
     * For a message that already has text, only filePath is set, from the media key, and it is
     * null when the text is not a voice message; fileName and cacheDir are left unset, and a
     * missing voice directory gives null.
     */
    public static AudioMessage wrapMessage1v1(Im1v1MsgInfo info, long assistId){
        AudioMessage message = null;
        if(info != null){
            if(TextUtils.isEmpty(info.msgText)){
                message = create1v1Message(info, assistId);
            } else{
                if(ImCacheSetting.getInstance().getVoiceDir() != null){
                    message = new AudioMessage();
                    info.msgRawType = 258;
                    message.msgInfo = info;
                    message.assistId = assistId;
                    message.filePath = voiceMediaKey(info.msgText);
                }
            }
        }
        return message;
    }

    /** The voice text's media key, or null when the text is not a voice message. */
    private static String voiceMediaKey(String msgText) {
        ImVoiceFilter.ImVoiceInfo voice = ImVoiceFilter.parseVoice(msgText);
        return voice != null ? voice.mediaKey : null;
    }

    public static AudioMessage wrapMessageGroup(ImGroupMsgInfo info){
        AudioMessage message = null;
        if(info != null){
            if(TextUtils.isEmpty(info.msgText)){
                message = createGroupMessage(info);
            } else{
                if(ImCacheSetting.getInstance().getVoiceDir() != null){
                    message = new AudioMessage();
                    info.msgRawType = 258;
                    message.msgInfo = info;
                    message.filePath = voiceMediaKey(info.msgText);
                }
            }
        }
        return message;
    }

    /**
     * Always returns a message, even when info is null; no file path or text is set.
     */
    public static AudioMessage newMessage1v1(Im1v1MsgInfo info, long assistId){
        AudioMessage message = new AudioMessage();
        if(info != null){
            info.msgRawType = 258;
        }
        message.msgInfo = info;
        message.assistId = assistId;
        return message;
    }

    public static AudioMessage newMessageGroup(ImGroupMsgInfo info){
        AudioMessage message = new AudioMessage();
        if(info != null){
            info.msgRawType = 258;
        }
        message.msgInfo = info;
        return message;
    }

    /**
     * Example: sendUid 12 and seqId 345 are concatenated to the string 12345 before hashing.
     */
    private static String buildFileKey1v1(Im1v1MsgInfo info){
        return MD5Utils.md5(info.sendUid + String.valueOf(info.seqId));
    }

    /**
     * seqId, groupId and folderId are joined in that order, with no separator.
     */
    private static String buildFileKeyGroup(ImGroupMsgInfo info){
        return MD5Utils.md5(String.valueOf(info.seqId) + info.groupId + info.folderId);
    }
}
