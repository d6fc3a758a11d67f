/*
 * Lets a host show, hide, refresh and relabel string-keyed tags, and register their callback.
 */
package com.yy.mobile.ui.profile.personal.favorite;

public interface IMySmallVideoAction {
    void refreshTag(String tag);

    void setTagState(String tag, boolean hasShow);

    void showTag(String tag);

    void dismissTag(String tag);

    void setTagText(String tag, String tagText);

    void setCallBack(IMySmallVideoActionCallBack callBack);
}
