/*
 * Holds business codes. MaxEnum lets any enum supply name(), Max lists the enum business codes,
 * and Min holds plain string codes.
 */
package com.yy.core.config;

public class BssCode {
    /**
     * 业务类型
     */
    public interface MaxEnum {
        /**
         * Enum already declares name(), so an enum such as Max satisfies this interface without a
         * body.
         */
        public String name();
    }


    public class Min {
        public static final String TEST_CODE = "test";
        public static final String REPORT_CODE = "report";
        public static final String LIVE_NOTICE_CODE = "livenotice";
        public static final String IM_CODE = "im";
        public static final String RED_PACKET_CODE = "redpacket";
        public static final String BASE_CODE = "base";
        public static final String BASE_DEFAULT_CODE = "base";
    }

    public enum Max implements MaxEnum {
        mobyy,
        Media,
        homePage,
        social,
        entlive,
        peiwan
    }
}
