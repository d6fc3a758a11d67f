/*
 * Abstract bridge that returns the grade info of a user by uid.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.core.grade.bean.GradeInfo;

public abstract class GradeApi extends BaseApi {
    public abstract GradeInfo getGradeInfo(long uid);
}
