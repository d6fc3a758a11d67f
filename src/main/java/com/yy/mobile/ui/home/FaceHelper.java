/*
 * Maps numeric type codes from the home content to drawable and color resource IDs through switch
 * tables, returning 0 for drawable codes outside the tables. It inherits the face-loading helpers
 * of FaceHelperFactory, so callers can reach both through this class.
 */
package com.yy.mobile.ui.home;

import com.yy.mobile.plugin.main.R;

public class FaceHelper extends FaceHelperFactory {

    /**
     * 主播内容模块风云榜标签
     */
	public static int getFengyunTagDrawable(int type) {
        // Codes 1-11 each pick one tag drawable and the mapping is not in name order, e.g. code 3
        // gives bg_fengyun_1_tag0; any other code, including 0 or negatives, leaves 0, which is
        // not a valid resource ID, so callers need to check for it.
        int resultRes = 0;
        switch (type) {
            case 1: {
                resultRes = R.drawable.bg_fengyun_1_tag1;
            }break;
            case 2: {
                resultRes = R.drawable.bg_fengyun_1_tag3;
            }break;
            case 3: {
                resultRes = R.drawable.bg_fengyun_1_tag0;
            }break;
            case 4: {
                resultRes = R.drawable.bg_fengyun_1_tag2;
            }break;
            case 5: {
                resultRes = R.drawable.bg_fengyun_1_tag4;
            }break;
            case 6: {
                resultRes = R.drawable.bg_fengyun_0_tag1;
            }break;
            case 7: {
                resultRes = R.drawable.bg_fengyun_0_tag3;
            }break;
            case 8: {
                resultRes = R.drawable.bg_fengyun_0_tag0;
            }break;
            case 9: {
                resultRes = R.drawable.bg_fengyun_0_tag2;
            }break;
            case 10: {
                resultRes = R.drawable.bg_fengyun_0_tag4;
            }break;
            case 11: {
                resultRes = R.drawable.bg_fengyun_2_tag0;
            }break;
            default:{
                resultRes = 0;
            }break;
        }
        return resultRes;
	}

    public static int getActIconDrawable(int type) {
        // Codes 1-6 map to act_icon_1 through act_icon_6 in order; anything else yields 0.
        int resultRes = 0;
        switch (type) {
            case 1: {
                resultRes = R.drawable.act_icon_1;
            }break;
            case 2: {
                resultRes = R.drawable.act_icon_2;
            }break;
            case 3: {
                resultRes = R.drawable.act_icon_3;
            }break;
            case 4: {
                resultRes = R.drawable.act_icon_4;
            }break;
            case 5: {
                resultRes = R.drawable.act_icon_5;
            }break;
            case 6: {
                resultRes = R.drawable.act_icon_6;
            }break;
            default:{
                resultRes = 0;
            }break;
        }
        return resultRes;
    }

    /**
     * 返回标签文字颜色，type为13时使用白色
     */
    public static int getFaceTextColor(int type) {
        // Returns a color resource ID, not a resolved color, so it must be resolved through
        // Resources before use; every code except 13 falls to the default color.
        int resultColor = 0;
        switch (type) {
            case 13: {
                resultColor = com.ixnofen.R.color.white;
            } break;
            default: {
                resultColor = com.ixnofen.R.color.common_color_7;
            } break;
        }
        return resultColor;
    }
}
