/*
 * Plain mutable profile record: every field is public and also has a getter and a setter, and the
 * full constructor sets all of them. UserInfoConverter reads the fields directly to build the main
 * core's profile. The numeric Integer fields start at 0, and the constructor and the int setters
 * can only store numbers, so written through them those fields never become null.
 */
package com.yy.core.user.bean;

import com.yy.common.util.DontProguardClass;

/**
 * A user's profile as the app stores it (table USER_INFO, see UserInfoDao).
 */
@DontProguardClass
public class UserInfo {
    /**
     * Boxed and left null by the default constructor; UserInfoConverter turns a null here into 0.
     */
    public Long userId;
    public long yyId;
    public String nickName;
    public String signature;
    /**
     * Null unless set; UserInfoConverter maps it to the main core's Gender by name, giving null
     * when no name matches.
     */
    public GenderState gender;
    /**
     * Boxed but starts at 0, so getIconIndex, which unboxes it, has a number to return even after
     * the default constructor.
     */
    public Integer iconIndex = 0;
    public String iconUrl;
    public String iconUrl_100_100;
    public String iconUrl_144_144;
    public String iconUrl_640_640;
    public int credits;
    public int flowerNum;
    /**
     * birthday, area, province and city follow the same pattern as iconIndex: they are boxed,
     * start at 0 and are unboxed by their int getters.
     */
    public Integer birthday = 0;
    public Integer area = 0;
    public Integer province = 0;
    public Integer city = 0;
    public String description;
    public long updateTime;
    /**
     * role, onlineDevice and onlineState are not copied by UserInfoConverter.convert, so the main
     * core's profile never receives them.
     */
    public int role;
    public OnlineDeviceState onlineDevice;
    public OnlineState onlineState;
    /**
     * Of the four reserve strings, only reserve1 reaches the converted profile.
     */
    public String reserve1;
    public String reserve2;
    public String reserve3;
    public String reserve4;

    public UserInfo() {
    }

    /**
     * Takes plain int for the boxed numeric fields, so autoboxing means this constructor cannot
     * leave them null; userId stays a Long and may be null.
     */
    public UserInfo(Long userId, long yyId, String nickName, String signature, GenderState gender, int iconIndex, String iconUrl, String iconUrl_100_100, String iconUrl_144_144, String iconUrl_640_640, int credits, int flowerNum, int birthday, int area, int province, int city, String description, long updateTime, int role, OnlineDeviceState onlineDevice, OnlineState onlineState, String reserve1, String reserve2, String reserve3, String reserve4) {
        this.userId = userId;
        this.yyId = yyId;
        this.nickName = nickName;
        this.signature = signature;
        this.gender = gender;
        this.iconIndex = iconIndex;
        this.iconUrl = iconUrl;
        this.iconUrl_100_100 = iconUrl_100_100;
        this.iconUrl_144_144 = iconUrl_144_144;
        this.iconUrl_640_640 = iconUrl_640_640;
        this.credits = credits;
        this.flowerNum = flowerNum;
        this.birthday = birthday;
        this.area = area;
        this.province = province;
        this.city = city;
        this.description = description;
        this.updateTime = updateTime;
        this.role = role;
        this.onlineDevice = onlineDevice;
        this.onlineState = onlineState;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.reserve3 = reserve3;
        this.reserve4 = reserve4;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Accepts null, which UserInfoConverter later turns into userId 0.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public long getYyId() {
        return yyId;
    }

    public void setYyId(long yyId) {
        this.yyId = yyId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public GenderState getGender() {
        return gender;
    }

    public void setGender(GenderState gender) {
        this.gender = gender;
    }

    /**
     * Unboxes iconIndex; a null written straight into the public field would make this throw
     * NullPointerException, and the same holds for the other int getters of Integer fields.
     */
    public int getIconIndex() {
        return iconIndex;
    }

    /**
     * Autoboxes the int, so the field stays non-null.
     */
    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl_100_100() {
        return iconUrl_100_100;
    }

    public void setIconUrl_100_100(String iconUrl_100_100) {
        this.iconUrl_100_100 = iconUrl_100_100;
    }

    public String getIconUrl_144_144() {
        return iconUrl_144_144;
    }

    public void setIconUrl_144_144(String iconUrl_144_144) {
        this.iconUrl_144_144 = iconUrl_144_144;
    }

    public String getIconUrl_640_640() {
        return iconUrl_640_640;
    }

    public void setIconUrl_640_640(String iconUrl_640_640) {
        this.iconUrl_640_640 = iconUrl_640_640;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public void setFlowerNum(int flowerNum) {
        this.flowerNum = flowerNum;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public OnlineDeviceState getOnlineDevice() {
        return onlineDevice;
    }

    public void setOnlineDevice(OnlineDeviceState onlineDevice) {
        this.onlineDevice = onlineDevice;
    }

    public OnlineState getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(OnlineState onlineState) {
        this.onlineState = onlineState;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }
}
