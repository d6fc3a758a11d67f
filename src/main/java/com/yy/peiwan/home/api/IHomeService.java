/*
 * Declares one request, tagged with the SmartUri max, minReq and minRsp numbers, that sends id,
 * position, pf and version as named parameters and emits a HomeTopicChangeRes.
 */
package com.yy.peiwan.home.api;

import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;
import com.yy.peiwan.home.module.HomeTopicChangeRes;

import io.reactivex.Observable;

public interface IHomeService {
    /**
     * 换一换
     */
    @SmartUri(max = 101, minReq = 404, minRsp = 405)
    Observable<HomeTopicChangeRes> fetchTopicChange(@SmartParam("id") long id, @SmartParam("position") int position, @SmartParam("pf") int pf, @SmartParam("version") String version);
}
