/*
 * Notification observer whose only callback reports that a price was set successfully.
 */
package com.yy.peiwan.skill.message;

import com.yy.common.notification.NotificationObserver;

public interface ISkillUi extends NotificationObserver {

    /**
     * 价格设置成功
     */
    void priceSetSucessful();
}
