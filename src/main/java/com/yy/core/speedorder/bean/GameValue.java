/*
 * Plain Serializable holder of one option value: id and name identify it, and value is the bit
 * that goes into the option's or-ed key when isChecked is true.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;
import java.io.Serializable;

/**
 * One value a speed order option can take, and whether the user picked it. Values are bit flags, so the picks of an option are or-ed into one key.
 */
@DontProguardClass
public class GameValue implements Serializable {
    public long id;
    public String name;
    public int value;
    public boolean isChecked;
}
