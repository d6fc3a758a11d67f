/*
 * Holds the shared post's own message list, empty at construction; type is fixed to "share".
 */
package com.garvato.core.moment.msgParser.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * A "share" element of a moment's message list.
 */
public class ShareMsg extends Msg {
    public static final String TYPE = "share";

    public List<Msg> msgs = new ArrayList<>();

    public ShareMsg() {
        super(TYPE);
    }
}
