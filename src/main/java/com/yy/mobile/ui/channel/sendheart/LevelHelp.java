/*
 * Maps an integer level to an Android drawable resource id for four icon families, each a plain
 * switch with no shared state. The eu and ea families cover levels 1 to 50 from com.ixnofen.R,
 * while the qinmidu and true-love families cover 0 to 18. Every method returns a level-1 drawable
 * for any level it does not list, rather than throwing. The returned value is an int id, not a
 * Drawable, so the caller still has to resolve it through Resources or an image view.
 */
package com.yy.mobile.ui.channel.sendheart;

import com.ixnofen.R;

/**
 * Holds only static lookups, so nothing has to be created or initialised first, and the calls do
 * not depend on each other or on their order.
 */
public class LevelHelp {

    /**
     * Handles levels 1 to 50, each with its own drawable from the imported com.ixnofen.R.
     */
    public static int getEuLevelIcon(int level) {
        // Each case returns at once, so none falls through to the next. The level is matched
        // exactly with no arithmetic or clamping, which means adding a level takes both a new case
        // and a matching drawable.
        switch (level) {
            case 1:
                // Level 1 shares this drawable with every unlisted level through the fallback at
                // the end of the method.
                return R.drawable.icon_eu_level1;
            case 2:
                return R.drawable.icon_eu_level2;
            case 3:
                return R.drawable.icon_eu_level3;
            case 4:
                return R.drawable.icon_eu_level4;
            case 5:
                return R.drawable.icon_eu_level5;
            case 6:
                return R.drawable.icon_eu_level6;
            case 7:
                return R.drawable.icon_eu_level7;
            case 8:
                return R.drawable.icon_eu_level8;
            case 9:
                return R.drawable.icon_eu_level9;
            case 10:
                return R.drawable.icon_eu_level10;
            case 11:
                return R.drawable.icon_eu_level11;
            case 12:
                return R.drawable.icon_eu_level12;
            case 13:
                return R.drawable.icon_eu_level13;
            case 14:
                return R.drawable.icon_eu_level14;
            case 15:
                return R.drawable.icon_eu_level15;
            case 16:
                return R.drawable.icon_eu_level16;
            case 17:
                return R.drawable.icon_eu_level17;
            case 18:
                return R.drawable.icon_eu_level18;
            case 19:
                return R.drawable.icon_eu_level19;
            case 20:
                return R.drawable.icon_eu_level20;
            case 21:
                return R.drawable.icon_eu_level21;
            case 22:
                return R.drawable.icon_eu_level22;
            case 23:
                return R.drawable.icon_eu_level23;
            case 24:
                return R.drawable.icon_eu_level24;
            case 25:
                return R.drawable.icon_eu_level25;
            case 26:
                return R.drawable.icon_eu_level26;
            case 27:
                return R.drawable.icon_eu_level27;
            case 28:
                return R.drawable.icon_eu_level28;
            case 29:
                return R.drawable.icon_eu_level29;
            case 30:
                return R.drawable.icon_eu_level30;
            case 31:
                return R.drawable.icon_eu_level31;
            case 32:
                return R.drawable.icon_eu_level32;
            case 33:
                return R.drawable.icon_eu_level33;
            case 34:
                return R.drawable.icon_eu_level34;
            case 35:
                return R.drawable.icon_eu_level35;
            case 36:
                return R.drawable.icon_eu_level36;
            case 37:
                return R.drawable.icon_eu_level37;
            case 38:
                return R.drawable.icon_eu_level38;
            case 39:
                return R.drawable.icon_eu_level39;
            case 40:
                return R.drawable.icon_eu_level40;
            case 41:
                return R.drawable.icon_eu_level41;
            case 42:
                return R.drawable.icon_eu_level42;
            case 43:
                return R.drawable.icon_eu_level43;
            case 44:
                return R.drawable.icon_eu_level44;
            case 45:
                return R.drawable.icon_eu_level45;
            case 46:
                return R.drawable.icon_eu_level46;
            case 47:
                return R.drawable.icon_eu_level47;
            case 48:
                return R.drawable.icon_eu_level48;
            case 49:
                return R.drawable.icon_eu_level49;
            case 50:
                // Level 50 is the top of the table. A case naming a drawable that does not exist
                // will not compile, because R.drawable fields are generated only from the
                // drawables present.
                return R.drawable.icon_eu_level50;

        }
        // Reached for 0, for negatives and for anything above 50: level 0 and level 51 both return
        // icon_eu_level1, so an unset level looks the same as level 1.
        return R.drawable.icon_eu_level1;
    }


