/*
 * Observer callback of GradeCoreImpl: each successful fetch delivers a map that holds only the
 * requested uid and its grade.
 */
package com.yy.core.grade;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.grade.bean.GradeInfo;

import java.util.Map;

/**
 * Grades as they arrive, by uid.
 */
public interface IGradeNotify extends NotificationObserver {

    void onBatchGradeInfo(Map<Long, GradeInfo> gradeInfos);
}
