/*
 * Asks the backend for the user's permission to publish moments and passes the returned result
 * code to the IMomentActivity view, which shows or hides its send button from it.
 */
package com.yy.peiwan.moment.present;

import com.yy.common.mLog.MLog;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.moment.IMomentActivity;
import com.yy.peiwan.moment.IMomentService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

/**
 * 动态主页 presenter
 */
public class MomentPresenter extends BasePresenter<IMomentActivity> {

    public final String TAG = "MomentPresenter";

    /**
     * -1 until a response arrives, then the raw result code from getFollowState.
     */
    public int authority = -1; // 发动态权限

    public int getAuthority() {
        return authority;
    }

    public void loadAuthority(long uid) {
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .getFollowState(uid)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object object) {
                        handleAuthority((BaseEntity) object);
                    }

                    // Skipped when the response is null or the view has detached, so authority
                    // keeps its previous value.
                    public void handleAuthority(@Nullable BaseEntity rsp) {
                        MLog.info(TAG, "getAuthroityRsp rsp =" + (rsp == null ? "null" : rsp));
                        if (rsp != null && getView() != null) {
                            authority = rsp.result;
                            getView().setSendButtonVisible(authority);
                        }
                    }
                });
    }

}
