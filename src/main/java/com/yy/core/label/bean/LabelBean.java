/*
 * Plain and Serializable, so it can travel in an Intent or Bundle; tagTypeId ties it to its type's
 * LabelEntity, and sequence orders labels within that type.
 */
package com.yy.core.label.bean;

import com.yy.common.util.DontProguardClass;
import java.io.Serializable;

/**
 * A label a user can put on a skill: its id, name, and the type (group) it belongs to, ordered by sequence.
 */
@DontProguardClass
public class LabelBean implements Serializable {
    public int id;
    public String tagName;
    public String tagType;
    public long tagTypeId;
    public int sequence;
}
