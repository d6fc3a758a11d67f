/*
 * Receives tag events: a tag toggled, shown or hidden, given a new count, or removed.
 */
package com.yy.mobile.ui.profile.personal.favorite;

public interface IMySmallVideoActionCallBack {
    void onTagToggled(String tag, boolean isAdd);

    void onTagStateChanged(String tag, boolean hasShow);

    void onTagCountChanged(String tag, int count, boolean forceNotifyCount);

    void onTagRemoved(String tag);
}
