/*
 * One comment entry: the reviewer uid, star rating, avatar and nick, a single impression string
 * plus a list of impressions, and the creation time kept as a string; toString prints all of these
 * fields.
 */
package com.yy.peiwan.comment.bean;

import java.io.Serializable;
import java.util.List;

public class Evaluate implements Serializable {
    public long boss_uid;
    public int star;
    public String avatar;
    public String nick;
    public String impression;
    public String create_time;
    public List<String> impressions;

    @Override
    public String toString() {
        return "Evaluate{" +
                "boss_uid=" + boss_uid +
                ", star=" + star +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", impression='" + impression + '\'' +
                ", create_time=" + create_time +
                ", impressions=" + impressions +
                '}';
    }
}
