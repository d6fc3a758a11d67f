/*
 * Static, stateless helpers for moment text. They flatten a message list into a spannable of plain
 * text and colored mentions, find the first picture to preview, and weigh text against a 280-unit
 * limit.
 */
package com.yy.mobile.ui.moment.msgParser;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.util.StringUtils2;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.LiveMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;
import com.garvato.core.moment.msgParser.msg.VideoMsg;
import com.ixnofen.R;

import java.util.List;

public class MsgToSpannable {

    public static final int MAX_WEIGHT = 280;

    /**
     * Only AtMsg and TxtMsg entries contribute, in list order; image, video and other types add
     * nothing. A null or empty list gives an empty builder.
     */
    public static SpannableStringBuilder toSpannable(List<Msg> lstMsg, Context context,int linkColor,boolean isSelf) {
        SpannableStringBuilder spannable;
        if (lstMsg != null && lstMsg.size() != 0) {
            spannable = new SpannableStringBuilder();
            for (Msg msg : lstMsg) {
                if (msg instanceof AtMsg) {
                    SpannableString atStr = createAtSpan((AtMsg) msg, context, linkColor, isSelf);
                    spannable.append(atStr);
                } else if (msg instanceof TxtMsg && msg != null) {
                    spannable.append(((TxtMsg) msg).txt);
                }
            }
        } else {
            spannable = new SpannableStringBuilder("");
        }

        return spannable;
    }

    /**
     * Scans in order and returns the first usable picture: either an ImgMsg's first image URL, or
     * a non-empty snapshot of a LiveMsg or VideoMsg. Entries with no images or an empty snapshot
     * are passed over. If none is found, the result is an empty string.
     */
    public static String getFirstImageUrl(List<Msg> lstMsg) {
        if (lstMsg != null && lstMsg.size() > 0) {
            for (Msg msg : lstMsg) {
                if (msg instanceof ImgMsg) {
                    ImgMsg imgMsg = (ImgMsg) msg;
                    if (imgMsg.images != null && imgMsg.images.size() > 0) {
                        return imgMsg.images.get(0).url;
                    }
                } else if (msg instanceof LiveMsg) {
                    LiveMsg liveMsg = (LiveMsg) msg;
                    if (!StringUtils2.isNullOrEmpty(liveMsg.snapshot)) {
                        return liveMsg.snapshot;
                    }
                } else if (msg instanceof VideoMsg) {
                    VideoMsg videoMsg = (VideoMsg) msg;
                    if (!StringUtils2.isNullOrEmpty(videoMsg.snapshot)) {
                        return videoMsg.snapshot;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Colors the whole mention text with common_color_21. msg.txt must be non-null, since its
     * length bounds the span.
     */
    public static SpannableString createAtSpan(AtMsg msg, Context context, int linkColor, boolean isSelf) {
        final SpannableString atSpan = new SpannableString(msg.txt);
        atSpan.setSpan(new ForegroundColorSpan(
                context.getResources().getColor(R.color.common_color_21)), 0, msg.txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return atSpan;
    }

    // ASCII characters count as 1, all others as 2
    public static long measureWeight(CharSequence string) {
        // Characters 1 to 126 count 1; character 0, 127 and everything above count 2. For example,
        // two ASCII letters plus one Chinese character weigh 4.
        double weight = 0;
        for (int i = 0; i < string.length(); i++) {
            char a = string.charAt(i);
            if (a > 0 && a < 127) {
                weight += 1;
            } else {
                weight += 2;
            }
        }
        return Math.round(weight);
    }

    /**
     * True up to and including 280, for example 140 Chinese characters, which weigh exactly 280.
     */
    public static boolean isWithinLimit(CharSequence string) {
        return measureWeight(string) <= MAX_WEIGHT;
    }

    /**
     * Returns the overshoot as a negative number string only when over the limit, and an empty
     * string otherwise. For example, 141 Chinese characters weigh 282, giving "-2".
     */
    public static String remainingWeight(CharSequence string) {
        long weight = measureWeight(string);
        if (weight > MAX_WEIGHT) {
            return "" + (MAX_WEIGHT - weight);
        } else {
            return "";
        }
    }
}
