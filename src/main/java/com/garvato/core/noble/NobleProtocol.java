/*
 * Holds only the key names of one noble info map: uid and the noble, anchor and act levels.
 */
package com.garvato.core.noble;

/**
 * The noble service's answers, delivered to IEntIdentityClient as lists of string maps.
 */
public class NobleProtocol {

    /** The keys of one map of a noble info answer. */
    public static class NobleInfoRsp {
        /**
         * Keys are matched exactly, case included.
         */
        public static final String NOBLE_UID_KEY = "uid";
        public static final String KEY_NOBLE_LEVEL = "nobleLevel";
        public static final String ANCHOR_LEVEL_KEY = "anchorLevel";
        public static final String ACT_LEVEL_KEY = "actLevel";
    }
}
