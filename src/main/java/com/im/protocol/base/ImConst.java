/*
 * Holds bit flags that are ORed into a group property mask: NAME | LOGO_INDEX is 0x05, which sets
 * name and logo but not bulletin.
 */
package com.im.protocol.base;

/**
 * Constants of the IM protocol.
 */
public class ImConst {

    /** The bits of a group property mask: which properties a request sets. */
    public static class ImConstGroupPropsMask {
        public static final Integer NAME = 0x01;
        public static final Integer BULLETIN = 0x02;
        public static final Integer LOGO_INDEX = 0x04;
    }
}
