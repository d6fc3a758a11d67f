/*
 * Plain public-field holder for one user's grade, filled from GradeInfoRes.data and cached by
 * GradeCoreImpl.
 */
package com.yy.core.grade.bean;

import com.yy.common.util.DontProguardClass;

/**
 * The user's grade: its level, the score reached and the score the next level needs.
 */
@DontProguardClass
public class GradeInfo {
    public int currentLevel;
    public int score;
    public int nextScore;
}
