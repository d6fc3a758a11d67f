/*
 * Decides whether a chat message may be sent, using checks in a fixed order. A blank message
 * fails, rich text passes, and spam-filtered text fails. A message from the logged-in user's own
 * uid passes. Otherwise emoji, URLs, emails, phone numbers and forbidden substrings fail, and last
 * the length is checked. One shared instance is used, and the patterns and the substring list are
 * static, so addForbiddenPrefix affects every caller. Per-user maps hold repeat counts and a
 * stored long message for similarity scoring.
 */
package com.garvato.core.channel;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.richtext.RichTextChecker;
import com.yy.mobile.richtext.EmojiFilter;
import com.yy.mobile.richtext.SpamTextFilter;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgValidator {

    /**
     * Messages shorter than 20 characters are never compared for repetition; a count above 10
     * marks the user as a repeat sender.
     */
    private final static int MIN_REPEAT_LENGTH = 20,//短句不计算
    REPEAT_COUNT_THRESHOLD = 10; // 重复次数阈值
    private final static double SIMILARITY_THRESHOLD = 0.9; // 重复度
    public static final int DEFAULT_MAX_LENGTH = 100, //默认最大长度
    LONG_MAX_LENGTH = 500; //长输入的最大长度
    /**
     * Keyed by uid and shared by every caller; neither map is cleared anywhere in this class.
     */
    private static Map<Long, AtomicInteger> spamCountByUser = new HashMap<Long, AtomicInteger>();
    private static Map<Long, String> lastMessageByUser = new HashMap<Long, String>();

    private static MsgValidator INSTANCE = new MsgValidator();

    public static MsgValidator getInstance() {
        return INSTANCE;
    }

    private MsgValidator() {

    }

    /**
     * Returns true only once the user's count exceeds 10. Otherwise it stores the user's first
     * message of 20 or more characters and adds one to the count for each later message at least
     * 90% similar to that stored one, still returning false on that call. Example: the 11th
     * similar message brings the count to 11, and the next call returns true.
     */
    private boolean isRepeatSpam(Long uid, String message) {
        AtomicInteger spamCount = spamCountByUser.get(uid);
        if (spamCount != null && spamCount.intValue() > REPEAT_COUNT_THRESHOLD) {
            return true;
        }

        if (message.length() < MIN_REPEAT_LENGTH) {
            return false;
        }

        String lastMessage = lastMessageByUser.get(uid);
        if (lastMessage == null) {
            lastMessageByUser.put(uid, message);
            return false;
        } else if (similarity(message, lastMessage) >= SIMILARITY_THRESHOLD) {

            if (spamCount == null) {
                spamCount = new AtomicInteger(0);
                spamCountByUser.put(uid, spamCount);
            }
            spamCount.incrementAndGet();
        }
        return false;
    }

    /**
     * 消息检测是否合法,包含 1.不能空字符,2.不能超出限制长度 3.不能包含email,phone,url等
     */
    public boolean isValidMessage(Long uid, String message, int maxLength) {
        if(StringUtils2.isEmpty(message) || StringUtils2.isEmpty(message.trim())) {
            return false;
        }

       // Rich text returns true before the emoji, URL, contact and length checks, so it is never
       // length-limited.
       if (RichTextChecker.isRichText(message)) {
            return true;
        }

        if(SpamTextFilter.isFiltered(message)) {
            return false;
        }

		// When uid equals the logged-in user, every check after the spam filter is skipped,
		// including the length limit.
		if(LoginUtil.isLoggedIn() && LoginUtil.getCurrentUserId() == uid) {
            return true;
        }

        if(EmojiFilter.containsEmoji(message)) {
            return false;
        }

        if (containsUrl(message)) {
            return false;
        }

        if (containsEmail(message)) {
            return false;
        }

        if (containsPhone(message)) {
            return false;
        }

        // Each listed string is matched anywhere in the message, not only at its start.
        for (String prefix : forbiddenPrefixes) {
            if (containsText(message, prefix)) {
                return false;
            }
        }

        // A zero or negative maxLength falls back to 100; length counts UTF-16 code units.
        if (maxLength <= 0) {
            maxLength = DEFAULT_MAX_LENGTH;
        }

        return message.length() <= maxLength;
    }

    private static List<String> forbiddenPrefixes = new ArrayList<String>() {{
        add("<?xml");
        add("yy://");
    }};

    public static Pattern EMAIL_PATTERN = Pattern.compile("\\w+(\\.\\w+)*@\\w+(\\.\\w+)+");

    public static Pattern PHONE_PATTERN = Pattern.compile("((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}");

    /**
     * An optional scheme, then a lazy run of characters that are neither whitespace nor in the
     * excluded range, a dot, one of the listed endings, and any trailing run of such characters,
     * so a token like abc.com/x matches as one piece.
     */
    public static Pattern URL_PATTERN = Pattern.compile("(http://|ftp://|https://|www|rtsp://|igmp://|file://|rtspt://|rtspu://)?[^\\u4e00-\\u9fbb\\s]*?\\.(com|net|cn|me|tw|fr|htm|html|php|jpg|png|asp|css|bmp|ico|js|xml|swf)[^\\u4e00-\\u9fbb\\s]*");

    public static boolean containsEmail(String message) {
        Matcher matcher = EMAIL_PATTERN.matcher(message);
        return matcher.find();
    }

    public static boolean containsPhone(String message) {
        Matcher matcher = PHONE_PATTERN.matcher(message);
        return matcher.find();
    }

    public static boolean containsUrl(String message) {
        Matcher matcher = URL_PATTERN.matcher(message);

        // Every match is checked, and any one that lacks both allowed domain substrings makes the
        // message fail, even if another link in it is allowed.
        while (matcher.find()) {
            if (matcher.group().indexOf("yy.com") == -1 && matcher.group().indexOf("duowan.com") == -1) {
                return true;
            }
        }

        return false;

    }

    /**
     * 去除所有非汉字字母数字
     */
    public static String stripPunctuation(String content) {
        // Removes every Unicode punctuation, separator, symbol, mark and control character,
        // leaving letters and digits.
        return content.replaceAll("[\\pP\\pZ\\pS\\pM\\pC]", "");
    }

    /**
     * 计算相似度
     *
     * @return similarity
     */
    public static double similarity(String s1, String s2) {
        // The distance is measured on the stripped text but divided by the longer unstripped
        // length. Example: two 20-character messages whose stripped forms are 2 edits apart score
        // 1 - 2/20 = 0.9, exactly the repeat threshold.
        int editDistance = StringUtils3.editDistance(stripPunctuation(s1), stripPunctuation(s2));
        return 1.0 - (double) editDistance / Math.max(s1.length(), s2.length());
    }

    /**
     * 判断是否包含
     */
    public static boolean containsText(String message, String s) {
        return message.contains(s);
    }

    public static void addForbiddenPrefix(String prefix) {
        forbiddenPrefixes.add(prefix);
    }
}
