/*
 * Contract that maps one message of type T to a MsgLayout.
 */
package com.garvato.core.moment.msgParser;

import com.garvato.core.moment.msgParser.msg.Msg;
import com.yy.mobile.ui.moment.msgParser.MsgLayout;

public interface MsgLayoutSpan<T extends Msg>{
    MsgLayout layout(T msg);
}
