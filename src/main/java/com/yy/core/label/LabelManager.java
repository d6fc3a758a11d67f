/*
 * Tracks the logged-in account's label red-dot flags. refreshRedPoint asks the server for
 * red-point status on an IO thread, and on the main thread it stores two boolean preferences when
 * the status is 1. It then notifies ILabelSettingClient observers through onRedDotStatus. The
 * getters read the same preference keys, so observers read the updated flags inside that callback.
 * Keys are suffixed with the uid, so each account has its own flags, which default to false.
 */
package com.yy.core.label;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.label.bean.LabelRedPointBean;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

/**
 *  description : 标签
 */
public class LabelManager {

    private static final String TAG = LabelManager.class.getSimpleName();

    private static LabelManager instance = null;

    /**
     * Created on the first call and reused afterwards.
     */
    public static LabelManager getInstance() {
        if (instance == null) {
            instance = new LabelManager();
        }
        return instance;
    }

    public void refreshRedPoint() {
        // Nothing is fetched and no observer is notified unless auto-login is enabled.
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            // The app's version string is sent as the "version" parameter.
            String ver = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).toVersionString();
            SmartFlyper.getInstance().createProxy(ILabelSettingService.class).fetchLabelRedPoint(ver)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartObserverResult() {
                        @Override
                        public void onNext(@Nullable Object o) {
                            handleRedPointBean((LabelRedPointBean) o);
                        }

                        public void handleRedPointBean(@Nullable LabelRedPointBean baseEntity) {
                            if (baseEntity != null) {
                                MLog.info(TAG, "skillLabelRedPoint " + baseEntity.status);
                                // Only status 1 sets the flags. Nothing here writes false, so any
                                // other status leaves the stored flags as they were.
                                boolean needShow = baseEntity.status == 1;
                                if (needShow) {
                                    setSkillRedPointShown(needShow);
                                    setLabelTipShown(needShow);
                                }
                                // Observers are notified for every non-null response, whether or
                                // not the flags changed.
                                NotificationCenter.INSTANCE.getObserver(ILabelSettingClient.class).onRedDotStatus();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // Only the throwable's cause is logged, and that cause can be null.
                            MLog.error(TAG, "skillLabelRedPoint e = " + throwable.getCause());
                        }
                    });
        }
    }

    public void setSkillRedPointShown(boolean flag) {
        // The uid is appended to the key, so the value read or written follows whichever account
        // is current.
        CommonPref.getInstance().putBoolean("key_is_show_skill_red_point" + AuthCore.getInstance().getUid(), flag);
    }

    public boolean isSkillRedPointShown() {
        return CommonPref.getInstance().getBoolean("key_is_show_skill_red_point" + AuthCore.getInstance().getUid(), false);
    }

    public void setLabelTipShown(boolean flag) {
        CommonPref.getInstance().putBoolean("key_is_show_label_tip" + AuthCore.getInstance().getUid(), flag);
    }

    public boolean isLabelTipShown() {
        return CommonPref.getInstance().getBoolean("key_is_show_label_tip" + AuthCore.getInstance().getUid(), false);
    }
}
