/*
 * Parses and builds voice message text made of a duration, the open tags, a media key, the close
 * tags and trailing text. parseVoice and parseVoiceWithUrl split such text into an ImVoiceInfo,
 * and toText joins one back together. ImVoiceInfo maps its media key or URL to a file in the voice
 * cache directory kept by ImCacheSetting. Helpers test whether text holds a voice tag and whether
 * a key names an http(s) address or an existing file. ImVoiceSpan paints a caption over its
 * drawable.
 */
package com.yy.common.richtext.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.common.util.MD5Utils;
import com.yy.common.util.StringUtils;
import com.yy.mobile.richtext.media.MediaFilter;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 语音解析过滤器
 *
 */
public class ImVoiceFilter extends MediaFilter {
    private static final String VOICE_OPEN_TAG = "[dyimg][dysnd]";

    private static final String VOICE_CLOSE_TAG = "[/dysnd][/dyimg]";

    private static final Pattern VOICE_PATTERN = buildTagPattern(VOICE_OPEN_TAG, VOICE_CLOSE_TAG);

    /**
     * Two digits, a colon and two digits, found anywhere in the text. "1:05" does not match, so
     * such a duration reads as 0.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("\\d{2}:\\d{2}");


    public void parseSpannable(final Context context, final Spannable spannable, final int size) {
    }

    @Override
    public void parseSpannableWithLimit(final Context context, final Spannable spannable, final int maxLength, final int showImageNumber) {
    }

    public void parseSpannableWithTag(final Context context, final Spannable spannable, final int size, final Object object) {
    }

    public void applyVoice(final Context context, final Spannable spannable, final int size, final int width,
                           final Object object) {
    }


    public static ImVoiceInfo parseVoice(final String text) {
        ImVoiceInfo voiceInfo = null;
        if (containsVoice(text)) {
            Matcher m = VOICE_PATTERN.matcher(text);
            // Each match overwrites voiceInfo, so with several voice tags the last one wins, and
            // its duration is read from all text before it.
            while (m.find()) {
                voiceInfo = new ImVoiceInfo();
                voiceInfo.rawText = text;
                // For "01:05[dyimg][dysnd]k[/dysnd][/dyimg]hi", duration is 65 seconds, the key is
                // "k" and the trailing text is "hi".
                voiceInfo.duration = parseDuration(text.substring(0,
                        m.start()));
                voiceInfo.mediaKey = text.substring(m.start()
                        + VOICE_OPEN_TAG.length(), m.end()
                        - VOICE_CLOSE_TAG.length());
                voiceInfo.trailingText = text.substring(m.end());
            }
        }
        return voiceInfo;
    }

    public static ImVoiceInfo parseVoiceWithUrl(final String text, String urlKey) {
        ImVoiceInfo voiceInfo = null;
        if (containsVoice(text)) {
            Matcher m = VOICE_PATTERN.matcher(text);
            while (m.find()) {
                voiceInfo = new ImVoiceInfo();
                voiceInfo.rawText = text;
                voiceInfo.duration = parseDuration(text.substring(0, m.start()));
                voiceInfo.mediaKey = text.substring(m.start() + VOICE_OPEN_TAG.length(),
                        m.end() - VOICE_CLOSE_TAG.length());
                voiceInfo.trailingText = text.substring(m.end());
                // Only this parser sets mediaUrl; parseVoice leaves it null.
                voiceInfo.mediaUrl = urlKey;
            }
        }
        return voiceInfo;
    }

    /**
     * 解析语音附带的时间
     *
     * @param timeStr
     * @return 返回单位为秒
     */
    public static int parseDuration(final String timeStr) {
        int seconds = 0;
        // The whole string, not just the matched part, is split on colons, so "00:25" gives 0 * 60
        // + 25 = 25. Any exception is logged and the result stays 0.
        if (!FP.empty(timeStr) && TIME_PATTERN.matcher(timeStr).find()) {
            try {
                int minute = StringUtils.safeParseInt(timeStr.split(":")[0]);
                int second = StringUtils.safeParseInt(timeStr.split(":")[1]);
                seconds = minute * 60 + second;
            } catch (Exception e) {
                MLog.error("parseTimeStr", "parseTimeStr e = " + e);
            }
        }
        return seconds;
    }

