/*
 * Reports a statistics event for the current user through the IHiidoStatisticCore obtained from
 * ICoreManagerBase.
 */
package com.yy.mobile.ui.utils;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.io.Serializable;

public class HiidoStatisticUtils {
    public static void reportStatistic(String eventId, String label, Serializable serializable) {
        // A null extra selects the plain reportEvent call; otherwise the extra goes along through
        // reportEventWithExtra.
        if (serializable == null)
            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), eventId, label);
        else
            ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEventWithExtra(LoginUtil.getCurrentUserId(), eventId, label, serializable);
    }
}
