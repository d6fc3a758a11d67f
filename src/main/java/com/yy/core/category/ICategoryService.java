/*
 * Declares a call that fetches the banner data for one category id, returned as an Observable.
 */
package com.yy.core.category;

import com.yy.core.category.bean.CategoryBannerRes;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface ICategoryService {
    @SmartUri(max = 101, minReq = 556, minRsp = 557)
    Observable<CategoryBannerRes> getCategoryBanner(@SmartParam("categoryId") long categoryId);
}
