/*
 * Wraps a text message's txt in a SpannableString with no styling or click handling. It returns
 * null when the message or its txt is null, and createSpan's cast requires a TxtMsg.
 */
package com.yy.mobile.ui.moment.msgParser.spaner;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.yy.mobile.ui.moment.msgParser.MsgSpan;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;

public class TxtSpan extends BaseSpan implements MsgSpan{
    @Override
    public Spannable createSpan(Msg msg, Context context) {
        return buildTxtSpan((TxtMsg)msg,context);
    }

    public Spannable buildTxtSpan(TxtMsg msg, Context context) {
        SpannableString spannable = null;
        if (msg instanceof TxtMsg && msg.txt!=null){
            spannable = new SpannableString(msg.txt);
        }
        return spannable;
    }
}
