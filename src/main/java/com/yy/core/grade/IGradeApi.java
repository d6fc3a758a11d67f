/*
 * Declares the grade request that SmartFlyper turns into a proxy: getGradeInfo sends the uid under
 * the SmartUri numbers and emits the decoded response.
 */
package com.yy.core.grade;

import com.yy.core.grade.bean.GradeInfoRes;
import com.yy.core.yyp.smart.anotation.SmartParam;
import com.yy.core.yyp.smart.anotation.SmartUri;

import io.reactivex.Observable;

/**
 * The grade requests of the server.
 */
public interface IGradeApi {

    @SmartUri(max = 101, minReq = 1701, minRsp = 1702)
    Observable<GradeInfoRes> getGradeInfo(@SmartParam("uid") long uid);
}
