package com.garvato.core.moment.msgParser.parser;

public class MsgParser {

    public Msg parse(String arg0) {
        return null;
    }
}
