/*
 * Maps each message type string to either a span builder or a view builder, and turns a post's
 * message list into rich text plus a set of child views. Both maps are filled once in the static
 * block and are shared by every caller; the singleton only gives access to them. A type present in
 * both maps, as ReplyMsg is, produces inline text and also a view. A type in neither map is
 * skipped.
 */
package com.yy.mobile.ui.moment.msgParser;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.moment.msgParser.layoutSparser.ImgLayout;
import com.yy.mobile.ui.moment.msgParser.layoutSparser.LiveLayout;
import com.yy.mobile.ui.moment.msgParser.layoutSparser.LivingLayout;
import com.yy.mobile.ui.moment.msgParser.layoutSparser.ReplayLayout;
import com.yy.mobile.ui.moment.msgParser.layoutSparser.VideoLayout;
import com.yy.mobile.ui.moment.msgParser.spaner.ActionSpan;
import com.yy.mobile.ui.moment.msgParser.spaner.AtSpan;
import com.yy.mobile.ui.moment.msgParser.spaner.ReplySpan;
import com.yy.mobile.ui.moment.msgParser.spaner.TxtSpan;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.msg.ActionMsg;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.LiveMsg;
import com.garvato.core.moment.msgParser.msg.LivingMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.ReplyMsg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;
import com.garvato.core.moment.msgParser.msg.VideoMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSpanManager {
    private static MsgSpanManager instance;
    /**
     * Keys are the getType() values of freshly built message objects, so lookup by msg.getType()
     * relies on each type returning the same string for every instance.
     */
    static Map<String, MsgSpan> spanMap = new HashMap<>();
    static Map<String, MsgLayout> layoutMap = new HashMap<>();
    private Context context;

    static {
        spanMap.put(new TxtMsg().getType(), new TxtSpan());
        spanMap.put(new AtMsg().getType(), new AtSpan());
        spanMap.put(new ActionMsg().getType(), new ActionSpan());
        spanMap.put(new ReplyMsg().getType(), new ReplySpan());

        layoutMap.put(new ImgMsg().getType(), new ImgLayout());
        layoutMap.put(new LiveMsg().getType(), new LiveLayout());
        layoutMap.put(new LivingMsg().getType(), new LivingLayout());
        layoutMap.put(new VideoMsg().getType(), new VideoLayout());
        layoutMap.put(new ReplyMsg().getType(), new ReplayLayout());

    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MsgSpanManager getInstance() {
        if (instance == null) {
            instance = new MsgSpanManager();
        }
        return instance;
    }

    /**
     * Appends each message's span in list order; a message without a registered span, or whose
     * span is null, adds nothing. lstMsg must not be null. For [TxtMsg, ImgMsg, AtMsg] the result
     * is the text span followed by the at span, and the image is left to the layout methods.
     */
    public Spannable buildSpannable(List<Msg> lstMsg, Context context) {
        final SpannableStringBuilder sb = new SpannableStringBuilder("");
        for (Msg msg : lstMsg) {
            MsgSpan e = spanMap.get(msg.getType());
            if (e != null && e.createSpan(msg, context) != null) {
                sb.append(e.createSpan(msg, context));
            }
        }
        return sb;
    }

    /**
     * Works like addLayoutViews but takes its context from the fragment, and tags each view with
     * both the MomentInfo and the fragment under separate keys so either can be read back from the
     * view.
     */
    public void addLayoutViewsWithFragment(List<Msg> lstMsg, MomentInfo momentInfo, ViewGroup container, final BaseFragment fragment) {

        for (final Msg msg : lstMsg) {
            MsgLayout e = layoutMap.get(msg.getType());
            if (e != null) {
                // The whole message list is passed so a layout can take sibling messages into
                // account.
                View view = e.buildView(msg, fragment.getContext(), lstMsg);
                if (view != null) {
                    LinearLayout.LayoutParams layoutParams = new
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    layoutParams.topMargin = Utils.dipToPx(fragment.getContext(), 0);
                    view.setTag(R.id.tag_moment_momentinfo, momentInfo);
                    view.setTag(R.id.tag_moment_fragment, fragment);
                    container.addView(view, layoutParams);
                }
            }
        }
    }

    /**
     * For every message with a registered layout, builds its view with the container's context and
     * appends it in list order at WRAP_CONTENT size with zero top margin; a null view is skipped.
     * The MomentInfo is stored as the plain tag, not under the keyed tags used by
     * addLayoutViewsWithFragment.
     */
    public void addLayoutViews(List<Msg> lstMsg, MomentInfo momentInfo, ViewGroup container) {
        for (final Msg msg : lstMsg) {
            MsgLayout e = layoutMap.get(msg.getType());
            if (e != null) {
                View view = e.buildView(msg, container.getContext(), lstMsg);
                if (view != null) {
                    LinearLayout.LayoutParams layoutParams = new
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = Utils.dipToPx(container.getContext(), 0);
                    view.setTag(momentInfo);
                    container.addView(view, layoutParams);
                }
            }
        }
    }
}
