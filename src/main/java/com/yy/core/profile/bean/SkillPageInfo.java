/*
 * Skill page response for one user. It holds a result code and message, identity and profile text,
 * the list of skills as SkillInfo, share texts and url, and presence fields such as online,
 * status, distance and the int flags isMP and isNewer. getAge derives an age from the birthday
 * string with the same steps as PeiwanProfileInfo.getAge. Unlike the BaseEntity response beans, it
 * declares result and msg itself.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.BitmapUtil2;
import com.yy.mobile.util.DateUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class SkillPageInfo {

    public int result;//	返回码
    public String msg;//	errmsg
    public long uid;//	uid
    public long yyno;//	yyno
    public String attrAvatar;//	头像
    public String attrNick;// 	昵称
    public String attrSign;// 	签名
    public String sex;//	性别
    public String birthday;// 	生日
    /**
     * The skill list and the three share strings start as empty values, not null, so they can be
     * read without null checks before being filled.
     */
    public List<SkillInfo> categorys = new ArrayList<>(); //    技能列表
    public String shareHead = ""; //    分享标题
    public String shareSubHead = ""; //    分享子标题
    public String shareUrl = ""; //    分享url
    public int online;// 是否在线
    public int status;// 	状态
    public String distance;//	距离
    public int isMP;// 	是否是官方认证
    public int isNewer;// 	是否是新人

    public int getAge() {
        // Returns -1 for an empty birthday or one that does not split into exactly three '-'
        // parts.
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
        // Year difference minus one when the birthday is still ahead this year: difference 30,
        // born month 11 day 2, now month 3 day 5, gives 29.
        int age = currentYear - year;
        if (currentMonth < month || (currentMonth == month && currentDay < day)) {
            age--;
        }
        LogUtil.debug("SkillPageInfo", "year="+year+"month="+month+"day="+day+"currentYear="+currentYear
        +"currentMonth="+currentMonth+"currentDay="+currentDay);
        return age;
    }

    @Override
    public String toString() {
        return "SkillPageInfo{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", uid=" + uid +
                ", yyno=" + yyno +
                ", attrAvatar='" + attrAvatar + '\'' +
                ", attrNick='" + attrNick + '\'' +
                ", attrSign='" + attrSign + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", categorys=" + categorys +
                ", shareHead='" + shareHead + '\'' +
                ", shareSubHead='" + shareSubHead + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", online=" + online +
                ", status=" + status +
                ", distance='" + distance + '\'' +
                ", isMP=" + isMP +
                ", isNewer=" + isNewer +
                '}';
    }
}
