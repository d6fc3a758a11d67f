/*
 * Wraps the message list Gson writes for a new moment.
 */
package com.garvato.core.moment.msgParser;

import com.google.gson.annotations.SerializedName;
import com.garvato.core.moment.msgParser.msg.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a moment being published: its message list, under the key the parsers read.
 */
public class PublishMomentInfo {
    /**
     * Same "msgs" key ShareMsgParser reads; starts as an empty list.
     */
    @SerializedName("msgs")
    public List<Msg> data = new ArrayList<>();
}
