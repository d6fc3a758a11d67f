/*
 * Serializable profile of one user (hobby, school, area, sex, signature, birthday, badge level and
 * a SkillInfo list) with helpers that derive age and star sign from a birthday string. Each helper
 * parses only a string that splits on '-' into exactly three parts (year, month, day). Otherwise
 * it returns a sentinel: -1 for age and an empty string for sign. Both getXingzuo overloads share
 * the static getConstellation table lookup.
 */
package com.yy.core.profile.bean;

import com.yy.mobile.util.BitmapUtil2;
import com.yy.mobile.util.DateUtils;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class PeiwanProfileInfo implements Serializable {

    public long uid;

    public int userType; //用户类型

    public String hobby;//用户爱好

    public String school;//学校

    public String area; //城市

    public String sex;//性别(String)

    public String personalSign;//个性签名

    public String birthday;// 生日

    public int badgeLevel;// 徽章等级

    /**
     * Starts empty rather than null, so the skill list can be read before any skills are set.
     */
    public List<SkillInfo> skillInfoList = new ArrayList<>();

    public PeiwanProfileInfo() {
    }

    @Override
    public String toString() {
        return "PeiwanProfileInfo{" +
                "uid=" + uid +
                ", userType=" + userType +
                ", hobby='" + hobby + '\'' +
                ", school='" + school + '\'' +
                ", area='" + area + '\'' +
                ", sex='" + sex + '\'' +
                ", personalSign='" + personalSign + '\'' +
                ", birthday='" + birthday + '\'' +
                ", badgeLevel=" + badgeLevel +
                ", skillInfoList=" + skillInfoList +
                '}';
    }

    /**
     * Thirteen entries with the first repeated at the end, so index month (1 to 12) stays in range
     * when a month 12 date falls past its cutoff.
     */
    private static final String[] constellationArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座"};

    /**
     * dayArr[m-1] is the first day in month m that belongs to the next sign; earlier days keep the
     * sign at index m-1.
     */
    private static final int[] dayArr = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 根据生日计算年龄，无法解析时返回-1
     */
    public int getAge() {
        if (StringUtils.isEmpty(birthday))
            return -1;
        String[] split = birthday.split("-");
        if (split == null || split.length != 3)
            return -1;
        int year = BitmapUtil2.safeParseInt(split[0]);
        int month = BitmapUtil2.safeParseInt(split[1]);
        int day = BitmapUtil2.safeParseInt(split[2]);
        int currentYear = DateUtils.getYear(System.currentTimeMillis());
        int currentMonth = DateUtils.getMonth(System.currentTimeMillis());
        int currentDay = DateUtils.getDay(System.currentTimeMillis());
        // Year difference, then one less if this year's birthday has not come yet: difference 24,
        // born month 6 day 15, now month 6 day 10, gives 23.
        int age = currentYear - year;
        if (currentMonth < month || (currentMonth == month && currentDay < day)) {
            age--;
        }
        LogUtil.debug("PeiwanProfileInfo", "year="+year+"month="+month+"day="+day+"currentYear="+currentYear
        +"currentMonth="+currentMonth+"currentDay="+currentDay);
        return age;
    }

    public String getXingzuo() {
        if (StringUtils.isEmpty(birthday))
            return "";
        String[] split = birthday.split("-");
        if (split == null || split.length != 3)
            return "";
        int month = BitmapUtil2.safeParseInt(split[1]);
        int day = BitmapUtil2.safeParseInt(split[2]);
        LogUtil.debug("PeiwanProfileInfo", "month="+month+"day="+day);
        return getConstellation(month, day);
    }

    /**
     * Same parsing as getXingzuo() but applied to the given string instead of the birthday field.
     */
    public String getXingzuo(String s) {
        if (StringUtils.isEmpty(s))
            return "";
        String[] split = s.split("-");
        if (split == null || split.length != 3)
            return "";
        int month = BitmapUtil2.safeParseInt(split[1]);
        int day = BitmapUtil2.safeParseInt(split[2]);
        LogUtil.debug("PeiwanProfileInfo", "month="+month+"day="+day);
        return getConstellation(month, day);
    }

    /**
     * 根据月日获取星座
     */
    public static String getConstellation(int month, int day) {
        // 判断输入日期是否合法
        if (month > 12 || month < 1) {
            return "";
        }

        // Example: month 3, day 20 is below dayArr[2] = 21 and returns index 2, while day 21
        // returns index 3; the day itself is not range-checked.
        return day < dayArr[month - 1]
                ? constellationArr[month -1]
                : constellationArr[month];
    }
}
