/*
 * Keeps a recharge on/off flag that starts enabled and is refreshed from the server: loadSwitch
 * issues a GET to UrlConstants.PAY_SWITCH_URL on an IO scheduler, and the response handled on the
 * main thread sets the flag that isEnabled returns. A flag of 1 enables recharge and any other
 * value disables it; a null body or data, or an error, leaves the last value.
 */
package com.yy.core.pay;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpObserver;
import com.yy.core.consts.UrlConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 充值开关
 */

public class PaySwitch implements IPaySwitch {

    /**
     * True until a response says otherwise, so recharge is allowed before or without a successful
     * load.
     */
    private boolean enabled = true;

    public static class Holder {
        /**
         * Built once when Holder is initialized; getInstance returns this field.
         */
        public static IPaySwitch instance = new PaySwitch();
    }

    public static IPaySwitch getInstance() {
        return Holder.instance;
    }

    @Override
    public void loadSwitch() {
        HttpApiFactory.getInstance().create(PayEntrySwitApi.class).getSwitch(UrlConstants.PAY_SWITCH_URL).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<PaySwitchModel>() {
                    @Override
                    public void onSuccess(PaySwitchModel o) {
                        handleModel((PaySwitchModel) o);
                    }

                    public void handleModel(PaySwitchModel model) {
                        if (model != null && model.data != null) {
                            enabled = model.data.flag == 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }


    interface PayEntrySwitApi{
        @GET
        Observable<PaySwitchModel> getSwitch(@Url String url);
    }

    private class PaySwitchModel implements Serializable {

        private static final long serialVersionUID = 1422451351295585807L;

        PaySwitchData data;
    }

    private class PaySwitchData implements Serializable {

        private static final long serialVersionUID = -8335805471468708920L;
        int flag;
    }
}
