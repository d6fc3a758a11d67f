package com.garvato.core.moment.msgParser.msg;

public class AtMsg {
    public MsgSpan type;
    public String txt;
    public long uid;

    public MsgSpan getType() {
        return type;
    }
}
