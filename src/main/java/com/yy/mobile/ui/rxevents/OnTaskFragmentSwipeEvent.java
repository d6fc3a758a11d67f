/*
 * Event whose public, reassignable field holds the tab index given to the constructor.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class OnTaskFragmentSwipeEvent {
    public int index;//tab 的索引
    public OnTaskFragmentSwipeEvent(int index) {
        this.index = index;
    }

}
