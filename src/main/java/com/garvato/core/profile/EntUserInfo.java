/*
 * Plain profile record of a user. It holds room and channel ids in both plain and long variants,
 * live state as an int, and the level fields.
 */
package com.garvato.core.profile;

public class EntUserInfo {
    public int userType;
    public long uid;
    public long roomId;
    public long roomIdLong;
    public int isLiving;
    public long subId;
    public long topId;
    public String signCh;
    public String signChLong;
    public int anthorCurrentLv;
    public int anthorLv;
    public int anthorNextLv;
    public String artIntroduce;
    public String artName;
    public int currentLv;
    public int level;
    public int nextLv;
    public String nickName;
    public String videoUrl;
}
