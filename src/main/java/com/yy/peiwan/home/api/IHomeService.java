package com.yy.peiwan.home.api;

import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;
import com.yy.peiwan.home.module.HomeTopicChangeRes;

import io.reactivex.Observable;

/**
 * Unlike the Retrofit interfaces beside it, this call is described by SmartUri ids and named
 * SmartParam values rather than a URL.
 */
public interface IHomeService {
    /**
     * 换一换
     */
    @SmartUri(serverId = 101, reqUri = 404, rspUri = 405)
    Observable<HomeTopicChangeRes> fetchTopicChange(@SmartParam(name = "id") long id, @SmartParam(name = "position") int position, @SmartParam(name = "pf") int pf, @SmartParam(name = "version") String version);
}
