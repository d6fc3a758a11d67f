package com.garvato.core.moment.msgParser.msg;

public class LiveMsg {
    public MsgSpan type;
    public String snapshot;
    public String action;
    public String pid;

    public MsgSpan getType() {
        return type;
    }
}
