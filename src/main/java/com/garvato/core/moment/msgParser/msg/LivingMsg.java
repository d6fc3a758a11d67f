package com.garvato.core.moment.msgParser.msg;

public class LivingMsg {
    public MsgSpan type;
    public String action;
    public String snapshot;

    public MsgSpan getType() {
        return type;
    }
}
