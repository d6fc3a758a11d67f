package com.garvato.core.moment.msgParser.msg;

public class ActionMsg {
    public MsgSpan type;
    public String action;
    public String txt;

    public MsgSpan getType() {
        return type;
    }
}
