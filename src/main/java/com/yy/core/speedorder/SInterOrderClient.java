/*
 * Observer contract for two order callbacks whose signatures match the balance and
 * service-confirmation methods in SOrderClient.
 */
package com.yy.core.speedorder;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.speedorder.bean.ASureServiceBean;
import com.yy.core.speedorder.bean.UserBalanceBean;

public interface SInterOrderClient extends NotificationObserver {
    void notifyUserBalanceRsp(UserBalanceBean userBalanceBean);
    void notifyASureServiceReq(ASureServiceBean aSureServiceBean);
}