    /**
     * Same shape as getEuLevelIcon, but reads the icon_ea_level drawables: levels 1 to 50 get
     * their own icons and every other value falls back.
     */
    public static int getEaLevelIcon(int level) {
        // There is no clamping, so a level of 60 does not become 50; it drops to the level-1
        // fallback.
        switch (level) {
            case 1:
                return R.drawable.icon_ea_level1;
            case 2:
                return R.drawable.icon_ea_level2;
            case 3:
                return R.drawable.icon_ea_level3;
            case 4:
                return R.drawable.icon_ea_level4;
            case 5:
                return R.drawable.icon_ea_level5;
            case 6:
                return R.drawable.icon_ea_level6;
            case 7:
                return R.drawable.icon_ea_level7;
            case 8:
                return R.drawable.icon_ea_level8;
            case 9:
                return R.drawable.icon_ea_level9;
            case 10:
                return R.drawable.icon_ea_level10;
            case 11:
                return R.drawable.icon_ea_level11;
            case 12:
                return R.drawable.icon_ea_level12;
            case 13:
                return R.drawable.icon_ea_level13;
            case 14:
                return R.drawable.icon_ea_level14;
            case 15:
                return R.drawable.icon_ea_level15;
            case 16:
                return R.drawable.icon_ea_level16;
            case 17:
                return R.drawable.icon_ea_level17;
            case 18:
                return R.drawable.icon_ea_level18;
            case 19:
                return R.drawable.icon_ea_level19;
            case 20:
                return R.drawable.icon_ea_level20;
            case 21:
                return R.drawable.icon_ea_level21;
            case 22:
                return R.drawable.icon_ea_level22;
            case 23:
                return R.drawable.icon_ea_level23;
            case 24:
                return R.drawable.icon_ea_level24;
            case 25:
                return R.drawable.icon_ea_level25;
            case 26:
                return R.drawable.icon_ea_level26;
            case 27:
                return R.drawable.icon_ea_level27;
            case 28:
                return R.drawable.icon_ea_level28;
            case 29:
                return R.drawable.icon_ea_level29;
            case 30:
                return R.drawable.icon_ea_level30;
            case 31:
                return R.drawable.icon_ea_level31;
            case 32:
                return R.drawable.icon_ea_level32;
            case 33:
                return R.drawable.icon_ea_level33;
            case 34:
                return R.drawable.icon_ea_level34;
            case 35:
                return R.drawable.icon_ea_level35;
            case 36:
                return R.drawable.icon_ea_level36;
            case 37:
                return R.drawable.icon_ea_level37;
            case 38:
                return R.drawable.icon_ea_level38;
            case 39:
                return R.drawable.icon_ea_level39;
            case 40:
                return R.drawable.icon_ea_level40;
            case 41:
                return R.drawable.icon_ea_level41;
            case 42:
                return R.drawable.icon_ea_level42;
            case 43:
                return R.drawable.icon_ea_level43;
            case 44:
                return R.drawable.icon_ea_level44;
            case 45:
                return R.drawable.icon_ea_level45;
            case 46:
                return R.drawable.icon_ea_level46;
            case 47:
                return R.drawable.icon_ea_level47;
            case 48:
                return R.drawable.icon_ea_level48;
            case 49:
                return R.drawable.icon_ea_level49;
            case 50:
                // As in the eu table, 50 is the highest level with its own drawable.
                return R.drawable.icon_ea_level50;


        }
        // Fallback for 0, negative and above-50 levels; for example, -1 and 0 both return
        // icon_ea_level1.
        return R.drawable.icon_ea_level1;
    }

    /**
     * Handles 0 to 18. Unlike the eu and ea icons, level 0 has its own drawable. Ids resolve
     * against com.yy.mobile.plugin.main.R rather than the imported com.ixnofen.R, so the full
     * name is written out.
     */
    public static int getQinmiduIcon(int level) {
        // Level 18 is the highest listed, so 19 drops to the fallback below rather than to
        // qinmidu_18.
        switch (level) {
            case 0:
                // Only this method and getTrueLoveLevelIcon have a level-0 case, and both return
                // this same qinmidu_0 drawable.
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_0;
            case 1:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_1;
            case 2:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_2;
            case 3:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_3;
            case 4:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_4;
            case 5:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_5;
            case 6:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_6;
            case 7:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_7;
            case 8:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_8;
            case 9:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_9;
            case 10:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_10;
            case 11:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_11;
            case 12:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_12;
            case 13:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_13;
            case 14:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_14;
            case 15:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_15;
            case 16:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_16;
            case 17:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_17;
            case 18:
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_18;
        }
        // The fallback is qinmidu_1, not qinmidu_0, so an out-of-range value such as -1 or 25
        // shows the level-1 icon even though 0 has a drawable of its own.
        return com.yy.mobile.plugin.main.R.drawable.qinmidu_1;
    }

    /**
     * Accepts the same 0 to 18 range as getQinmiduIcon but returns truelove_level drawables for 1
     * to 18. Level 0 has no truelove drawable and borrows qinmidu_0, so the two families share
     * their zero-level icon.
     */
    public static int getTrueLoveLevelIcon(int level) {
        switch (level) {
            case 0:
                // Changing or removing qinmidu_0 also changes the level-0 icon returned here.
                return com.yy.mobile.plugin.main.R.drawable.qinmidu_0;
            case 1:
                // From level 1 upward the ids come from the truelove_level drawables, not the
                // qinmidu ones.
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_1;
            case 2:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_2;
            case 3:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_3;
            case 4:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_4;
            case 5:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_5;
            case 6:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_6;
            case 7:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_7;
            case 8:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_8;
            case 9:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_9;
            case 10:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_10;
            case 11:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_11;
            case 12:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_12;
            case 13:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_13;
            case 14:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_14;
            case 15:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_15;
            case 16:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_16;
            case 17:
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_17;
            case 18:
                // Level 18 is the top, matching the highest case in getQinmiduIcon.
                return com.yy.mobile.plugin.main.R.drawable.truelove_level_18;
        }
        // Out-of-range levels such as 19 or -5 give truelove_level_1, while 0 keeps qinmidu_0 from
        // the first case.
        return com.yy.mobile.plugin.main.R.drawable.truelove_level_1;
    }
}
