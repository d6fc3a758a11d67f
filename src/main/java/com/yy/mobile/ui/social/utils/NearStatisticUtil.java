/*
 * Builds and sends analytics events for the nearby and game-play screens. Each method fills a
 * Property with string values under keys such as key1 and key2, and most of them log those values.
 * The property is then passed, with the current user id and a fixed pair of event codes, to the
 * statistic core taken from CoreFactory. The methods share no state and can be called in any
 * order.
 */
package com.yy.mobile.ui.social.utils;

import android.text.TextUtils;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.social.data.LiveItemInfo;
import com.garvato.core.social.data.PlayEntry;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class NearStatisticUtil {
    /**
     * 附近模块上报信息
     */
    public static void reportNearLiveInfo(LiveItemInfo liveItem) {
        Property property = new Property();
        // Every numeric field is sent as its decimal string through String.valueOf; for example, a
        // pos of 2 becomes "2".
        property.putString("key1", String.valueOf(liveItem.sid));
        property.putString("key2", String.valueOf(liveItem.uid));
        property.putString("key3", String.valueOf(liveItem.pos));
        property.putString("key4", String.valueOf(liveItem.distance));
        // No key5 is written. key6 is a flag: "1" when the item has a tag, and "0" when the tag is
        // null or empty.
        property.putString("key6", TextUtils.isEmpty(liveItem.tag) ? "0" : "1");

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "52301",
                "0002", property);
    }

    public static void reportPlayEntryLoad(PlayEntry data) {
        Property prop = new Property();
        // One event is sent per item, using a single reused Property whose key1 is overwritten
        // with each item's business before that item is reported. An empty items list sends
        // nothing.
        for (PlayEntry.Data item : data.items) {
            prop.putString("key1", item.business);
            Logger2.info("jdoe", "[playEntryLoadEvent] key1 = " + item.business);

            // The core is looked up again on every pass of the loop, once for each item reported.
            IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
            core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                    "0007", prop);
        }
    }

    public static void reportPlayEntryClick(PlayEntry.Data data) {
        Property prop = new Property();
        prop.putString("key1", data.business);
        Logger2.info("jdoe", "[playEntryClickEvent] key1 = " + data.business);

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                "0008", prop);
    }

    public static void reportPlayEntryNearLoading(LiveItemInfo liveItemInfo) {
        Property prop = new Property();
        // These near-loading events carry the item's id, not the sid used by reportNearLiveInfo,
        // together with its list position.
        prop.putString("key1", String.valueOf(liveItemInfo.id));
        prop.putString("key2", String.valueOf(liveItemInfo.pos));
        Logger2.info("jdoe", "[playEntryNearLoadingEvent] key1 = " + String.valueOf(liveItemInfo.id) + ", key2 = " + String.valueOf(liveItemInfo.pos));

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                "0009", prop);
    }

    public static void reportPlayEntryNearClick(LiveItemInfo liveItemInfo) {
        Property prop = new Property();
        prop.putString("key1", String.valueOf(liveItemInfo.id));
        prop.putString("key2", String.valueOf(liveItemInfo.pos));
        Logger2.info("jdoe", "[playEntryNearClickEvent] key1 = " + String.valueOf(liveItemInfo.id) + ", key2 = " + String.valueOf(liveItemInfo.pos));

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                "0010", prop);
    }

    public static void reportGamePlayLoading(String businessId) {
        Property prop = new Property();
        // String.valueOf turns a null businessId into the text "null" instead of throwing, so the
        // event is still sent.
        prop.putString("key1", String.valueOf(businessId));
        Logger2.info("jdoe", "[gamePlayLoadingEvent] key1 = " + businessId);

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                "0011", prop);
    }

    public static void reportGamePlayLiveClick(String businessId, int pos) {
        Property prop = new Property();
        prop.putString("key1", String.valueOf(businessId));
        // The position goes out as key2 in decimal form; for example, 3 becomes "3".
        prop.putString("key2", String.valueOf(pos));
        Logger2.info("jdoe", "[gamePlayLiveClickEvent] key1 = " + businessId + ", key2 = " + String.valueOf(pos));

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                "0012", prop);
    }

    public static void reportGamePlayActionClick(String businessId) {
        Property prop = new Property();
        prop.putString("key1", String.valueOf(businessId));
        Logger2.info("jdoe", "[gamePlayActionClickEvent] key1 = " + businessId);

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                "0013", prop);
    }

    /**
     * Same as reportGamePlayActionClick except for the added key2 position and its own event code.
     * The title adapter calls this with the title id as the position.
     */
    public static void reportGamePlayActionClickWithPosition(String businessId, int position) {
        Property prop = new Property();
        prop.putString("key1", String.valueOf(businessId));
        prop.putString("key2", String.valueOf(position));
        // The log label matches the one used by the variant without a position, so in logs the two
        // can be told apart only by whether key2 appears.
        Logger2.info("jdoe", "[gamePlayActionClickEvent] key1 = " + businessId + ", key2 = " + String.valueOf(position));

        IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
        core.reportEvent(LoginUtil.getCurrentUserId(), "50018",
                "0014", prop);
    }
}
