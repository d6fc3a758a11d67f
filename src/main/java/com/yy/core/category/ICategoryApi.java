/*
 * Declares the category requests. The first three are routed by SmartUri under max type 101, the
 * same value as CategoryProtocol's categoryMaxType, each with its own request and response min
 * type, and send their arguments as named SmartParam values. Every method returns an RxJava
 * Observable of the parsed result.
 */
package com.yy.core.category;

import com.yy.core.category.bean.AllOfficialCategoryBean;
import com.yy.core.category.bean.CategoryBannerRes;
import com.yy.core.category.bean.MainBannerBean;
import com.yy.core.category.bean.TagListEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ICategoryApi {

    @SmartUri(max = 101, minReq = 1000, minRsp = 1001)
    Observable<TagListEntity> getTagList(@SmartParam("categoryId") long categoryId, @SmartParam("filterSex") int sex);

    @SmartUri(max = 101, minReq = 556, minRsp = 557)
    Observable<CategoryBannerRes> getCategoryBanner(@SmartParam("categoryId") long categoryId);

    @SmartUri(max = 101, minReq = 971, minRsp = 972)
    Observable<AllOfficialCategoryBean> getAllOfficialCategories(@SmartParam("version") String version);

    @GET
    Observable<List<MainBannerBean>> getMainBanners(@Url() String mainBannerUrl);
}
