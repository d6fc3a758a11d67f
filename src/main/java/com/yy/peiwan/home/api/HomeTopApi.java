/*
 * Retrofit GET endpoints, each given its complete URL at call time, that fetch the top category
 * list, the navigation tab config and the extended navigation config as Observables.
 */
package com.yy.peiwan.home.api;

import com.yy.peiwan.home.module.HomeMoreNavConfig;
import com.yy.peiwan.home.module.HomeNavConfig;
import com.yy.peiwan.home.module.HomeTopCategoryRes;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HomeTopApi {

    @GET
    Observable<HomeTopCategoryRes> fetchTopCategories(@Url String url);

	@GET
	Observable<HomeNavConfig> fetchNavConfig(@Url String url);

    @GET
    Observable<HomeMoreNavConfig> fetchMoreNavConfig(@Url String url);
}
