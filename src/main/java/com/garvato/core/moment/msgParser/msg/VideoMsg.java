/*
 * Holds a video element's url, snapshot and text; the constructor fixes type to "video".
 */
package com.garvato.core.moment.msgParser.msg;

/**
 * A "video" element of a moment's message list.
 */
public class VideoMsg extends Msg {
    public static final String TYPE = "video";

    public String videoUrl;
    public String snapshot;
    public String txt;

    public VideoMsg() {
        super(TYPE);
    }
}
