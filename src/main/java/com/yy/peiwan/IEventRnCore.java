/*
 * Client interface that pairs each event-name constant with a same-named handler that notification
 * dispatch can invoke.
 */
package com.yy.peiwan;

import com.garvato.core.ICoreClient;

public interface IEventRnCore extends ICoreClient {
    String TAB_ME_VISIBLE_CHANGED_EVENT = "onTabMeVisibleChanged";
    void onTabMeVisibleChanged(boolean show);

    String PAGE_ERROR_EVENT = "onPageError";
    void onPageError(String pageName);

}
