/*
 * Holds one text string; the constructor fixes type to "txt".
 */
package com.garvato.core.moment.msgParser.msg;

/**
 * A "txt" element of a moment's message list.
 */
public class TxtMsg extends Msg {
    public static final String TYPE = "txt";

    public String txt;

    public TxtMsg() {
        super(TYPE);
    }
}
