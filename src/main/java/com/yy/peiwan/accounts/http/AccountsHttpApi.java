/*
 * Retrofit GET calls whose whole address is supplied per call through @Url; each yields an RxJava
 * Observable of the parsed body type.
 */
package com.yy.peiwan.accounts.http;

import com.yy.peiwan.accounts.bean.EmbodySwitchModel;
import com.yy.peiwan.accounts.bean.GainsRspBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AccountsHttpApi {
    @GET
    Observable<GainsRspBean> getGains(@Url String secondUrl);

    @GET
    Observable<EmbodySwitchModel> getEmbodySwitch(@Url String secondUrl);
}
