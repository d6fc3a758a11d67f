/*
 * Spacer row for home lists. type chooses gray (1) or white (2), the caller supplies uiType, and
 * height sets the gap size.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

@DontProguardClass
public class PaddingInfoData extends MainBaseData {
    public int type;
    public int height;

    /**
     * Only these two values are named; nothing here checks that type is one of them.
     */
    public static int TYPE_PADDING_GRAY = 1;
    public static int TYPE_PADDING_WHITE = 2;

    public PaddingInfoData(int type, int uiType, int height) {
        this.type = type;
        this.uiType = uiType;
        this.height = height;
    }
}
