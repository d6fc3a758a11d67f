/*
 * Turns an action message into clickable text: its txt with a leading space, coloured
 * font_color_2, which opens the message's action URL through NavigationUtils when tapped. Returns
 * null when the message or its txt is null.
 */
package com.yy.mobile.ui.moment.msgParser.spaner;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.yy.mobile.ui.moment.msgParser.MsgSpan;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.garvato.core.moment.msgParser.msg.ActionMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.ixnofen.R;

public class ActionSpan extends BaseSpan implements MsgSpan {

    @Override
    public Spannable createSpan(Msg msg, Context context) {
        return buildActionSpan((ActionMsg)msg, context);
    }

    public Spannable buildActionSpan(final ActionMsg msg, final Context context) {
        SpannableString spannable = null;
        if (msg instanceof ActionMsg && msg.txt!=null){
            final ActionMsg amsg = msg ;
            // The leading space is covered by both spans, since they run over the whole string,
            // e.g. txt "more" gives spans from 0 to 5.
            spannable = new SpannableString(" "+amsg.txt);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_2)),
                    0,spannable.toString().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The pressed background is common_color_22 and the unpressed one is 0. The click
            // casts context to Activity, so an Activity context is required.
            spannable.setSpan(new TouchableSpan(context.getResources().getColor(R.color.common_color_22), 0) {
                @Override
                public void onClick(View widget) {
                    NavigationUtils.openRestUrl((Activity) context,amsg.action);
                }
            },0,spannable.toString().length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
