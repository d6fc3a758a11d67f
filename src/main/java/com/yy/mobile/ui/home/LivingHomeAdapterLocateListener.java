/*
 * Click handler for the nearby tab's location control. It first shows a toast naming the current
 * location, then asks listening live-core clients on the main thread to show the location chooser
 * with the adapter's listener, and finally reports a statistics event.
 */
package com.yy.mobile.ui.home;

import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.NearTabInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;

class LivingHomeAdapterLocateListener implements View.OnClickListener {
    final LivingHomeAdapter adapter;
    final NearTabInfo info;

    LivingHomeAdapterLocateListener(LivingHomeAdapter adapter, NearTabInfo info){
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        //Toast locate tips
        LivingClientConstant.showLocateTips(adapter.context, info);

        //send client message for show reselect location dialog.
        CoreFactory.getCore(IHandlerCore.class).notifyClientsInMainThread(ILiveCoreClient.class, "showChooseLocateDialog", adapter.listener);
        // Reported on every click, after the dialog request has been posted.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50013", "0001");
    }
}
