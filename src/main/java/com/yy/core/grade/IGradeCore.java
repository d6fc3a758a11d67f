/*
 * requestGradeInfo starts a fetch whose result later becomes readable through getGradeInfo and
 * getCachedGradeInfo.
 */
package com.yy.core.grade;

import com.yy.core.grade.bean.GradeInfo;

/**
 * The users' grades: asked from the server, kept once known.
 */
public interface IGradeCore {

    void requestGradeInfo(long uid);

    /** The grade known for the user; null until it came. */
    GradeInfo getGradeInfo(long uid);

    GradeInfo getCachedGradeInfo(long uid);
}
