package com.garvato.core.moment.msgParser.msg;

public class TxtMsg {
    public MsgSpan type;
    public String txt;

    public MsgSpan getType() {
        return type;
    }
}
