/*
 * Single Retrofit GET endpoint that takes its full URL per call and emits a TypePageResult.
 */
package com.yy.peiwan.home.api;

import com.yy.peiwan.home.module.TypePageResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 首页接口
 */
public interface TypePage {
     @GET
     Observable<TypePageResult> fetchTypePage(@Url String url);
}
