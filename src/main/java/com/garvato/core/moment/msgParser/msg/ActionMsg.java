/*
 * Holds an action element's text and action strings; the constructor fixes type to "action".
 */
package com.garvato.core.moment.msgParser.msg;

/**
 * A "action" element of a moment's message list.
 */
public class ActionMsg extends Msg {
    public static final String TYPE = "action";

    public String txt;
    public String action;

    public ActionMsg() {
        super(TYPE);
    }
}
