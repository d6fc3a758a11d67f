/*
 * Declares a call that fetches the tag list for a category filtered by a sex value, returned as an
 * Observable, with its protocol numbers given by @SmartUri.
 */
package com.yy.core.category;

import com.yy.core.category.bean.TagListEntity;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

public interface ICategoryFilter {
    @SmartUri(max = 101, minReq = 1000, minRsp = 1001)
    Observable<TagListEntity> getFilteredTags(@SmartParam("categoryId") long categoryId,
                                       @SmartParam("filterSex") int filterSex);
}
