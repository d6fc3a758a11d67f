/*
 * Retrofit interface whose single GET takes the full request URL at call time through @Url and
 * emits the parsed DiscoverBeanRes.
 */
package com.yy.core.discover.api;

import com.yy.core.discover.bean.DiscoverBeanRes;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DiscoverApi {

    /**
     * 发现性配置查询
     */
    @GET
    Observable<DiscoverBeanRes> getDiscover(@Url String url);

}
