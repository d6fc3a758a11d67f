/*
 * Static helpers for the living home screen. They turn raw values into display text (viewer
 * counts, start-time labels, category titles) and map style or verification ids to drawable
 * resources. They also bind a tag TextView and show a location toast. The only shared state is the
 * static start-soon threshold. getCategoryTitle and showLocateTips read data from the live core
 * obtained through CoreFactory, and the rest work only on their arguments.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.DateFormatUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.DisplayUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.live.livedata.NearTabInfo;

import java.util.Date;
import java.util.HashMap;

public class LivingClientConstant {
    public static final int VERIFY_NONE = 0;
    public static final int VERIFY_PERSONAL = 1;
    public static final int VERIFY_OFFICIAL = 10;

    public static final int TAG_STYLE_YELLOW = 1;
    public static final int TAG_STYLE_RED = 2;

    public static final String SHENQU_TAB = "shenqu";
    public static final String DUANPAI_TAB = "duanpai";
    public static final String LIVEMORE_TAB = "livemore";
    public static final String CHOOSE_LOCATE_TAB = "choose_locate";

    public static final String LOGIN_SUCCEED_EVENT = "MAIN_ON_LOGIN_SUCCEED_FROM_MOBILE_LIVE";

    /**
     * Ten minutes in milliseconds (600000); formatLiveTime uses it to decide when the start-soon
     * label replaces a clock time.
     */
    private static long SOON_THRESHOLD_MILLIS = 10 * 60 * 1000;

    /**
     * Below 10000 the count is shown as is, negative values included; from 10000 up it is shown in
     * units of 万 with one decimal, truncated rather than rounded.
     */
    public static String formatCount(long viewTotal) {
        if(viewTotal < 10000) {
            return String.valueOf(viewTotal);
        } else {
            // The decimal digit is thousands minus ten times the ten-thousands, for example 123456
            // gives 12 and 123 - 120 = 3, so "12.3万", and 100000 gives "10.0万".
            return String.valueOf(viewTotal / 10000) + "." + String.valueOf(viewTotal / 1000 - viewTotal / 10000 * 10) + "万";
        }
    }

    /**
     * Compares the calendar year, month and day of the live time with the current time, both
     * resolved through android.text.format.Time in its default zone.
     */
    public static String formatLiveTime(long liveTime) {
        Time liveTimeObj = new Time();
        liveTimeObj.set(liveTime);
        int liveYear = liveTimeObj.year;
        int liveMonth = liveTimeObj.month;
        int liveDay = liveTimeObj.monthDay;

        long currentTime = System.currentTimeMillis();
        Time currentTimeObj = new Time();
        currentTimeObj.set(currentTime);
        int currentYear = currentTimeObj.year;
        int currentMonth = currentTimeObj.month;
        int currentDay = currentTimeObj.monthDay;

        if(liveYear == currentYear && liveMonth == currentMonth) {
            if(liveDay == currentDay) {
                // The difference is signed, so a start time already in the past on the same day
                // also gets the start-soon label; for example, with the time now 14:00, a start at
                // 14:05 gives 300000 < 600000, while a start at 14:30 gives "今天  14:30".
                if (liveTime - currentTime < SOON_THRESHOLD_MILLIS) {
                    return "即将开始";
                } else {
                    return "今天  " + DateFormatUtils.formatDate(new Date(liveTime), "HH:mm");
                }
            } else {
                // A different day, or a different year or month, gets the same month-day-time
                // format, and no year is shown.
                return DateFormatUtils.formatDate(new Date(liveTime), "M月d日 HH:mm");
            }
        } else {
            return DateFormatUtils.formatDate(new Date(liveTime), "M月d日 HH:mm");
        }
    }

    /**
     * Styles 2 to 5 map to pink, green, purple and blue backgrounds, and every other value,
     * including 1 and unknown ids, falls back to the red background.
     */
    public static int getTagBackground(int styleId) {
        int tagBackgroundResId = R.drawable.living_tag_bg_red;
        switch (styleId) {
            case 2:
                tagBackgroundResId = R.drawable.living_tag_bg_pink;
                break;
            case 3:
                tagBackgroundResId = R.drawable.living_tag_bg_green;
                break;
            case 4:
                tagBackgroundResId = R.drawable.living_tag_bg_purple;
                break;
            case 5:
                tagBackgroundResId = R.drawable.living_tag_bg_blue;
                break;
            default:
        }
        return tagBackgroundResId;
    }

    /**
     * Only 1 and 10 produce an icon, and any other id returns 0, which no drawable resource uses,
     * so callers must treat 0 as no icon.
     */
    public static int getVerifyIcon(int verifyId) {
        int verifyIconResId = 0;
        switch (verifyId) {
            case 1:
                verifyIconResId = R.drawable.mobile_live_verify_personal;
                break;
            case 10:
                verifyIconResId = R.drawable.mobile_live_verify_official;
                break;
            default:
        }
        return verifyIconResId;
    }

    /**
     * Falls back to "其他" when the id is null or empty, when the core has no name map, or when the
     * map has no entry for the id.
     */
    public static String getCategoryTitle(String categoryId) {
        // The map is fetched before the id is checked, so the live core is consulted even for an
        // empty id.
        HashMap<String, String> categoryItems = CoreFactory.getCore(ILiveCore.class).getBizNameMap();
        String title = "其他";
        if (!(StringUtils2.isNullOrEmpty(categoryId) || categoryItems == null)) {
            title = categoryItems.get(categoryId);
            if(title == null) {
                title = "其他";
            }
        }
        return title;
    }

    /**
     * Width is 50 per rank, capped at rank 3, so rank 2 gives 100 and rank 7 gives 150; zero and
     * negative ranks pass through unchanged.
     */
    public static int getRankWidth(int rank) {
        rank = rank >= 3 ? 3 : rank;
        return rank * 50;
    }
    /**
     * Does nothing when either argument is null.
     */
    public static void showLocateTips(Context context, NearTabInfo nearTab) {
        if(context == null || nearTab == null) {
            return;
        }

        String locateTips = context.getResources().getString(R.string.living_near_locate_tips);
        String locateInfo;
        // The location name comes from the tab's own name when it has a location, otherwise from
        // the city in the live core's location info, and otherwise from the word "附近".
        if (nearTab.hasLocation) {
            locateInfo = locateTips + nearTab.locateName;
        } else {
            LocationInfo locationBeforeName = CoreFactory.getCore(ILiveCore.class).getLocationInfo();
            if (locationBeforeName != null) {
                locateInfo = locateTips + locationBeforeName.city;
            } else {
                locateInfo = locateTips + "附近";
            }
        }

        Toast.makeText(context, locateInfo, Toast.LENGTH_SHORT).show();
    }

    /**
     * The item is dereferenced without a check, so it must be non-null whenever the view is;
     * context must be non-null for styles 1 to 4.
     */
    public static void bindTagView(Context context, TextView view, HomeItemInfo itemInfo) {
        if(view != null) {
            if(TextUtils.isEmpty(itemInfo.tag)) {
                view.setVisibility(View.GONE);
            } else {
                // Style 0 hides the tag, and styles 1 to 4 show it. An unlisted style matches no
                // case, so the view keeps whatever visibility, text and background it had before.
                switch (itemInfo.tagStyle) {
                    case 0:
                        view.setVisibility(View.GONE);
                        break;
                    case TAG_STYLE_YELLOW:
                        applyTagStyle(context, view, itemInfo, R.drawable.home_btn_yellow_tag);
                        view.setTextColor(context.getResources().getColor(com.ixnofen.R.color.color_black));
                        // The left icon is cleared for the plain styles so an icon set by an
                        // earlier call with style 3 or 4 does not remain on the same view.
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case TAG_STYLE_RED:
                        applyTagStyle(context, view, itemInfo, R.drawable.home_btn_red_tag);
                        view.setTextColor(context.getResources().getColor(com.ixnofen.R.color.color_white));
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        break;
                    case 3:
                        applyTagStyle(context, view, itemInfo, R.drawable.home_btn_yellow_tag);
                        view.setTextColor(context.getResources().getColor(com.ixnofen.R.color.color_black));
                        view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.home_btn_hot), null, null, null);
                        break;
                    case 4:
                        applyTagStyle(context, view, itemInfo, R.drawable.home_btn_yellow_tag);
                        view.setTextColor(context.getResources().getColor(com.ixnofen.R.color.color_black));
                        view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_onepiece_official), null, null, null);
                        break;
                }
            }
        }
    }

    /**
     * Shared setup for every visible tag style. It sets the text and background, a 2dp gap to any
     * compound icon, and horizontal padding from dimension resources, with zero vertical padding.
     */
    private static void applyTagStyle(Context context, TextView tagView, HomeItemInfo itemInfo, int backgroundImage) {
        tagView.setVisibility(View.VISIBLE);
        tagView.setText(itemInfo.tag);
        tagView.setBackgroundResource(backgroundImage);
        tagView.setCompoundDrawablePadding(DisplayUtils.getInstance().dpToPx(2));
        tagView.setPadding((int) context.getResources().getDimension(R.dimen.home_living_tag_left), 0, (int) context.getResources().getDimension(R.dimen.home_living_tag_right), 0);
    }

    /**
     * Uses the constant's equals, so a null tab id returns false instead of throwing.
     */
    public static boolean isIndexTab(String tabId){
        return "index".equals(tabId);
    }
}
