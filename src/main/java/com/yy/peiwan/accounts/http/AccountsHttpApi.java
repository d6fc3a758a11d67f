package com.yy.peiwan.accounts.http;

import com.yy.peiwan.accounts.bean.EmbodySwitchModel;
import com.yy.peiwan.accounts.bean.GainsRspBean;

import io.reactivex.dsb;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface AccountsHttpApi {
    @GET
    dsb<GainsRspBean> getGains(@Url String secondUrl);

    @GET
    dsb<EmbodySwitchModel> getEmbodySwitch(@Url String secondUrl);
}
