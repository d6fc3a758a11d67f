/*
 * Callbacks for a requested user id or a requested moment.
 */
package com.yy.mobile.ui.moment.msgParser;

import com.garvato.core.moment.MomentInfo;

public interface MsgRequestClientTag {
    void onUidRequested(long uid);
    void onMomentRequested(MomentInfo momentInfo);
}
