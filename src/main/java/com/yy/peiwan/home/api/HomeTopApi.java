package com.yy.peiwan.home.api;

import com.yy.peiwan.home.module.HomeMoreNavConfig;
import com.yy.peiwan.home.module.HomeNavConfig;
import com.yy.peiwan.home.module.HomeTopCategoryRes;

import io.reactivex.dsb;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HomeTopApi {

    @GET
    dsb<HomeTopCategoryRes> fetchTopCategories(@Url String url);

	@GET
	dsb<HomeNavConfig> fetchNavConfig(@Url String url);

    @GET
    dsb<HomeMoreNavConfig> fetchMoreNavConfig(@Url String url);
}
