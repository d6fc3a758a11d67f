/*
 * Event that carries one message-notify control object to be registered or unregistered.
 */
package com.yy.mobile.event.ui;

/**
 * 注册、解除消息通知控制对象
 */
public class RegisterMessageNotifyControl {

    /**
     * 消息通知控制对象
     */
    private IMessageNotifyControl notifyControl;

    /**
     * The control is fixed at construction and has no setter.
     */
    public RegisterMessageNotifyControl(IMessageNotifyControl notifyControl) {
        this.notifyControl = notifyControl;
    }

    public IMessageNotifyControl getNotifyControl() {
        return notifyControl;
    }
}
