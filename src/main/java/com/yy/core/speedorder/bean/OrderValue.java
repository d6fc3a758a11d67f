/*
 * Plain id and name pair. Unlike its sibling beans it is not Serializable, and toString labels it
 * Value.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class OrderValue {
    public int id;
    public String name;
    @Override
    public String toString() {
        return "Value{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
