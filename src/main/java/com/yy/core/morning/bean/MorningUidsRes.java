/*
 * Response entity holding a list of user ids; toString prints the list, giving the text null when
 * the field is unset.
 */
package com.yy.core.morning.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

@DontProguardClass
public class MorningUidsRes extends BaseEntity {

    /**
     * 用户uid集合
     */
    public List<Long> uids;

    @Override
    public String toString() {
        return "MorningUidsRes{" +
                "uids=" + uids +
                '}';
    }
}
