package com.yy.peiwan.home.api;

import com.yy.core.home.MoreHomeData;
import com.yy.core.home.NewHomeRes;
import com.yy.peiwan.home.module.CategoryPageResult;
import com.yy.peiwan.home.module.HotRecommendResult;
import com.yy.peiwan.home.module.RecommendPeiRsp;

import io.reactivex.dsb;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 首页接口
 */
public interface NewHomePageApi {
	/**
	 * fetchCategoryPageResult and fetchCategoryPage both return CategoryPageResult.
	 * DiscountAreaManager calls the first one, with saleBabysUrl plus its own query string.
	 */
	@GET
	dsb<CategoryPageResult> fetchCategoryPageResult(@Url String url);

	@GET
	dsb<NewHomeRes> fetchNewHome(@Url String url);

	@GET
	dsb<MoreHomeData> fetchMoreHome(@Url String url);

	@GET
	dsb<CategoryPageResult> fetchCategoryPage(@Url String url);

	@GET
	dsb<HotRecommendResult> fetchHotRecommend(@Url String url);

	@GET
	dsb<RecommendPeiRsp> fetchRecommendPei(@Url String url);


}
