/*
 * Casts the generic Msg to ReplyMsg and delegates to createReplayLayout, which returns null for
 * every input, so no view is built for this message type.
 */
package com.yy.mobile.ui.moment.msgParser.layoutSparser;

import android.content.Context;
import android.view.View;

import com.yy.mobile.ui.moment.msgParser.MsgLayout;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.ReplyMsg;

import java.util.List;

public class ReplayLayout implements MsgLayout {

    @Override
    public View buildView(Msg msg, Context context, List subMsgs) {
        // The cast throws ClassCastException for any Msg that is not a ReplyMsg.
        return createReplayLayout((ReplyMsg)msg, context, subMsgs);
    }

    public View createReplayLayout(final ReplyMsg msg, final Context context, List<Msg> subMsgs){
        if(msg instanceof ReplyMsg){


        }
        return null;
    }

}
