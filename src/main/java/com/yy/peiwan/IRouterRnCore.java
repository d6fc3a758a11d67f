/*
 * Navigation contract made of argument-free commands that each open one page and return no result
 * or callback.
 */
package com.yy.peiwan;

import com.garvato.core.IBaseCore;

public interface IRouterRnCore extends IBaseCore {

    void toBalancePage();

    void toCouponPage();

    void toGainsPage();

    void toOrderHistoryPage();

    void toSkillManagerPage();

    void toSettingPage();

    void toChatRoomPage();

    void toPersonalPage();

    void toGradeDescPage();

    void toJoinPeiPeiPage();

}
