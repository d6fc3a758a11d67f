/*
 * Holds an image element's ImgInfo list, non-null when constructed; the constructor fixes type to
 * "img".
 */
package com.garvato.core.moment.msgParser.msg;

import java.util.ArrayList;
import java.util.List;

/**
 * A "img" element of a moment's message list.
 */
public class ImgMsg extends Msg {
    public static final String TYPE = "img";

    public ArrayList<ImgInfo> images = new ArrayList<>();

    public ImgMsg() {
        super(TYPE);
    }
}
