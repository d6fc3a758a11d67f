/*
 * MsgSpan for text messages. toSpan casts to TxtMsg, so any other Msg subtype throws
 * ClassCastException.
 */
package com.garvato.core.moment.msgParser;

import android.text.Spannable;

import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;

public class SpanString implements MsgSpan{

    @Override
    public Spannable toSpan(Msg msg) {

        return spanText((TxtMsg)msg);
    }

    public Spannable spanText(TxtMsg msg){

        return null;
    }

}
