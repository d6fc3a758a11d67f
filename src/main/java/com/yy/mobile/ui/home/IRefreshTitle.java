/*
 * Callback that refreshes a title from a topic detail feature banner holder.
 */
package com.yy.mobile.ui.home;

import com.yy.mobile.ui.home.navto.TopicDetailFragment;

public interface IRefreshTitle {
    void refreshTitle(TopicDetailFragment.FeatureBannerHolder featureBannerHolder);
}
