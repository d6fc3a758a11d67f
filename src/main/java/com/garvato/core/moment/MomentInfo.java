/*
 * Holds a moment as public fields that callers fill directly, with the forwarded post's data in
 * the refer-prefixed fields beside the poster's own.
 */
package com.garvato.core.moment;

import java.io.Serializable;
import java.util.ArrayList;
import com.garvato.core.moment.msgParser.msg.Msg;

/**
 * A moment (a post of the moments feed): its author, its messages, the post it forwards (refer*)
 * and its counts.
 */
public class MomentInfo implements Serializable {
    /** What a forwarded short video or replay came from. */
    public enum ShareTab {
        SHORTVIDEO, REPLAY
    }

    /**
     * Every field type is serializable (Msg, String, primitives, the enum), as Serializable needs;
     * a new field of another type makes writing the object fail.
     */
    public ArrayList<Msg> MsgList;
    public String mid;
    public long uid;
    public String name;
    public long timeStamp;
    public String icon;
    public ArrayList<Msg> referMsgList;
    public int referIsDelete;
    public long referUid;
    public int commNum;
    public int identity;
    public boolean isMyLove;
    public int loveNum;
    public String referName;
    public int shareNum;
    /**
     * isDelete and referIsDelete are ints, not booleans.
     */
    public int isDelete;
    public String referIcon;
    public String referMid;
    public String shareContent;
    public long usercount;
    public String dpiStr;
    public int mTemplateId;
    public int originContentLength;
    public int originReferContentLength;
    public String shareReplayPid;
    public long shareResId;
    public ShareTab shareTab;
    public String shareTitle;
    public String shareVideoUrl;
}
