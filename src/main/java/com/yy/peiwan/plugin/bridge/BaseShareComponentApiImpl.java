/*
 * Reports two share events to the Hiido statistics core under the same event id "52101";
 * shareTypeStatic and shareSuccessStatic differ only in the sub-id they send, "0001" or "0002".
 */
package com.yy.peiwan.plugin.bridge;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ylink.bridge.coreapi.BaseShareComponentApi;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class BaseShareComponentApiImpl extends BaseShareComponentApi{

    @Override
    public void shareTypeStatic(String s, int lineId) {
        Property property = new Property();

        // "" + lineId turns the id into decimal text, so lineId 7 is stored as "7" under key1; s
        // goes under key2 unchanged.
        property.putString("key1", "" + lineId);
        property.putString("key2", s);
        // The uid is read from LoginUtil at the moment of reporting, so the event belongs to
        // whoever is logged in when the call is made.
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "52101", "0001", property);
    }

    @Override
    public void shareSuccessStatic(String s, int lineId) {
        Property property = new Property();

        property.putString("key1", "" + lineId);
        property.putString("key2", s);
        ICoreManagerBase.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "52101", "0002", property);
    }

}
