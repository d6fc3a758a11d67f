package com.garvato.core.social;

public class UnReadMsgManager {
    public String msgText;

    public String getMsgText() {
        return msgText;
    }
}
