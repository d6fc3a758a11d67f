package com.garvato.core.moment.msgParser.msg;

public class Msg {
    public static int type;

    public static int getType() {
        return type;
    }
}
