/*
 * A Serializable carrier of one push message, so it can travel as the "info" extra of the push
 * broadcast, which YYAppReceiver reads back with getSerializableExtra. Its fields are public and
 * set directly.
 */
package com.yy.mobile.ui.notify;

import java.io.Serializable;

/**
 * One push message: what it says, where a tap on it leads (action, or skiplink when action is
 * empty), how it is shown, and the ids the open statistics are reported under.
 */
public class NotifyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 0: a live notice; 1: an activity shown as a dialog. */
    public int type = -1;
    /**
     * -1 here, as for type and pushId, marks a value that has not been set.
     */
    public int skiptype = -1;
    public String action;
    public String skiplink;
    public String skipname;
    public String pushTitle;
    public String pushtext;
    public long pushId = -1;
    /** Set on messages from an IM push; "yy3_0" for IM messages. */
    public String imtype;
    /** Whether the message came through a phone maker's push channel rather than the app's own. */
    public boolean pushFromThird;
    public long uid;
    public int userType;
    public int layout;
    public String photourl;
    public String largeThumbUrl;
    public long topchid;
    public long subchid;
    public String anchornick;
}
