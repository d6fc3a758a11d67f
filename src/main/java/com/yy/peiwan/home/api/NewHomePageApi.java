/*
 * Retrofit GET endpoints for the newer home page: category pages, the full home feed, more home
 * data, hot recommendations and recommended companions. Each takes its complete URL, query
 * included, from the caller.
 */
package com.yy.peiwan.home.api;

import com.yy.core.home.MoreHomeData;
import com.yy.core.home.NewHomeRes;
import com.yy.peiwan.home.module.CategoryPageResult;
import com.yy.peiwan.home.module.HotRecommendResult;
import com.yy.peiwan.home.module.RecommendPeiRsp;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 首页接口
 */
public interface NewHomePageApi {
	@GET
	Observable<CategoryPageResult> fetchCategoryPageResult(@Url String url);

	@GET
	Observable<NewHomeRes> fetchNewHome(@Url String url);

	@GET
	Observable<MoreHomeData> fetchMoreHome(@Url String url);

	/**
	 * Returns the same type as fetchCategoryPageResult; the two differ only by the URL the caller
	 * passes.
	 */
	@GET
	Observable<CategoryPageResult> fetchCategoryPage(@Url String url);

	@GET
	Observable<HotRecommendResult> fetchHotRecommend(@Url String url);

	@GET
	Observable<RecommendPeiRsp> fetchRecommendPei(@Url String url);


}
