package com.yy.mobile.ui.basicchanneltemplate;

/**
 * 处理返回事件
 */

public interface BackPressedListener {
    /**
     * @return false do Activity.onBackPress()
     */
    boolean onBackPressed();
    /**
     * Both hooks must be implemented. The dispatcher decides when each is asked.
     */
    boolean onPreBackPressed();
}
