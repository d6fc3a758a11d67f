/*
 * View callbacks for a request's outcome: the BaseEntity result on success, or the Throwable on
 * failure.
 */
package com.yy.peiwan.moment;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IDynamicActivity extends PresenterView{

    void onDynamicSuccess(BaseEntity result);

    void onDynamicError(Throwable error);
}
