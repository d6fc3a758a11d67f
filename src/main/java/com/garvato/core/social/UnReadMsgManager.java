package com.garvato.core.social;

/**
 * The unread-message text of the nearby page, shown while the nearby people list is released to
 * the user.
 */
public class UnReadMsgManager {
    private String msgText;

    public String getMsgText() {
        return msgText;
    }
}
