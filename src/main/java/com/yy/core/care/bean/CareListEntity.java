/*
 * Response body for a follow list: a count plus the Attention entries, a list that starts as an
 * empty ArrayList until values are filled in.
 */
package com.yy.core.care.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class CareListEntity extends BaseEntity {
    public int attentionNum;
    public List<Attention> attentionList = new ArrayList<Attention>();

    @Override
    public String toString() {
        return super.toString();
    }
}
