/*
 * Holds a live element's pid, snapshot, action and text; the constructor fixes type to "live".
 */
package com.garvato.core.moment.msgParser.msg;

/**
 * A "live" element of a moment's message list.
 */
public class LiveMsg extends Msg {
    public static final String TYPE = "live";

    public String pid;
    public String snapshot;
    public String action;
    public String txt;

    public LiveMsg() {
        super(TYPE);
    }
}
