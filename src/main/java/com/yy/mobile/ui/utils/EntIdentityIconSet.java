/*
 * Resolves drawable resource ids for noble ranks: rank icons in three sizes, rank-name icons and
 * level-up badges. Each lookup is a switch on plain ints that recognises ranks 1 to 7. Unmatched
 * input gives 0, except in the level-up lookup, which falls back to the level 0 badge, so callers
 * should check for 0 before using a rank icon.
 */
package com.yy.mobile.ui.utils;

import com.ixnofen.R;

public class EntIdentityIconSet {

    /**
     * These are the only size keys getNobleIconForSize accepts; any other size value returns 0.
     */
    public static final int SIZE_25 = 46;
    public static final int SIZE_57 = 120;
    public static final int SIZE_67 = 134;

    /**
     * 贵族图标
     *
     * @param nobleLevel 贵族等级
     * @return
     */
    public static int getNobleIcon(int nobleLevel) {
        // Always uses the SIZE_25 set, so ranks outside 1 to 7 return 0.
        return getNobleIconForSize(nobleLevel, SIZE_25);
    }

    /**
     * 贵族图标
     *
     * @param nobleLevel 贵族等级
     * @return
     */
    public static int getNobleIconForSize(int nobleLevel, int size) {
        // The outer switch picks the size set and the inner chain picks the rank. For example, (3,
        // SIZE_57) gives icon_noble_marquis_57, while (3, 57) matches no case because SIZE_57 is
        // 120, and returns 0.
        switch (size) {
            case SIZE_25:
                if (nobleLevel == 1) {//王
                    return R.drawable.icon_noble_king_25;
                } else if (nobleLevel == 2) {//公
                    return R.drawable.icon_noble_duke_25;
                } else if (nobleLevel == 3) {//侯
                    return R.drawable.icon_noble_marquis_25;
                } else if (nobleLevel == 4) {//伯
                    return R.drawable.icon_noble_bocount_25;
                } else if (nobleLevel == 5) {//子
                    return R.drawable.icon_noble_viscount_25;
                } else if (nobleLevel == 6) {//男
                    return R.drawable.icon_noble_baron_25;
                } else if (nobleLevel == 7) {//勋
                    return R.drawable.icon_noble_lord_25;
                }
                // An unknown rank within a known size breaks out to the final return of 0.
                break;
            case SIZE_57:
                if (nobleLevel == 1) {//王
                    return R.drawable.icon_noble_king_57;
                } else if (nobleLevel == 2) {//公
                    return R.drawable.icon_noble_duke_57;
                } else if (nobleLevel == 3) {//侯
                    return R.drawable.icon_noble_marquis_57;
                } else if (nobleLevel == 4) {//伯
                    return R.drawable.icon_noble_count_57;
                } else if (nobleLevel == 5) {//子
                    return R.drawable.icon_noble_viscount_57;
                } else if (nobleLevel == 6) {//男
                    return R.drawable.icon_noble_baron_57;
                } else if (nobleLevel == 7) {//勋
                    return R.drawable.icon_noble_lord_57;
                }
                break;
            case SIZE_67:
                if (nobleLevel == 1) {//王
                    return R.drawable.icon_noble_king_67;
                } else if (nobleLevel == 2) {//公
                    return R.drawable.icon_noble_duke_67;
                } else if (nobleLevel == 3) {//侯
                    return R.drawable.icon_noble_marquis_67;
                } else if (nobleLevel == 4) {//伯
                    return R.drawable.icon_noble_count_67;
                } else if (nobleLevel == 5) {//子
                    return R.drawable.icon_noble_viscount_67;
                } else if (nobleLevel == 6) {//男
                    return R.drawable.icon_noble_baron_67;
                } else if (nobleLevel == 7) {//勋
                    return R.drawable.icon_noble_lord_67;
                }
                break;
        }

        return 0;
    }

    /**
     * 贵族爵位，汉字图标
     *
     * @param nobleLevel
     * @return
     */
    public static int getNobleClassIcon(int nobleLevel) {
        // Starts at 0 and stays 0 for ranks outside 1 to 7, such as 0 or 8.
        int nobleClassIcon = 0;
        switch (nobleLevel) {
            case 1:
                nobleClassIcon = R.drawable.noble_class_wang;
                break;
            case 2:
                nobleClassIcon = R.drawable.noble_class_gong;
                break;
            case 3:
                nobleClassIcon = R.drawable.noble_class_hou;
                break;
            case 4:
                nobleClassIcon = R.drawable.noble_class_bo;
                break;
            case 5:
                nobleClassIcon = R.drawable.noble_class_zi;
                break;
            case 6:
                nobleClassIcon = R.drawable.noble_class_nan;
                break;
            case 7:
                nobleClassIcon = R.drawable.noble_class_xun;
                break;
        }

        return nobleClassIcon;
    }
    public static int getNobleLevelUpIcon(int level){
        // Defaults to the level 0 badge, which case 0 keeps and which is also returned for any
        // level outside 0 to 9, such as -1 or 10.
        int levelup = R.drawable.noble_level_up_0;
        switch (level){
            case 0:
                break;
            case 1:
                levelup = R.drawable.noble_level_up_1;
                break;
            case 2:
                levelup = R.drawable.noble_level_up_2;
                break;
            case 3:
                levelup = R.drawable.noble_level_up_3;
                break;
            case 4:
                levelup = R.drawable.noble_level_up_4;
                break;
            case 5:
                levelup = R.drawable.noble_level_up_5;
                break;
            case 6:
                levelup = R.drawable.noble_level_up_6;
                break;
            case 7:
                levelup = R.drawable.noble_level_up_7;
                break;
            case 8:
                levelup = R.drawable.noble_level_up_8;
                break;
            case 9:
                levelup = R.drawable.noble_level_up_9;
                break;
        }
        return levelup;
    }
}
