/*
 * Static lookup with no state: getTipText maps a warning code to a fixed Chinese sentence wrapped
 * in a SpannableString, and getTipInterval gives how long to wait between two tips. The caller
 * reads the code from a message and decides when to show a tip, because this class keeps no record
 * of when a tip last appeared.
 */
package com.yy.core.im.core;

import android.text.SpannableString;

/**
 * The safety tips a chat shows under a message the server marked with a warning code (the "code"
 * of the message's reverse3 JSON), and how long a tip of a code waits before it shows again.
 */
public class ImChatWarnTipsManager {

    /** The words are offensive. */
    public static final int CODE_OFFENSIVE = 1;
    /** The message advertises. */
    public static final int CODE_ADVERT = 2;
    /** The sender claims to be staff. */
    public static final int CODE_FAKE_OFFICIAL = 3;
    /** The words harass. */
    public static final int CODE_HARASS = 1001;

    /** A tip of a code shows again only after this time (ms) without one. */
    public static final long TIP_INTERVAL_MS = 10 * 60 * 1000L;

    /**
     * The private constructor means the class is used only through its static members.
     */
    private ImChatWarnTipsManager() {
    }

    /**
     * Returns the same ten-minute interval (10 × 60 × 1000 = 600,000 ms) for every code, including
     * codes that have no tip.
     */
    public static long getTipInterval(int code) {
        return TIP_INTERVAL_MS;
    }

    /** The tip of the code, or null when the code has none. */
    public static SpannableString getTipText(int code) {
        String text;
        switch (code) {
            case CODE_OFFENSIVE:
                text = "如果对方言语冒犯了你，请举报或拉黑";
                break;
            case CODE_ADVERT:
                text = "如果对方非法传播广告内容，请举报或拉黑";
                break;
            case CODE_HARASS:
                text = "如果对方的言语对你造成了骚扰，请举报或拉黑";
                break;
            case CODE_FAKE_OFFICIAL:
                text = "若对方自称官方人员，请一定要先核实对方身份，谨防受骗!查看官方人员识别方法";
                break;
            default:
                text = null;
        }
        // A new SpannableString is made on each call, so a caller can attach spans without
        // affecting other chats. An unknown code such as 0 returns null.
        return text == null ? null : new SpannableString(text);
    }
}
