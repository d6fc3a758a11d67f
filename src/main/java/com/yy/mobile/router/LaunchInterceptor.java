/*
 * ARouter interceptor that records launch source 3 when a postcard's extras flag isFromOtherApp.
 * It then always hands the postcard on, so it never blocks a route.
 */
package com.yy.mobile.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garvato.core.lanch.LanchStatistic;

@Interceptor(priority = 1)
public class LaunchInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // getBoolean returns false when the key is absent, so ordinary navigations are not
        // recorded.
        if (postcard.getExtras().getBoolean("isFromOtherApp")) {
            LanchStatistic.saveLaunchSource(3, 0L);
        }

        callback.onContinue(postcard);
    }
}
