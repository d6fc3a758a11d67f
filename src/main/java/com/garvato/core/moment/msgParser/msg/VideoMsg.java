package com.garvato.core.moment.msgParser.msg;

public class VideoMsg {
    public MsgSpan type;
    public String snapshot;
    public String videoUrl;

    public MsgSpan getType() {
        return type;
    }
}
