package com.garvato.core.moment.msgParser.msg;

public class ImgMsg {
    public MsgSpan type;
    public static List<Object> images;

    public MsgSpan getType() {
        return type;
    }
}
