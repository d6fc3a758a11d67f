/*
 * Holds a reply's text and toUid; the constructor fixes type to "reply".
 */
package com.garvato.core.moment.msgParser.msg;

/**
 * A "reply" element of a moment's message list.
 */
public class ReplyMsg extends Msg {
    public static final String TYPE = "reply";

    public String txt;
    public long toUid;

    public ReplyMsg() {
        super(TYPE);
    }
}
