/*
 * Observer SuggestCore notifies after a feedback attempt ends, whether uploaded, failed or
 * skipped.
 */
package com.yy.core.setting;

import com.yy.common.notification.NotificationObserver;

public interface ISuggestClient extends NotificationObserver {
    void onSendFeedback();
}
