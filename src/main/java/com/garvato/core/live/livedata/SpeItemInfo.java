/*
 * Carries one list entry as a Parcelable, holding ids, text, image links, timing values and
 * counters. writeToParcel writes 21 fields and the Parcel constructor reads the same 21 in the
 * same order, and CREATOR calls that constructor. isFollow and viewType are not part of the
 * parcel, so they return to their defaults whenever an instance is rebuilt from one.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 长图模版转过来的微信公众号一条item<br />
 */
public class SpeItemInfo implements Parcelable {
    public int id;
    /**
     * 直播地方id(外部渠道和界面关联id) 字符串，默认为空
     */
    public String biz;
    /**
     * 主播uid
     */
    public long uid;
    /**
     * 直播频道
     */
    public long sid;
    /**
     * 标题
     */
    public String name;
    /**
     * 副标题（跟desc一样，用哪个看项目需求）
     */
    public String title;
    /**
     * 描述（([0: 拟直播],[1: 直播中],[2: 看回放]))
     */
    public String desc;
    /**
     * 是否主播(0，非主播，1，是主播）
     */
    public int isAnchor;
    /**
     * 验证标识(0,无认证。1，蓝v认证)
     */
    public int verify;
    /**
     * 头像(非频道图片)
     */
    public String avatar;
    /**
     * 容器分组收缩形态下，用于代表分组的展示图片（只有appid,分组，是官方组情况下有效(即type=0200,0201,0212,0213,0210,0211,0214,0215, 子组中的小图)，其他情况下该字段为空）
     * 根据需求，这个和pic、thumb可以用一个链接顶替
     */
    public String thumb;
    /**
     * 封面大图
     */
    public String pic;

    /**
     * item封面样式(0,无封面或包含封面大图样式，1，播出中样式)
     */
    public int type;

    /**
     * 	0:只有开播标记
     *  1：带有回顾标记
     *  2：带有预告标记
     */
    public int previewType;

    /**
     * 预览地址 （只进行地址填充，标识流协议和编码）
     */
    public String video;

    /**
     * 当前时间至直播开始时间(单位：秒,直播开始时大于0,其他状态为0)
     */
    public long timeLeft;
    /**
     * 预告开始时间（预告有效，必填字段）
     */
    public long timeStart;
    /**
     * 粉丝数
     */
    public int fans;

    /**
     * 当且仅当type=0224时，隐藏倒计时的方法<br />
     * 若该字段=0表示不需要隐藏（无该动态条），该字段不为0时，属性值id)
     */
    public int eventId;

    /**
     * 跳入外部链接（跟pic,thumb等存在一条可用，都存在优先本url）
     */
    public String url;

    /**
     * 【type=0227】周期性活动（webs）,活动预告和后续的跳转规则，字符串。
     * 类似于上面eventId隐藏倒计时的逻辑。
     */
    public String cycleTips;

    /**
     * The Parcel constructor calls this first, so any setup added here also runs before
     * unparcelling.
     */
    public SpeItemInfo() {

    }

    /**
     * Reads follow the writeToParcel order exactly, using longs for uid, sid, timeLeft and
     * timeStart and ints for the other numbers. One mismatched read type or position shifts every
     * field after it.
     */
    public SpeItemInfo(Parcel in) {
        this();
        id = in.readInt();
        biz = in.readString();
        uid = in.readLong();
        sid = in.readLong();
        name = in.readString();
        title = in.readString();
        desc = in.readString();
        isAnchor = in.readInt();
        verify = in.readInt();
        avatar = in.readString();
        thumb = in.readString();
        pic = in.readString();
        type = in.readInt();
        previewType = in.readInt();
        video = in.readString();
        timeLeft = in.readLong();
        timeStart = in.readLong();
        fans = in.readInt();
        eventId = in.readInt();
        url = in.readString();
        cycleTips = in.readString();
    }

    /**
     * 是否已关注，默认为false（此为特殊，在网络流程中判断是否为官方账号<br />
     * 即type=0202的item都是已经关注好的账号，在用户登录后即可更新这个字段）
     */
    public boolean isFollow = false;

    /**
     * Neither this field nor isFollow is written to the parcel. An instance rebuilt through
     * CREATOR therefore has viewType 0 and isFollow false, whatever the sender held.
     */
    public int viewType = 0;

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }

    /**
     * A new field needs a write here and a read at the same position and with the same type in the
     * Parcel constructor. Strings may be null and are read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.biz);
        dest.writeLong(this.uid);
        dest.writeLong(this.sid);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeInt(this.isAnchor);
        dest.writeInt(this.verify);
        dest.writeString(this.avatar);
        dest.writeString(this.thumb);
        dest.writeString(this.pic);
        dest.writeInt(this.type);
        dest.writeInt(this.previewType);
        dest.writeString(this.video);
        dest.writeLong(this.timeLeft);
        dest.writeLong(this.timeStart);
        dest.writeInt(this.fans);
        dest.writeInt(this.eventId);
        dest.writeString(this.url);
        dest.writeString(this.cycleTips);
    }

    /**
     * The Android framework uses this to rebuild SpeItemInfo objects and arrays from a parcel. It
     * relies on the public Parcel constructor.
     */
    public static final Creator<SpeItemInfo> CREATOR = new Creator<SpeItemInfo>() {
        @Override
        public SpeItemInfo createFromParcel(Parcel source) {
            return new SpeItemInfo(source);
        }

        @Override
        public SpeItemInfo[] newArray(int size) {
            return new SpeItemInfo[size];
        }
    };
}
