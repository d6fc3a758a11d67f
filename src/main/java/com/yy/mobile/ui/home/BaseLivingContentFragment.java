package com.yy.mobile.ui.home;

import com.yy.mobile.ui.widget.pager.PagerFragment;

/**
 * 用于包装我的直播的内容结构
 */
public class BaseLivingContentFragment extends PagerFragment {
    // 事件回调，默认为空实现
    public void onRefreshLivingContent() {

    }

    /**
     * Empty by default; subclasses override to react to network changes.
     */
    public void onNetStateChanged() {

    }

    /**
     * Empty by default; a page with a module nav grid overrides it to list all of its navs.
     */
    public void showMoreNavs() {

    }
}
