/*
 * Maps page-type constants to the fragment classes used for the bottom tabs. getTabClass reads two
 * persisted switches and picks a React Native or a native class for the main and me pages, while
 * getNativeTabClass always picks the native classes. The setters write those switches to
 * CommonPref, and the readers default to false, so the native classes are used until a switch is
 * turned on. Page types outside the four constants give null, and the result is logged.
 */
package com.yy.peiwan.home;

import com.yy.common.mLog.MLog;
import com.yy.common.util.pref.CommonPref;
import com.yy.peiwan.accounts.MeTabFragment;
import com.yy.peiwan.accounts.MeTabNativeFragment;
import com.yy.peiwan.im.ui.inbox.MessageListFragment;
import com.yy.peiwan.moment.MomentFragment;
import com.yy.peiwan.widget.tab.ITabFragment;

public class PageFactory {
    private static final String TAG = "PageFactory";
    /**
     * Page ids accepted by both lookups; any other value makes them return null.
     */
    public static final int PAGE_MAIN = 1001;
    public static final int PAGE_MESSAGE = 1002;
    public static final int PAGE_ME = 1003;
    public static final int PAGE_MOMENT = 1004;

    //rn开关key
    public static final String HOME_RN_SWITCH_KEY = "HomeRNSwitch_key";
    /**
     * Preference key for the me-page switch, used by setMeRnEnabled and isMeRnEnabled.
     */
    public static final String ME_RN_SWITCH_KEY = "key_me_rn_switch";

    /**
     * getTabClass 方法支持RN
     */
    public static Class<? extends ITabFragment> getTabClass(int pageType) {
        // Declared as a raw Class, so nothing at compile time checks that each chosen class
        // implements ITabFragment.
        Class clazz = null;
        switch (pageType) {
            case PAGE_MAIN:
                // Example: PAGE_MAIN with the home switch stored true gives RNMainFragment; when
                // the switch is unset or false it gives NewMainFragment.
                if (isHomeRnEnabled()) {
                    clazz = RNMainFragment.class;
                } else {
                    clazz = NewMainFragment.class;
                }
                break;
            case PAGE_MESSAGE:
                clazz = MessageListFragment.class;
                break;
            case PAGE_ME:
                // The me switch works the same way: true picks MeTabFragment, false picks
                // MeTabNativeFragment.
                if (isMeRnEnabled()) {
                    clazz = MeTabFragment.class;
                } else {
                    clazz = MeTabNativeFragment.class;
                }
                break;
            case PAGE_MOMENT:
                clazz = MomentFragment.class;
                break;
        }
        // Logs the simple class name, or null when the page type matched no case.
        MLog.infoFormat(TAG, "getTabClass  pageType:%s   class:%s", pageType, clazz != null ? clazz.getSimpleName() : null);
        return clazz;
    }

    /**
     * getNativeTabClass方法仅支持native
     */
    public static Class<? extends ITabFragment> getNativeTabClass(int pageType) {
        // Same mapping as getTabClass with both switches treated as off.
        Class clazz = null;
        switch (pageType) {
            case PAGE_MAIN:
                clazz = NewMainFragment.class;
                break;
            case PAGE_MESSAGE:
                clazz = MessageListFragment.class;
                break;
            case PAGE_ME:
                clazz = MeTabNativeFragment.class;
                break;
            case PAGE_MOMENT:
                clazz = MomentFragment.class;
                break;
        }
        MLog.infoFormat(TAG, "getNativeTabClass  pageType:%s   class:%s", pageType, clazz != null ? clazz.getSimpleName() : null);
        return clazz;
    }

    public static void setHomeRnEnabled(boolean enabled) {
        // The switch is read again on every getTabClass call, so the new value applies from the
        // next lookup onward.
        CommonPref.getInstance().putBoolean(HOME_RN_SWITCH_KEY, enabled);
    }

    public static void setMeRnEnabled(boolean enabled) {
        CommonPref.getInstance().putBoolean(ME_RN_SWITCH_KEY, enabled);
    }

    private static boolean isHomeRnEnabled() {
        // Reads false when the key has never been written.
        return CommonPref.getInstance().getBoolean(HOME_RN_SWITCH_KEY, false);
    }

    private static boolean isMeRnEnabled() {
        return CommonPref.getInstance().getBoolean(ME_RN_SWITCH_KEY, false);
    }
}
