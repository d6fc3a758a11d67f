/*
 * Builds a standalone view for one message, given the whole message list.
 */
package com.yy.mobile.ui.moment.msgParser;

import android.content.Context;
import android.view.View;

import com.garvato.core.moment.msgParser.msg.Msg;

import java.util.List;

public interface MsgLayout<T extends Msg> {
     View buildView(T t,Context context, List<Msg> lstMsg);
}
