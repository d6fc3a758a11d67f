/*
 * Plain grouping holder: beanList holds the labels whose tagTypeId equals this one's, and sequence
 * orders the groups.
 */
package com.yy.core.label.bean;

import com.yy.common.util.DontProguardClass;
import java.util.List;

/**
 * The labels of one type, as the label screen groups them.
 */
@DontProguardClass
public class LabelEntity {
    public long tagTypeId;
    public String tagType;
    public int sequence;
    public List<LabelBean> beanList;
}
