/*
 * Sends share-panel statistics. Both public calls go through report, which tags the
 * "ShareComponent" event with a click or success label. It stores the channel code under key1 and
 * the source page, as text, under key2, and reports the event against the current user's id.
 */
package com.yy.mobile.ui.mobilelive;

import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;

/**
 * Reports the share panel's use: which channel was tapped (the channel code, "04" for QQ, "06" for
 * a copied link ...) from which page (the source), and which shares went through.
 */
public final class ShareComponentConfig {

    public static final String EVENT_SHARE = "ShareComponent";
    public static final String LABEL_CLICK = "click";
    public static final String LABEL_SUCCESS = "success";

    private ShareComponentConfig() {
    }

    public static void reportShareClick(String channelCode, int source) {
        report(LABEL_CLICK, channelCode, source);
    }

    public static void reportShareSuccess(String channelCode, int source) {
        report(LABEL_SUCCESS, channelCode, source);
    }

    private static void report(String label, String channelCode, int source) {
        // When no statistics core is registered, the call returns and the event is dropped without
        // an error, so callers need no check of their own.
        IHiidoStatisticCore statistic = CoreFactory.getCore(IHiidoStatisticCore.class);
        if (statistic == null) {
            return;
        }
        Property property = new Property();
        property.putString("key1", channelCode);
        // The source number is sent as a string, so source 3 is reported as "3".
        property.putString("key2", String.valueOf(source));
        statistic.reportEvent(LoginUtil.getCurrentUserId(), EVENT_SHARE, label, property);
    }
}
