/*
 * Retrofit GET endpoints that take their full address on each call and return the home page result
 * and the hall channel config as RxJava Observables.
 */
package com.yy.peiwan.home.api;

import com.yy.peiwan.home.module.HomeHollConfig;
import com.yy.peiwan.home.module.HomePageResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 首页接口
 */
public interface HomePageApi {
    @GET
    Observable<HomePageResult> fetchHomePage(@Url String url);

    @GET
    Observable<HomeHollConfig> fetchHollConfig(@Url String url);
}
