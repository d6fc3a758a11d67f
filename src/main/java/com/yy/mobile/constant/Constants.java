/*
 * Shared integer mode and code constants, plus a source-only Platform annotation that is not kept
 * at runtime.
 */
package com.yy.mobile.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {
    int MODE_1 = 1;
    int MODE_2 = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {

    }

    int CODE_1010 = 1010;
    int CODE_1011 = 1011;
}
