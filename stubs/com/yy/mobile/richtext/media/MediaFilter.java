// Stand-in for the mobile framework's rich text media MediaFilter (com.yy.mobile.richtext.media): the base of the filters for [dy...] media markup.
package com.yy.mobile.richtext.media;

import com.yy.mobile.richtext.RichTextFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Media markup is a body between a start and an end tag, such as "[dyimg]url[/dyimg]". These
 * helpers find, list, strip and cut such markup.
 */
public abstract class MediaFilter extends RichTextFilter {

    /** Any piece of media markup: "[dyX]body[/dyX]" for one tag name X. */
    private static final Pattern ANY_MEDIA = Pattern.compile("\\[(dy\\w+)\\](.*?)\\[/\\1\\]");

    /** One piece of media markup found in a text. */
    public static class MediaInfo implements java.io.Serializable {
        /** The body between the tags: a URL, a path or a key. */
        public String content;
        /** Where the markup starts and ends in the text. */
        public int start;
        public int end;
        /** Its position among the pieces of markup of the text. */
        public int index;
        /** The upload state: -1 failed, 0 uploading, otherwise done. */
        public int progress = 1;
        /** What the caller attached, for click handling. */
        public Object tag;

        @Override
        public String toString() {
            return "MediaInfo{" + content + " @" + start + "-" + end + "}";
        }
    }

    public static boolean isMatch(String text) {
        return text != null && ANY_MEDIA.matcher(text).find();
    }

    /** A matcher over the text for any piece of media markup. */
    public static Matcher getMatcher(String text) {
        return ANY_MEDIA.matcher(text);
    }

    /** True when the media key names something (it is not empty). */
    public static boolean hasMedia(String key) {
        return key != null && key.trim().length() > 0;
    }

    protected static String escapeRegex(String raw) {
        return Pattern.quote(raw);
    }

    /** Matches start tag, body (group 1) and end tag, the shortest body first. */
    protected static Pattern compilePattern(String startTag, String endTag) {
        return Pattern.compile(escapeRegex(startTag) + "(.*?)" + escapeRegex(endTag));
    }

    protected static Pattern buildTagPattern(String startTag, String endTag) {
        return compilePattern(startTag, endTag);
    }

    /** One MediaInfo per match: its body as content and the match's start and end. */
    protected static List<MediaInfo> collectMediaInfos(String content, Matcher matcher, String startTag, String endTag) {
        List<MediaInfo> result = new ArrayList<>();
        while (matcher.find()) {
            MediaInfo info = new MediaInfo();
            info.content = content.substring(matcher.start() + startTag.length(), matcher.end() - endTag.length());
            info.start = matcher.start();
            info.end = matcher.end();
            result.add(info);
        }
        return result;
    }

    protected static List<MediaInfo> parseMediaList(String content, Matcher matcher, String startTag, String endTag) {
        return collectMediaInfos(content, matcher, startTag, endTag);
    }

    /** The content with every piece of markup removed. */
    protected static String stripTags(String startTag, String endTag, String content) {
        return content == null ? null : compilePattern(startTag, endTag).matcher(content).replaceAll("");
    }

    /** The content with the index-th piece of markup (from 0) removed. */
    protected static String cutTag(String startTag, String endTag, String content, int index) {
        if (content == null) {
            return null;
        }
        Matcher m = compilePattern(startTag, endTag).matcher(content);
        for (int i = 0; m.find(); i++) {
            if (i == index) {
                return content.substring(0, m.start()) + content.substring(m.end());
            }
        }
        return content;
    }

    protected static boolean isNetUrl(String url) {
        return MediaUtils.isNetworkUrl(url);
    }
}
