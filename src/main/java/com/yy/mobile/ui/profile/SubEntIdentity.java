/*
 * Picks a drawable for a level-based background: levels 1 through 7 each map to their own image,
 * and any other value, such as 0, 8 or a negative, keeps the shared header background from the
 * com.ixnofen resources. getBackgroundRes just delegates to the same lookup, and getKingBackground
 * returns one fixed drawable.
 */
package com.yy.mobile.ui.profile;

import com.yy.mobile.plugin.main.R;
import com.garvato.core.noble.EntIdentity;

public class SubEntIdentity extends EntIdentity {
    public static int getLevelBackgroundRes(int level) {
        // Default result, returned unchanged by the switch's default branch.
        int res = com.ixnofen.R.drawable.info_header_bg;
        switch (level) {
            case 1:
                res = R.drawable.entidenty_bg1_460;
                break;
            case 2:
                res = R.drawable.entidenty_bg2_460;
                break;
            case 3:
                res = R.drawable.entidenty_bg3_460;
                break;
            case 4:
                res = R.drawable.entidenty_bg4_460;
                break;
            case 5:
                res = R.drawable.entidenty_bg5_460;
                break;
            case 6:
                res = R.drawable.entidenty_bg6_460;
                break;
            case 7:
                res = R.drawable.entidenty_bg7_460;
                break;
            default:
                break;
        }
        return res;
    }

    public static int getBackgroundRes(int level) {
        return getLevelBackgroundRes(level);
    }

    public static int getKingBackground() {
        return R.drawable.king_background2;
    }
}
