/*
 * Contract that turns one message of type T into an Android Spannable.
 */
package com.garvato.core.moment.msgParser;

import android.text.Spannable;

import com.garvato.core.moment.msgParser.msg.Msg;

public interface MsgSpan <T extends Msg>{
    Spannable toSpan(T msg);
}
