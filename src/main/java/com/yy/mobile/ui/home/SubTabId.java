/*
 * Enumerates sub-tabs, each pairing an ARouter path with a title string resource, and resolves
 * each path lazily to the Fragment class registered for it; getTabId maps a full path back to its
 * tab by prefix.
 */
package com.yy.mobile.ui.home;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.plugin.main.R;

/**
 * The tabs inside a main-screen tab (the discovery page's tabs, the live page's video tabs), each
 * a route to its fragment. Their titles normally come with the server's tab settings.
 */
public enum SubTabId implements ITabId {
    DISCOVERNEAR("/Nearby/Home", R.string.discovery),
    WOLF("/Discovery/Wolf", R.string.discovery),
    MORE("/Discovery/More", R.string.discovery),
    PLAYTOGETHER("/Discovery/PlayTogether", R.string.discovery),
    VIDEOMUSIC("/Video/Music", R.string.discovery),
    VIDEOSQUARE("/Video/Square", R.string.discovery),
    WEBVIEW("/Web/Features", R.string.yy_web_title);

    private final String id;
    private final int fragmentNameId;
    /**
     * Cached destination class. Enum constants are single instances, so one successful lookup
     * serves every caller.
     */
    private Class<? extends Fragment> fragment;

    SubTabId(String id, int fragmentNameId) {
        this.id = id;
        this.fragmentNameId = fragmentNameId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getFragmentNameId() {
        return fragmentNameId;
    }

    @Override
    public int getDrawableId() {
        return 0;
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        if (fragment == null) {
            try {
                Postcard card = ARouter.getInstance().build(id);
                // Fills the postcard from the route table, setting its destination; an unknown
                // path throws NoRouteFoundException.
                LogisticsCenter.completion(card);
                fragment = (Class) card.getDestination();
            } catch (NoRouteFoundException | HandlerException e) {
                // Nothing is cached on failure, so the next call looks the route up again.
                return null;
            }
        }
        return fragment;
    }

    /** The tab whose route the path starts with, or null. */
    public static SubTabId getTabId(String path) {
        for (SubTabId tab : values()) {
            // Prefix match in declaration order: "/Video/Music/42" returns VIDEOMUSIC. A null path
            // throws NullPointerException.
            if (path.startsWith(tab.id)) {
                return tab;
            }
        }
        return null;
    }
}
