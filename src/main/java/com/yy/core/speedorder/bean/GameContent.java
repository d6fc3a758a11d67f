/*
 * Serializable description of one game on offer: its ids, name and image links, a round range, a
 * price, its option groups, and maps of selected option values and option prices.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@DontProguardClass
public class GameContent implements Serializable{
    public int id;
    public long count;
    public String name;
    public String image;
    public String bgImage;
    public String thumbnail;
    /**
     * minRound and maxRound bound the round count. Nothing in this class keeps minRound at or
     * below maxRound.
     */
    public int minRound;
    public int maxRound;
    public double price;
    public List<GameOption> commodityOptionVOs;
    public Map<Integer, ArrayList<GameValue>> selectedOptions;
    public Map<String,Integer> optionsAndPrice;
    public long code;
    /**
     * toString leaves out thumbnail, selectedOptions and code.
     */
    @Override
    public String toString() {
        return "GameContent{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", bgImage='" + bgImage + '\'' +
                ", minRound=" + minRound +
                ", maxRound=" + maxRound +
                ", price=" + price +
                ", commodityOptionVOs=" + commodityOptionVOs +
                ", optionsAndPrice=" + optionsAndPrice +
                ", count=" + count +
                '}';
    }
}
