/*
 * Sends a statistics event each time a child view of a RecyclerView is attached to the window. The
 * item's position is read from the view's tag, and the list entry at that position supplies the
 * uid. Detach events are only logged.
 */
package com.yy.mobile.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.List;

class LivingHomeAdapterAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    final LivingHomeAdapter adapter;
    final List items;
    final int position;

    LivingHomeAdapterAttachListener(LivingHomeAdapter adapter, List items, int position){
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        //record in call statics
        Object object = view.getTag();
        // Views without an Integer tag are ignored. The tag must index into items, and the entry
        // there must be a HomeItemInfo, or the lookup or the cast throws.
        if(object instanceof Integer) {
            Integer position = (Integer)object;
            HomeItemInfo itemInfo = (HomeItemInfo)items.get(position);
            Property extValue = new Property();
            // Key1 carries the one-based position, so the first item reports "1", and key2 carries
            // the item's uid.
            extValue.putString("key1", String.valueOf(position + 1));
            extValue.putString("key2", String.valueOf(itemInfo.uid));
            MLog.debug("LivingHomeAdapter", "talk statistic key1=" + String.valueOf(position + 1) + ", key2 = " + String.valueOf(itemInfo.uid));
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50002", "0008", extValue);

            MLog.debug("goldSlipHListView", "onChildViewAttachedToWindow : position="+position);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // Logs the position given to the constructor, not the detached view's tag, so every child
        // logs the same number.
        MLog.debug("goldSlipHListView", "onChildViewDetachedFromWindow : position="+position);
    }
}
