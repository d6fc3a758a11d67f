/*
 * Serializable user profile record that treats the uid as its identity: equals and hashCode look
 * only at uid, so copies with the same uid collapse into one entry in hash sets and maps.
 */
package com.garvato.core.user;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class PeiwanInfo implements Serializable {

    public long uid;
    public long yyno;
    public String hdlogo;
    public String attrAvatar;
    public String attrNick;
    public String attrSign;
    public String sex;
    public String birthday;
    public int badgeLevel;   //等级
    public long badgeScore;   //等级分数

    public String toString() {
        return "PeiwanInfo{" +
                "uid=" + uid +
                ", yyno=" + yyno +
                ", hdlogo='" + hdlogo + '\'' +
                ", attrAvatar='" + attrAvatar + '\'' +
                ", attrNick='" + attrNick + '\'' +
                ", attrSign='" + attrSign + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", badgeLevel=" + badgeLevel +
                ", badgeScore=" + badgeScore +
                '}';
    }

    public boolean equals(Object object){
        if(object instanceof PeiwanInfo && ((PeiwanInfo) object).uid == uid){
            return true;
        }
        // Reached only when uid differs or the argument isn't a PeiwanInfo (including null);
        // Object identity then gives false.
        return super.equals(object);
    }

    public int hashCode() {
        // Same folding as Long.hashCode: uid 0x100000001 gives 0x100000000, whose low 32 bits are
        // 0.
        return (int) (uid ^ (uid >>> 32));
    }
}
