/*
 * Click handler for a follow button on a home item. A logged-out user is sent to login. Following
 * oneself shows a toast instead. Otherwise the user subscribes to the item's uid, and a nav
 * statistics event is reported with the line's id.
 */
package com.yy.mobile.ui.home;

import android.view.View;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.subscribe.ISubscribeCore;

class LivingHomeAdapterFollowListener implements View.OnClickListener {
    final LivingHomeAdapter adapter;
    final HomeItemInfo info;
    final LineData data;
    /**
     * Holds the same reference as info, and onClick reads only this field.
     */
    HomeItemInfo itemInfo;
    LivingHomeAdapterFollowListener(LivingHomeAdapter adapter, HomeItemInfo info, LineData data){
        this.adapter = adapter;
        this.info = info;
        this.data = data;
        itemInfo = this.info;
    }

    @Override
    public void onClick(View v) {
        if(!LoginUtil.isLoggedIn()) {
            NavigationUtils.toLoginWithFlags(adapter.context, true, false);
        } else if(LoginUtil.getCurrentUserId() == itemInfo.uid){
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.living_attention_self_tips), Toast.LENGTH_SHORT).show();

        } else {
            //subscribe
            CoreFactory.getCore(ISubscribeCore.class).subscribe(itemInfo.uid);
            // Reported only after a subscribe call, with event id 1009, label "0005" and the line
            // data's id.
            LivingStatisticUtils.reportNavEvent(adapter.navInfo, adapter.navItem, 1009, data.id, "0005");
        }
    }
}
