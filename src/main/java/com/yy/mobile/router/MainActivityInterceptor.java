/*
 * ARouter interceptor that stops a navigation when its extras hold a link starting with a fixed
 * home route while the last tracked activity is known and is not MainActivity. Every other
 * navigation is passed on unchanged.
 */
package com.yy.mobile.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.yy.mobile.util.StringHelper;
import com.yy.mobile.ui.activity.GlobalActivityManager;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.util.log.Logger2;

/**
 * 业务逻辑拦截
 */
@Interceptor(priority = 2)
public class MainActivityInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Postcards without extras skip the check and continue.
        if (postcard.getExtras() != null) {
            String liveRoomGangup = postcard.getExtras().getString("NTeRQWvye18AkPd6G");
            if (!StringHelper.isEmpty(liveRoomGangup) && liveRoomGangup.startsWith("garvato://YY5LiveIndex/Home")) {
                // A null last activity class also lets routing continue, so only a known,
                // different screen blocks it.
                if (GlobalActivityManager.INSTANCE.getLastActivityClass() != null && GlobalActivityManager.INSTANCE.getLastActivityClass() != MainActivity.class) {
                    Logger2.info(this, "MainActivityInterceptor onInterrupt:" + liveRoomGangup);
                    callback.onInterrupt(new Exception("Bussiness Interrupt"));
                    // Returning here keeps onContinue from also being called after the interrupt.
                    return;
                }
            }
        }
        // Reached when extras are missing, the link is empty or has another prefix, or
        // MainActivity is last.
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {

    }
}
