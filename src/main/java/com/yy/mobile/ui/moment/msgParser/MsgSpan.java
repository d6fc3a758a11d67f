/*
 * Turns one message into inline styled text for a given context.
 */
package com.yy.mobile.ui.moment.msgParser;

import android.content.Context;
import android.text.Spannable;

import com.garvato.core.moment.msgParser.msg.Msg;

public interface MsgSpan<T extends Msg> {
    Spannable createSpan(T t, Context context);
}
