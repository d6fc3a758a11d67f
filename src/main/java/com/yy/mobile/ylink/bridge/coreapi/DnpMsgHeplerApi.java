/*
 * Abstract bridge that toggles whether received messages may run and signals the UI when a message
 * is tapped.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

public abstract class DnpMsgHeplerApi extends BaseApi{

    /**
     * 设置收到消息后能不能被执行
     */
    public abstract void setMsgAllowListener(boolean isAllow, Context context);

    /**
     * 有消息点击时往界面传递标记
     */
    public abstract void notifyWhenMsgClick();
}
