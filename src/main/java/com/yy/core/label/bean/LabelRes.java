/*
 * Response body whose label list arrives in the field tag, beside the common BaseEntity fields.
 */
package com.yy.core.label.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;
import java.util.List;

/**
 * The server's answer with the labels of a category.
 */
@DontProguardClass
public class LabelRes extends BaseEntity {
    public List<LabelBean> tag;
}
