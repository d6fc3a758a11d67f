/*
 * Response body for a fans list: a count plus the Fans entries, a list that starts as an empty
 * ArrayList until values are filled in.
 */
package com.yy.core.care.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class FollowerListEntity extends BaseEntity {
    public int fansNum;
    public List<Fans> fansList = new ArrayList<Fans>();

    @Override
    public String toString() {
        return super.toString();
    }
}
