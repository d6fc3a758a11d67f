/*
 * Holds a mention's text and uid; the constructor fixes type to "at".
 */
package com.garvato.core.moment.msgParser.msg;

/**
 * A "at" element of a moment's message list.
 */
public class AtMsg extends Msg {
    public static final String TYPE = "at";

    public String txt;
    public long uid;

    public AtMsg() {
        super(TYPE);
    }
}
