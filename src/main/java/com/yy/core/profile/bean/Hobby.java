/*
 * Hobby tag with an id and a name, plus isSelect, a selection flag that starts false until
 * something sets it.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class Hobby {

    public long id;//"5",
    public String hobbyName;//"推理解谜",
    public boolean isSelect;

    @Override
    public String toString() {
        return "Hobby{" +
                "id=" + id +
                ", hobbyName='" + hobbyName + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
