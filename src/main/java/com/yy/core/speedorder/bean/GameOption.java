/*
 * Serializable option group of a game: an id, a name, a required flag, a choice type, the offered
 * GameValue entries and the chosen ones.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class GameOption implements Serializable{
    public int id;
    public String name;
    public boolean required;//是否必选,多选也可以是必选
    /**
     * Only 0 and 1 have a stated meaning. Nothing here rejects other values.
     */
    public int type;//0:单选;1:多选
    public ArrayList<GameValue> optionValueVOs;
    public List<GameValue> selectValue;
    @Override
    public String toString() {
        // toString labels the object as Option, not GameOption.
        return "Option{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", required=" + required +
                ", optionValueVOs=" + optionValueVOs +
                ", selectValue=" + selectValue +
                '}';
    }
}
