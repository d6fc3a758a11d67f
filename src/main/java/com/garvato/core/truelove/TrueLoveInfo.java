/*
 * Holds the data shapes for true love. MyTrueLoveInfo keeps one process-wide map of the user's
 * bonds, which any code may read or change.
 */
package com.garvato.core.truelove;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

/**
 * True love: the fan bond between a user and an anchor, bought for a time and renewed.
 */
public class TrueLoveInfo {

    /** The user's bond with one anchor. */
    public static class TrueLoveUserData {
        /** Days left before the bond expires. */
        public Uint32 leftDay = new Uint32(0);
        /** 1 when the renew prompt was clicked. */
        public Uint32 xufeiClick = new Uint32(0);
        public Map<String, String> extendInfo = new HashMap<>();
    }

    /** The logged-in user's bonds, by anchor uid. */
    public static class MyTrueLoveInfo {
        /**
         * Static, so it holds one set of bonds for the whole process until entries are removed.
         */
        public static final Map<Uint32, TrueLoveUserData> trueLoveMap = new HashMap<>();

        public static boolean hasTrueLove(Uint32 anchorUid) {
            // A null uid answers false; the lookup relies on Uint32's equals and hashCode.
            return anchorUid != null && trueLoveMap.containsKey(anchorUid);
        }
    }
}
