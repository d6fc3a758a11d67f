/*
 * Builds the coloured, clickable text for an @-mention. A tap looks up the mentioned user's
 * entertainment profile by uid and opens their personal page when the lookup returns a result.
 * ReplySpan also uses buildAtSpan for the name part of a reply. Returns null for a null message, a
 * null or empty txt, or a null context.
 */
package com.yy.mobile.ui.moment.msgParser.spaner;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.moment.msgParser.MsgSpan;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.profile.EntUserInfo;
import com.ixnofen.R;

public class AtSpan extends BaseSpan implements MsgSpan {
    @Override
    public Spannable createSpan(Msg msg, Context context) {
        return buildAtSpan((AtMsg) msg, context);
    }

    public Spannable buildAtSpan(final AtMsg msg, final Context context) {
        SpannableString spannable = null;
        if (msg instanceof AtMsg && msg.txt != null && !msg.txt.equals("") && context != null) {
            spannable = new SpannableString(msg.txt);
            if (spannable!=null) {
                // Both spans cover 0 to txt.length(). EXCLUSIVE_EXCLUSIVE means text appended
                // right after the mention, as ReplySpan does with ": ", takes on neither the
                // colour nor the click.
                spannable.setSpan(new ForegroundColorSpan(context.getResources().
                                getColor(R.color.common_color_21)), 0, msg.txt.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new TouchableSpan(context.getResources().getColor(R.color.common_color_22), 0) {
                    @Override
                    public void onClick(View widget) {
                        // The context is cast to IDialogBaseActivity, so the text must be shown
                        // inside such an activity. Navigation uses the uid from the returned info,
                        // and a null result does nothing.
                        ShenquPersonInfoHandler.newInstance().requestEntUserInfo((IDialogBaseActivity) context, false,
                                msg.uid, new ShenquPersonInfoHandlerApi.EntInfoListener() {
                                    @Override
                                    public void onRetrieve(EntUserInfo entUserInfo) {
                                        if (entUserInfo != null) {
                                            NavigationUtils.toPersonPage(context, entUserInfo.uid);
                                        }
                                    }
                                });
                    }
                }, 0, msg.txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }
}
