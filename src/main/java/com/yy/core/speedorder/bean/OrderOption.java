/*
 * Serializable named option of an order, with an id and an array of String values.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class OrderOption implements Serializable {
    public int id;
    public String name;
    public String[] values;
    @Override
    public String toString() {
        return "OrderOption{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", values=" + values +
                '}';
    }
}
