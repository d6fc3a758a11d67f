/*
 * Callback fired by ImTipsCoreImpl with each tip message it builds.
 */
package com.yy.core.im;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.beardb.bean.Im1v1MsgInfo;

public interface ImTipsNotify extends NotificationObserver {
    void onAddMsgTip(Im1v1MsgInfo msg);
}
