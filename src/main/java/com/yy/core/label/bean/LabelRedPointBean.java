/*
 * Response body that adds only status to the common BaseEntity fields; 1 is the value that shows
 * the dot.
 */
package com.yy.core.label.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

/**
 * Whether the label entry shows a red dot: status 1 when labels changed since the version asked with.
 */
@DontProguardClass
public class LabelRedPointBean extends BaseEntity {
    public int status;
}
