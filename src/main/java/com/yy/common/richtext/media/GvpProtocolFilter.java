/*
 * Recognises text wrapped in [gvp] and [/gvp] tags. Static helpers build such text, test for it,
 * extract the tagged entries as MediaInfo lists through the MediaFilter base, and replace them
 * with other text. They share one precompiled pattern, made by escaping the tag brackets and
 * joining the tags with a lazy wildcard. The test, parse and replace helpers return early on null
 * or empty input and otherwise run StringUtils.normalize before matching.
 */
package com.yy.common.richtext.media;

import android.content.Context;
import android.text.Spannable;

import com.yy.common.util.StringUtils;
import com.yy.mobile.richtext.media.MediaFilter;

import java.util.List;
import java.util.regex.Pattern;

public class GvpProtocolFilter extends MediaFilter {
    protected static final String startTag = "[gvp]";

    protected static final String endTag = "[/gvp]";

    /**
     * Reluctant, so each start tag pairs with the nearest end tag: "[gvp]a[/gvp][gvp]b[/gvp]"
     * gives two matches, not one. The dot does not cross line breaks, so tags split across lines
     * are not matched.
     */
    protected static final String wildcard = ".*?";

    protected static final Pattern pattern = buildPattern(startTag, endTag);

    public static String wrapContent(final String content) {
        return wrapWithTags(startTag, endTag, content);
    }

    public static String wrapContentWithState(final String content, final int state) {
        // For example, content "x" with state 3 gives "[gvp]x;state=3[/gvp]".
        return wrapWithTagsAndState(startTag, endTag, content, state);
    }

    protected static Pattern buildPattern(String startTag, String endTag) {
        return Pattern.compile(
                escapeRegex(startTag) + wildcard + escapeRegex(endTag)
        );
    }

    public static boolean containsProtocol(final String s) {
        if (StringUtils.isEmpty(s)) {
            return false;
        }
        final String normalized = StringUtils.normalize(s);
        return pattern.matcher(normalized).find();
    }

    /**
     * Returns null, not an empty list, for null or empty input.
     */
    public static List<MediaInfo> parseMediaInfos(final String s) {
        List<MediaInfo> result = null;
        if (!StringUtils.isEmpty(s)) {
            final String normalized = StringUtils.normalize(s);
            result = parseMediaList(normalized, pattern.matcher(normalized), startTag, endTag);
        }
        return result;
    }

    public void parseSpannable(final Context context, final Spannable spannable, final int size) {
    }

    @Override
    public void parseSpannableWithLimit(final Context context, final Spannable spannable, final int maxLength, final int showImageNumber) {
    }

    @Override
    public void parseSpannableWithTag(final Context context, final Spannable spannable, final int size, final Object object) {
    }

    public void applyWithState(final Context context, final Spannable spannable, final int size, final int state, final Object object) {
    }

    protected static String escapeRegex(final String raw) {
        // Only square brackets are escaped, so "[gvp]" becomes "\[gvp\]". Any other regex
        // character in a tag keeps its special meaning.
        return raw.replace("[", "\\[").replace("]", "\\]");
    }

    protected static String wrapWithTags(final String startTag, final String endTag, final String content) {
        return startTag + content + endTag;
    }

    protected static String wrapWithTagsAndState(final String startTag,
                                                 final String endTag,
                                                 final String content,
                                                 final int state) {
        return startTag + content + String.format(";state=%d", state) + endTag;
    }

    protected static String substringBetweenTags(final String s,
                                                 final int startIndex,
                                                 final int endIndex,
                                                 final String startTag,
                                                 final String endTag) {
        // startIndex and endIndex are a match's start and end. For "[gvp]ab[/gvp]", 0 and 13 give
        // substring(5, 7), which is "ab".
        return s.substring(startIndex + startTag.length(), endIndex - endTag.length());
    }

    public static String replaceProtocol(final String s, final String replaceString) {
        // Null or empty input, or an empty replacement, returns s as given, without normalization.
        if (StringUtils.isEmpty(s) || StringUtils.isEmpty(replaceString)) {
            return s;
        }
        final String normalized = StringUtils.normalize(s);
        final String regex = escapeRegex(startTag) + wildcard + escapeRegex(endTag);
        // Same regex as pattern. replaceAll reads replaceString as a replacement template, so a
        // dollar sign or backslash in it is interpreted rather than copied.
        return normalized.replaceAll(regex, replaceString);
    }
}
