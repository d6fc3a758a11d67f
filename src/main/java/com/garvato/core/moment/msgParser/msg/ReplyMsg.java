package com.garvato.core.moment.msgParser.msg;

public class ReplyMsg {
    public MsgSpan type;
    public long toUid;
    public String txt;

    public MsgSpan getType() {
        return type;
    }
}
