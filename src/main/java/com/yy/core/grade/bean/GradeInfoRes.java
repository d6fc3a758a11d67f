/*
 * Response wrapper whose success check comes from BaseEntity; GradeCoreImpl reads data only when
 * that check passes.
 */
package com.yy.core.grade.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

/**
 * The server's answer to a grade request.
 */
@DontProguardClass
public class GradeInfoRes extends BaseEntity {
    public GradeInfo data;
}
