/*
 * Holds snapshot, action and text like LiveMsg but no pid; type is fixed to "living".
 */
package com.garvato.core.moment.msgParser.msg;

/**
 * A "living" element of a moment's message list.
 */
public class LivingMsg extends Msg {
    public static final String TYPE = "living";

    public String snapshot;
    public String action;
    public String txt;

    public LivingMsg() {
        super(TYPE);
    }
}
