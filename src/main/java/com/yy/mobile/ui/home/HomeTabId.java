/*
 * Enumerates the home screen's bottom tabs, each pairing a route path with a title string and an
 * icon drawable. getFragment resolves a tab's fragment class through ARouter on first request and
 * keeps it on the constant. getTabId maps a path back to the first tab, in declaration order,
 * whose route the path starts with.
 */
package com.yy.mobile.ui.home;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.plugin.main.R;

public enum HomeTabId implements ITabId {
    MOBILELIVE("/Me/Home", R.string.mobilelive, R.drawable.bg_mobile_live_tab),
    DISCOVER("/Discovery/Home", R.string.discovery, R.drawable.main_tab_interact),
    ME("/Me/Home", R.string.my, R.drawable.main_tab_profile),
    SMALLVIDEO("/TinyVideo/Home", R.string.small_video, R.drawable.main_tab_small_video),
    MESSAGE("/TinyVideo/MESSAGE", R.string.small_video_message, R.drawable.main_tab_message),
    TASK("/TinyVideo/TASK", R.string.small_video_task, R.drawable.main_tab_task);

    private int fragmentNameId;
    private int drawableId;
    private String Id;
    private Class<? extends Fragment> mFragment;


    /**
     * The second argument is a string resource and is stored as fragmentNameId.
     */
    HomeTabId(String Id,@StringRes int layout,@DrawableRes int drawableId) {
        this.Id = Id;
        this.fragmentNameId = layout;
        this.drawableId = drawableId;
    }

    @Override
    public int getFragmentNameId() {
        return fragmentNameId;
    }

    @Override
    public int getDrawableId() {
        return drawableId;
    }

    @Override
    public String getId() {
        return Id;
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        // If routing fails, the stack trace is printed and null is returned. mFragment stays null,
        // so the next call tries again.
        if (mFragment == null) {
            Postcard card = null;
            try {
                card = ARouter.getInstance().build(getId());
                LogisticsCenter.completion(card);
            } catch (NoRouteFoundException e) {
                e.printStackTrace();
            } catch (HandlerException e) {
                e.printStackTrace();
            }
            if (card!=null) {
                mFragment = (Class) card.getDestination();
            }
        }
        return mFragment;

    }

    /**
     * Uses a prefix match in declaration order, so "/TinyVideo/TASK/x" gives TASK. A path that
     * matches no route returns null.
     */
    public static HomeTabId getTabId(String path) {
        for (HomeTabId fragmentTag : HomeTabId.values()) {
            if (path.startsWith(fragmentTag.getId()))
                return fragmentTag;
        }
        return null;
    }

}
