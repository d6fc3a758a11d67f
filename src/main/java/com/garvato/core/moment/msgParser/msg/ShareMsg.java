package com.garvato.core.moment.msgParser.msg;

public class ShareMsg {
    public int type;
    public List<Msg> msgs;

    public int getType() {
        return type;
    }
}
