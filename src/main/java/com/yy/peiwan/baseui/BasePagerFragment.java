/*
 * Defers a page's first load until the activity is created and the page is visible, in either
 * order, then calls onLazyLoad once; tryLazyLoad(true) forces another call and marks it loaded.
 */
package com.yy.peiwan.baseui;

import android.os.Bundle;

public class BasePagerFragment extends BaseMainFragment {

    protected boolean userVisible;
    protected boolean activityCreated;

    protected boolean lazyLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        tryLazyLoad(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        tryLazyLoad(false);
    }

    protected final void tryLazyLoad(boolean true_only) {
        if ((!lazyLoaded && activityCreated && userVisible) || true_only) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    public void onLazyLoad() {
    }

}
