/*
 * Builds a reply line: the first two characters of txt stay plain, the rest becomes an @-mention
 * span linked to toUid, and ": " follows. E.g. "> Bob" gives "> ", then a clickable "Bob", then ":
 * ". An empty builder is returned for a null message or a blank txt, never null.
 */
package com.yy.mobile.ui.moment.msgParser.spaner;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.mobile.ui.moment.msgParser.MsgSpan;
import com.yy.mobile.util.log.LogUtil;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.ReplyMsg;

public class ReplySpan extends BaseSpan implements MsgSpan {

    @Override
    public Spannable createSpan(Msg msg, Context context) {
        return buildReplySpan((ReplyMsg) msg, context);
    }

    public Spannable buildReplySpan(ReplyMsg msg, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (msg != null && !ValidUtils.isBlank(msg.txt)) {
            try {
                builder.append(msg.txt.substring(0, 2));
                AtMsg atMsg = new AtMsg();
                atMsg.txt = msg.txt.substring(2, msg.txt.length());
                atMsg.uid = msg.toUid;
                builder.append(new AtSpan().buildAtSpan(atMsg, context));
                builder.append(": ");
            } catch (StringIndexOutOfBoundsException e) {
                LogUtil.warn(this, e.toString(), new Object[0]);
            }
            // Falls back to the whole txt when the builder ended up shorter, e.g. txt "x" leaves
            // length 0 < 1, so "x" is appended.
            if (builder.length() < msg.txt.length()) {
                builder.append(msg.txt);
            }
        }

        return builder;
    }


}
