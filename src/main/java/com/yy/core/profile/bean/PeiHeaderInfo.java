/*
 * Response entity for a user's header details (avatar, nickname and signature under a uid) plus an
 * audited flag; toString prints only the fields declared here, not inherited ones.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class PeiHeaderInfo extends BaseEntity {

    public long uid;
    public String attrAvatar;
    public String attrNick;
    public String attrSign;
    public boolean audited;


    @Override
    public String toString() {
        return "PeiHeaderInfo{" +
                "uid=" + uid +
                ", attrAvatar='" + attrAvatar + '\'' +
                ", attrNick='" + attrNick + '\'' +
                ", attrSign='" + attrSign + '\'' +
                ", audited=" + audited +
                '}';
    }
}
