/*
 * Turns every run of ASCII digits in a piece of text into a clickable, underlined, magenta span
 * that carries the parsed number. parseNumbers scans the text with one shared compiled pattern and
 * returns the digit runs keyed by start offset. applyClickSpans walks that map and attaches the
 * combined spans through the inherited applySpan. Both applyFilter entry points lead there and use
 * none of their context, flag or extra arguments, while containsNumber only checks whether any
 * digit run is present.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseNumberFilter extends BaseSpanFilter {
    private static final String NUMBER_PATTERN_STRING = "[0-9]+";
    /**
     * Compiled once and shared by all calls; each call builds its own Matcher, so no matcher state
     * is shared between calls.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_PATTERN_STRING);


    /**
     * Location and value of one digit run: start is inclusive and end is exclusive, both as String
     * offsets.
     */
    public static class ParseNumberInfo implements Parcelable {
        public long id;
        public int start;
        public int end;

        public ParseNumberInfo(int start, int end, long id) {
            this.start = start;
            this.end = end;
            this.id = id;
        }

        @Override
        public String toString() {
            return "[start = " + this.start + "; end = " + this.end + "; id = " + this.id + "]";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeInt(this.start);
            dest.writeInt(this.end);
        }
    }

    /**
     * Inner (non-static) class, so each span keeps a reference to the filter that made it;
     * numberId is the parsed value of the digits the span covers.
     */
    public class ParseNumberFilterClickSpan extends BaseClickSpan {
        final long numberId;

        public ParseNumberFilterClickSpan(long id) {
            this.numberId = id;
        }

        public long getNumberId() {
            return this.numberId;
        }
    }

    /**
      * 解析String的所有的数字
      */
    public static Map<Integer, ParseNumberInfo> parseNumbers(String text) {
        // Keyed by match start, so keys are unique and the map's iteration order is not text
        // order. For "room 8842 at 7" the result holds 5 -> [5,9) id 8842 and 13 -> [13,14) id 7.
        Map<Integer, ParseNumberInfo> numbers = new HashMap();
        Matcher matcher = NUMBER_PATTERN.matcher(text);
        long id = 0;
        while (matcher.find()) {
            try {
                // A run too long for a long, for example twenty 9s, throws here; that run is
                // logged and left out of the map, and scanning goes on.
                id = Long.parseLong(text.substring(matcher.start(), matcher.end()));
                numbers.put(Integer.valueOf(matcher.start()), new ParseNumberInfo(matcher.start(), matcher.end(), id));
            } catch (NumberFormatException e) {
                Logger2.error("zs---", "parse Number id o error :%s", e, new Object[0]);
            }
            if (!Logger2.isRelease()) {
                Logger2.debug("zs---", "id = %d", Long.valueOf(id));
            }
        }
        return numbers;
    }
    /**
      * 将String中的所有的数字处理为可点击
      */
    private void applyClickSpans(Spannable spannable) {
        // Offsets found in toString match the spannable's own indices, so they can be passed to
        // applySpan unchanged.
        Map<Integer, ParseNumberInfo> numbers = parseNumbers(spannable.toString());
        for (Map.Entry<Integer, ParseNumberInfo> entry : numbers.entrySet()) {
            // Text typed at either edge is not styled.
            applySpan(StringUtils2.combineSpans(new Object[]{new ParseNumberFilterClickSpan(entry.getValue().id), new UnderlineSpan(), new ForegroundColorSpan(Color.MAGENTA)}), spannable,
                    entry.getValue().start, entry.getValue().end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
      * 设置Spannable是否可以点击
      */
    public void applyFilter(Context context, Spannable spannable, int filterFlag) {
        applyFilterWithExtra(context, spannable, filterFlag, null);
    }

    public void applyFilterWithExtra(Context context, Spannable spannable, int filterFlag, Object extra) {
        applyClickSpans(spannable);
    }

    /**
      * 判断会话中是否包含数字
      */
    public static boolean containsNumber(CharSequence message) {
        // find succeeds on the first digit anywhere, so "a1" gives true and an empty sequence
        // gives false.
        Matcher matcher = NUMBER_PATTERN.matcher(message);
        return matcher.find();
    }
}