    public static String toText(final ImVoiceInfo voiceInfo) {
        if (voiceInfo == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Inverse of parseVoice, except that getDurationText re-renders the duration, so anything
        // over 60 seconds comes back as "00:60".
        sb.append(voiceInfo.getDurationText()).append(VOICE_OPEN_TAG).append(voiceInfo.mediaKey);
        sb.append(VOICE_CLOSE_TAG).append(voiceInfo.trailingText);
        return sb.toString();
    }

    /** True when the text (a media key or a voice message) holds an http(s) address. */
    public static boolean isHttpUrl(final String text) {
        return text != null && (text.contains("http://") || text.contains("https://"));
    }

    /** True for a media key that names something: an http(s) address or a file that exists. */
    public static boolean isMediaKeyValid(final String mediaKey) {
        return mediaKey != null && mediaKey.length() > 0 && (isHttpUrl(mediaKey) || new java.io.File(mediaKey).exists());
    }

    public static boolean containsVoice(final String text) {
        // Null or empty text is never a voice message.
        return FP.empty(text) ? false : VOICE_PATTERN.matcher(text)
                .find();
    }

    /**
     * An inner, non-static class, so each span is tied to an ImVoiceFilter instance.
     */
    class ImVoiceSpan extends DynamicDrawableSpan {

        private String text;
        private Drawable drawable;

        @Override
        public Drawable getDrawable() {
            return drawable;
        }


        /*
         * Draws the span's text below its drawable.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            // The base class draws the drawable first, then the caption is painted over the same
            // area.
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);

            // save and restore keep the translation from affecting later drawing on this canvas.
            canvas.save();
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            float descent = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

            float yy = (y / 2 + 20);

            MLog.debug("hjinw", "top = " + top + ";y = " + y + ";bottom = " + bottom + ";height = " + descent);

            // The caption's baseline sits 10 units right of x, at half the span's baseline plus 20
            // using integer halving. For example, y 101 puts it at 70.
            canvas.translate(x + 10, yy);

            canvas.drawText(this.text, 0, 0, paint);

            canvas.restore();

        }

    }

    /**
     * 以音频为整体处理（加入文字信息）：00:25[dyimg][dysnd]key[/dysnd][/dyimg]
     *
     */
    public static class ImVoiceInfo {

        /**
         * Package-private. The parse methods fill the public fields directly after construction.
         */
        ImVoiceInfo() {

        }

        // 原始文本
        public String rawText;

        public int duration;// 单位为秒

        public String mediaKey;

        public String mediaUrl;

        /* 语音后面的文字 */
        public String trailingText;

        public ImVoiceInfo(int duration, String mediaKey, final String trailingText, final String rawText, String mediaUrl) {
            this.duration = duration;
            this.mediaKey = mediaKey;
            this.trailingText = trailingText;
            this.rawText = rawText;
            this.mediaUrl = mediaUrl;
        }

        public ImVoiceInfo(int duration, String mediaKey, final String trailingText, final String rawText) {
            this.duration = duration;
            this.mediaKey = mediaKey;
            this.trailingText = trailingText;
            this.rawText = rawText;

        }

        /**
         * Tests mediaKey only, even when getLocalPath goes on to use mediaUrl.
         */
        public boolean hasVoice() {
            return MediaFilter.hasMedia(mediaKey);
        }

        /**
         * 获取格式化后的时长
         */
        public String getDurationText() {
            String timeText;
            // 10秒以下表示为00:0N
            if (duration < 10) {
                timeText = "00:0" + String.valueOf(duration);
            } else if (duration <= 60) {
                timeText = "00:" + String.valueOf(duration);
            } else {
                timeText = "00:60";
            }
            return timeText;
        }

        /**
         * 获取语音本地缓存路径
         *
         * @return 无语音或缓存目录不可用时返回null
         */
        public String getLocalPath(boolean isUrl, boolean supportUrl) {
            if (hasVoice()) {
                // The URL becomes the cache key only when both flags are set, and that file keeps
                // the URL's suffix. Otherwise the media key maps to an .aud file.
                String localPath;
                // 控制是否使用url作为语音缓存key
                if (isUrl && supportUrl)
                    localPath = getCachePathByUrl(mediaUrl);
                else
                    localPath = getCachePathByKey(mediaKey);
                return localPath;
            }
            return null;
        }

        /**
         * 根据语音 key 得到对应的缓存 file 全路径
         */
        public static String getCachePathByKey(final String key) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            File cacheDir = ImCacheSetting.getInstance().getVoiceDir();
            if (cacheDir == null) {
                return null;
            }
            // Produces voice-dir/md5-of-key.aud.
            return String.format("%s.aud", cacheDir.getAbsolutePath().concat(File.separator).concat(MD5Utils.md5(key)));
        }

        /**
         * 根据语音url得到对应的缓存 file 全路径  专门为了url拿缓存文件使用
         */
        public static String getCachePathByUrl(String key) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            File cacheDir = ImCacheSetting.getInstance().getVoiceDir();
            // Null when the voice directory cannot be created.
            if (cacheDir != null) {
                return ImCacheSetting.getInstance().buildVoiceFilePath(cacheDir, key);
            } else {
                return null;
            }
        }
    }
}
