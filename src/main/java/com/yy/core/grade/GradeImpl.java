/*
 * Implements the bridge's GradeApi by passing getGradeInfo to the GradeCoreImpl singleton, so it
 * returns only grades already fetched and stored.
 */
package com.yy.core.grade;

import com.yy.core.grade.bean.GradeInfo;
import com.yy.mobile.ylink.bridge.coreapi.GradeApi;

/**
 * The grade bridge the second app offers the host.
 */
public class GradeImpl extends GradeApi {

    @Override
    public GradeInfo getGradeInfo(long uid) {
        return GradeCoreImpl.getInstance().getGradeInfo(uid);
    }
}
