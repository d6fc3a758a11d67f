/*
 * Carries one home-feed entry across Android components as a Parcelable built on BaseHomeInfo; the
 * entry holds titles, images, counters, tag settings and display flags. writeToParcel lets
 * BaseHomeInfo write its part first and then writes this class's fields. The Parcel constructor
 * calls super(in) and reads them back in the same order, and CREATOR sends unparcelling to that
 * constructor. getImage chooses the cover image from three fields. All fields are public and
 * mutable, so holders of the same instance see each other's changes.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeItemInfo extends BaseHomeInfo {
    /**
     * 标题
     */
    public String title;
    /**
     * 头像(非频道图片)
     */
    public String avatar;
    /**
     * 封面小图
     */
    public String thumb;
    /**
     * 封面大图
     */
    public String thumb2;
    public String pic;
    /**
     * 直播时长,只有直播中的频道属性有效
     */
    public long liveTime;
    /**
     * 赛事itme时,赛事开始时间
     */
    public long startTime;
    /**
     * 预告开始时间，单位：秒
     */
    public long timeStart;
    /**
     * 热度
     */
    public long users;
    /**
     * 标签
     * 1、当某条数据需要展示标签的时候，请在前端将标签数据，即这个，传入左上角标签的数据精灵，然后由数据精灵去请求标签数据。
     * 2、当然，该字段需要服务端传入有效值，此处返回的是id
     */
    public String tag;
    /**
     * 标签type
     * 0，展示样式1
     * 1，展示样式2(前期开发自带样式3)
     * 2，展示样式3(前期开发自带样式2)
     * 3，展示样式4(系统预设中)
     * 4，展示样式5
     */
    public int tagStyle;
    public String name;
    public String content;
    /**
     * 副标题，与verify字段作用一致，仅提供针对直播某相关活动相关描述
     */
    public String desc;
    /**
     * 认证 (0，无认证，1，蓝v认证)
     */
    public int verify;
    public int isAnchor;
    /**
     * 位置
     */
    public int pos;
    public int moduleId;
    /**
     * 确认项是否发过关注
     */
    public boolean isFollow = false;
    /**
     * 是否已点击
     */
    public boolean isChoosed = false;
    /**
     * 频道是否已经结束,true是已经结束，false为未结束
     */
    public boolean isEnd = false;
    /**
     * 数量ds(推荐位大小)，1-7(2种大，5种小)
     */
    public int recommend;
    /**
     * 放图（true，透明底九宫格:false,有色底）
     */
    public boolean showBg = false;
    public String bgColor;
    /**
     * 活动id(用于赛事itme时的标记用)<br />
     * 仅在eventlist的item有用到
     */
    public int eventId;
    /**
     * 连麦标识（0无，1有）
     */
    public int linkMic;
    /**
     * vr标识（1为含有vr，0不含有vr）
     */
    public int vr;
    /**
     * ar标识（1为含有ar，0不含有ar）
     */
    public int ar;
    public int arGame;
    public String token;
    /**
     * { android_link:’’,’ios_link’:’’,pc_link:’’,mobile_link:’’} （json字符串）
     */
    public String site;
    /**
     * 是否要展示标签0为不展示，1为展示
     */
    public int showTag;
    /**
     * 标签样式: 0为无背景，1为有背景
     */
    public int hotSpot;
    /**
     * 标签对应字号，0为13号字。1为11号字。
     * PS：对应HomeTagInfo#fontStyle
     */
    public int fontStyle;
    /**
     * 活动logo图
     */
    public String logo;
    /**
     * 图片url<br />
     * getImage优先使用这个img作为图片链接，其次thumb2，最后thumb<br />
     * 当type = 103的活动模块时  bg为一张长图
     */
    public String img;
    public int style;
    public int fatherId;
    /**
     * 音播头像集合（target为5时有用）
     */
    public List<HomeTagCombineInfo> data = new ArrayList<>();
    /**
     * 这个字段用于处理作为子模块的默认类型字段
     */
    public ContentStyleInfo contentStyleInfo;

    public HomeItemInfo() {
    }

    // *********************************************************************************************
    // debug打印toString
    @Override
    public String toString() {
        // Only part of the state is printed. thumb2, img, content, data, site, token and the other
        // display fields are left out, so a log line does not show everything the parcel carries.
        return "HomeItemInfo{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", avatar='" + avatar + '\'' +
                ", thumb='" + thumb + '\'' +
                ", pic='" + pic + '\'' +
                ", liveTime=" + liveTime +
                ", startTime=" + startTime +
                ", timeStart=" + timeStart +
                ", users=" + users +
                ", arGame=" + arGame +
                ", tag='" + tag + '\'' +
                ", tagStyle=" + tagStyle +
                ", desc='" + desc + '\'' +
                ", verify=" + verify +
                ", pos=" + pos +
                ", isFollow=" + isFollow +
                ", isChoosed=" + isChoosed +
                ", vr=" + vr +
                ", ar=" + ar +
                '}';
    }

    // *********************************************************************************************
    // Parcelable
    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class part must come first, because the Parcel constructor calls super(in)
        // before its own reads. After that, each write below must line up with the read at the
        // same position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.avatar);
        dest.writeString(this.thumb);
        dest.writeString(this.thumb2);
        dest.writeString(this.pic);
        dest.writeLong(this.liveTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.timeStart);
        dest.writeLong(this.users);
        dest.writeString(this.tag);
        dest.writeInt(this.tagStyle);
        dest.writeString(this.desc);
        dest.writeInt(this.verify);
        dest.writeInt(this.isAnchor);
        dest.writeString(this.content);
        dest.writeInt(this.pos);
        dest.writeInt(this.moduleId);
        // Each boolean travels as one byte: 1 for true, 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChoosed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.recommend);
        dest.writeByte(this.showBg ? (byte) 1 : (byte) 0);
        dest.writeString(this.bgColor);
        dest.writeInt(this.eventId);
        dest.writeInt(this.linkMic);
        dest.writeInt(this.vr);
        dest.writeInt(this.ar);
        dest.writeInt(this.arGame);
        dest.writeString(this.token);
        dest.writeString(this.site);
        dest.writeInt(this.showTag);
        dest.writeInt(this.hotSpot);
        dest.writeInt(this.fontStyle);
        dest.writeString(this.logo);
        dest.writeString(this.img);
        dest.writeInt(this.style);
        dest.writeInt(this.fatherId);
        // writeTypedList writes a count and then each HomeTagCombineInfo. If data has been set to
        // null, the count is -1 and the reader gets null back instead of the empty list the field
        // starts with.
        dest.writeTypedList(this.data);
        // The parcelable is written with its class name so the reader can rebuild it. A null
        // contentStyleInfo is written as null and read back as null.
        dest.writeParcelable(this.contentStyleInfo, flags);
    }

    /**
     * CREATOR uses this constructor. Each read here mirrors one write in writeToParcel in the same
     * place and with the same type (string, long, int or byte), so a new field needs a matching
     * pair at the same position on both sides.
     */
    protected HomeItemInfo(Parcel in) {
        super(in);
        this.name = in.readString();
        this.title = in.readString();
        this.avatar = in.readString();
        this.thumb = in.readString();
        this.thumb2 = in.readString();
        this.pic = in.readString();
        this.liveTime = in.readLong();
        this.startTime = in.readLong();
        this.timeStart = in.readLong();
        this.users = in.readLong();
        this.tag = in.readString();
        this.tagStyle = in.readInt();
        this.desc = in.readString();
        this.verify = in.readInt();
        this.isAnchor = in.readInt();
        this.content = in.readString();
        this.pos = in.readInt();
        this.moduleId = in.readInt();
        this.isFollow = in.readByte() != 0;
        this.isChoosed = in.readByte() != 0;
        this.isEnd = in.readByte() != 0;
        this.recommend = in.readInt();
        this.showBg = in.readByte() != 0;
        this.bgColor = in.readString();
        this.eventId = in.readInt();
        this.linkMic = in.readInt();
        this.vr = in.readInt();
        this.ar = in.readInt();
        this.arGame = in.readInt();
        this.token = in.readString();
        this.site = in.readString();
        this.showTag = in.readInt();
        this.hotSpot = in.readInt();
        this.fontStyle = in.readInt();
        this.logo = in.readString();
        this.img = in.readString();
        this.style = in.readInt();
        this.fatherId = in.readInt();
        // This replaces the initial empty list with a new ArrayList built through
        // HomeTagCombineInfo.CREATOR.
        this.data = in.createTypedArrayList(HomeTagCombineInfo.CREATOR);
        // The class loader of ContentStyleInfo is passed so the written class name can be resolved
        // when the object is rebuilt.
        this.contentStyleInfo = in.readParcelable(ContentStyleInfo.class.getClassLoader());
    }

    /**
     * The Android framework uses this to rebuild instances and arrays of HomeItemInfo from a
     * parcel.
     */
    public static final Parcelable.Creator<HomeItemInfo> CREATOR = new Parcelable.Creator<HomeItemInfo>() {
        @Override
        public HomeItemInfo createFromParcel(Parcel source) {
            return new HomeItemInfo(source);
        }

        @Override
        public HomeItemInfo[] newArray(int size) {
            return new HomeItemInfo[size];
        }
    };

    // *********************************************************************************************
    public String getImage() {
        // Falls back from img to thumb2 to thumb. TextUtils.isEmpty treats null and "" alike, so
        // with img "" and thumb2 "b.jpg" the result is "b.jpg". When img and thumb2 are both
        // empty, thumb is returned unchecked and may itself be null or empty.
        if (!TextUtils.isEmpty(img)) {
            return img;
        } else if (!TextUtils.isEmpty(thumb2)) {
            return thumb2;
        }
        return thumb;
    }
}
