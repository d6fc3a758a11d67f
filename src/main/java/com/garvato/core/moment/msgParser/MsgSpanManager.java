/*
 * Keeps static registries from message type strings to span builders and layout builders; only the
 * text type is registered, with SpanString.
 */
package com.garvato.core.moment.msgParser;

import android.text.Spannable;

import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文展示解析器
 */
public class MsgSpanManager {

    static Map<String, MsgSpan> spanMap = new HashMap<>();
    static Map<String, MsgLayoutSpan> layoutSpanMap = new HashMap<>();

    static {
        spanMap.put(new TxtMsg().getType(), new SpanString());
    }

    public MsgSpanManager() {
    }

    public Spannable buildSpannable(List<Msg> msgList){
        Spannable spannable = Spannable.Factory.getInstance().newSpannable("");
        for (Msg msg :
                msgList) {
            // The builder is looked up by the message's type string. A type with no entry gets
            // null from the map, and this call throws NullPointerException.
            spanMap.get(msg.getType()).toSpan(msg);
        }
        return null;
    }

}
