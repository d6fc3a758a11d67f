/*
 * Lets a child report its scroll position to NewCustomScrollView, which uses it when deciding
 * whether to intercept touches.
 */
package com.yy.mobile.ui.widget;

import com.yy.mobile.constant.Enums;

public interface NewCustomScrollViewChildListener {
    public void setScrollPos(Enums.SCROLL_POS scrollPos);
}
