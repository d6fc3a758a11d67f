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

    /**
     * Each call uses max type 101 with a paired request and response min type, and the response is
     * the request plus one.
     */
    @SmartUri(maxType = 101, reqMinType = 1000, rspMinType = 1001)
    Observable<TagListEntity> getTagList(@SmartParam(name = "categoryId") long categoryId, @SmartParam(name = "filterSex") int sex);

    @SmartUri(maxType = 101, reqMinType = 556, rspMinType = 557)
    Observable<CategoryBannerRes> getCategoryBanner(@SmartParam(name = "categoryId") long categoryId);

    @SmartUri(maxType = 101, reqMinType = 971, rspMinType = 972)
    Observable<AllOfficialCategoryBean> getAllOfficialCategories(@SmartParam(name = "version") String version);

    /**
     * Plain HTTP GET to a full URL given by the caller, not a SmartUri call.
     */
    @GET
    Observable<List<MainBannerBean>> getMainBanners(@Url() String mainBannerUrl);
}
