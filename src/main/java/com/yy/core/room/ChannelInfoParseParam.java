/*
 * Carries eighteen strings of basic channel information as one immutable value: the constructor
 * stores each argument once, and the matching getter returns it unchanged. Nothing is checked or
 * parsed here, so a null or empty argument comes back as null or empty from its getter.
 */
package com.yy.core.room;

/**
 * 频道的基本信息
 */
public class ChannelInfoParseParam {
    /**
     * All eighteen fields are final and set only by the constructor, so an instance never changes
     * after it is built; to change a part, build a new instance.
     */
    private final String infoPart1, infoPart2, infoPart3, infoPart4, infoPart5, infoPart6, infoPart7, infoPart8, infoPart9, infoPart10, infoPart11,
            infoPart12, infoPart13, infoPart14, infoPart15, infoPart16, infoPart17, infoPart18;

    /**
     * Each getter returns its field exactly as stored, with no default value and no trimming.
     */
    public String getInfoPart1() {
        return infoPart1;
    }

    public String getInfoPart2() {
        return infoPart2;
    }

    public String getInfoPart3() {
        return infoPart3;
    }

    public String getInfoPart4() {
        return infoPart4;
    }

    public String getInfoPart5() {
        return infoPart5;
    }

    public String getInfoPart6() {
        return infoPart6;
    }

    public String getInfoPart7() {
        return infoPart7;
    }

    public String getInfoPart8() {
        return infoPart8;
    }

    public String getInfoPart9() {
        return infoPart9;
    }

    public String getInfoPart10() {
        return infoPart10;
    }

    public String getInfoPart11() {
        return infoPart11;
    }

    public String getInfoPart12() {
        return infoPart12;
    }

    public String getInfoPart13() {
        return infoPart13;
    }

    public String getInfoPart14() {
        return infoPart14;
    }

    public String getInfoPart15() {
        return infoPart15;
    }

    public String getInfoPart16() {
        return infoPart16;
    }

    public String getInfoPart17() {
        return infoPart17;
    }

    public String getInfoPart18() {
        return infoPart18;
    }

    /**
     * The arguments are positional and all of type String, so the compiler cannot catch two
     * swapped parts; argument n is stored as infoPartn, so the fourth argument is what
     * getInfoPart4 returns.
     */
    public ChannelInfoParseParam(String infoPart1, String infoPart2, String infoPart3,
                                 String infoPart4, String infoPart5, String infoPart6, String infoPart7, String infoPart8,
                                 String infoPart9, String infoPart10, String infoPart11,
                                 String infoPart12, String infoPart13, String infoPart14,
                                 String infoPart15, String infoPart16, String infoPart17, String infoPart18) {
        this.infoPart1 = infoPart1;
        this.infoPart2 = infoPart2;
        this.infoPart3 = infoPart3;
        this.infoPart4 = infoPart4;
        this.infoPart5 = infoPart5;
        this.infoPart6 = infoPart6;
        this.infoPart7 = infoPart7;
        this.infoPart8 = infoPart8;
        this.infoPart9 = infoPart9;
        this.infoPart10 = infoPart10;
        this.infoPart11 = infoPart11;
        this.infoPart12 = infoPart12;
        this.infoPart13 = infoPart13;
        this.infoPart14 = infoPart14;
        this.infoPart15 = infoPart15;
        this.infoPart16 = infoPart16;
        this.infoPart17 = infoPart17;
        this.infoPart18 = infoPart18;
    }
}
