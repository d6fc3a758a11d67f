/*
 * View contract with one callback that sets send-button visibility from an authority id.
 */
package com.yy.peiwan.moment;

import com.yy.peiwan.baseui.mvp.PresenterView;

/**
 * 动态列表页面
 */

public interface IMomentActivity extends PresenterView{
    void setSendButtonVisible(int authId);
}
