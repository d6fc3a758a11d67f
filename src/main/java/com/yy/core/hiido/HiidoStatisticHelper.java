/*
 * Static wrappers that tell the Hiido SDK when a page resumes or pauses, catching and logging any
 * Throwable, plus a lookup of the SDK's device id for the app context.
 */
package com.yy.core.hiido;

import android.app.Activity;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.log.LogUtil;

public class HiidoStatisticHelper {
    private static final String TAG = "HiidoStatisticHelper";
    public static void reportPageStart(long uid, Activity activity) {
        try {
            HiidoSDK.instance().onResume(uid, activity);
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
    }

    public static void reportPageOnFutureResume(Activity activity) {
        try {
            HiidoSDK.instance().onPause(activity, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
    }


    /**
     * Not guarded, so an SDK exception here reaches the caller.
     */
    public static String getSdkId(){
        return HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getContext());
    }

}
