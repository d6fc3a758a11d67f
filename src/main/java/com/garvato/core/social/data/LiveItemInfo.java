/*
 * A single live-stream entry that Gson fills from list JSON and Android passes between components
 * as a Parcelable. The parcel constructor and writeToParcel handle the same fields in the same
 * order. equals and hashCode use only type, uid, sid, biz and pid, and LiveListInfo relies on this
 * through a LinkedHashSet to drop entries it has already seen. viewType and pos are never written
 * to the parcel, so an unparcelled copy has viewType 1 (its initializer) and pos 0.
 */
package com.garvato.core.social.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * @Description: 直播item实体类
 */
public class LiveItemInfo implements Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * only one side shifts every later value into the wrong field.
     */
    protected LiveItemInfo(Parcel in) {
        id = in.readInt();
        sort = in.readInt();
        biz = in.readString();
        type = in.readInt();
        uid = in.readLong();
        sid = in.readLong();
        ssid = in.readLong();
        name = in.readString();
        desc = in.readString();
        startTime = in.readLong();
        liveTime = in.readLong();
        avatar = in.readString();
        thumb = in.readString();
        users = in.readLong();
        tagStyle = in.readInt();
        tpl = in.readLong();
        yyNum = in.readLong();
        thumb2 = in.readString();
        pid = in.readString();
        snapshot = in.readString();
        ru = in.readLong();
        linkMic = in.readInt();
        arGame = in.readInt();
        bgcolor = in.readString();
        distance = in.readLong();
        site = in.readString();
        verify = in.readInt();
        totalUser = in.readInt();
        totalLike = in.readInt();
        quality = in.readInt();
        deviceType = in.readInt();
        groupId = in.readInt();
        tag = in.readString();
        url = in.readString();
    }

    /**
     * Android locates this static CREATOR by reflection to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<LiveItemInfo> CREATOR = new Creator<LiveItemInfo>() {
        @Override
        public LiveItemInfo createFromParcel(Parcel in) {
            return new LiveItemInfo(in);
        }

        @Override
        public LiveItemInfo[] newArray(int size) {
            return new LiveItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the parcel constructor field for field,
        // including the int versus long and String types.
        dest.writeInt(id);
        dest.writeInt(sort);
        dest.writeString(biz);
        dest.writeInt(type);
        dest.writeLong(uid);
        dest.writeLong(sid);
        dest.writeLong(ssid);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeLong(startTime);
        dest.writeLong(liveTime);
        dest.writeString(avatar);
        dest.writeString(thumb);
        dest.writeLong(users);
        dest.writeInt(tagStyle);
        dest.writeLong(tpl);
        dest.writeLong(yyNum);
        dest.writeString(thumb2);
        dest.writeString(pid);
        dest.writeString(snapshot);
        dest.writeLong(ru);
        dest.writeInt(linkMic);
        dest.writeInt(arGame);
        dest.writeString(bgcolor);
        dest.writeLong(distance);
        dest.writeString(site);
        dest.writeInt(verify);
        dest.writeInt(totalUser);
        dest.writeInt(totalLike);
        dest.writeInt(quality);
        dest.writeInt(deviceType);
        dest.writeInt(groupId);
        dest.writeString(tag);
        dest.writeString(url);
    }

    public int id;
    /**
     * 直播条目类型
     */
    public int type;
    /**
     * 直播所属第三方业务
     */
    public String biz;
    /**
     * 排序号
     */
    public int sort;
    /**
     * 主播UID
     */
    public long uid;
    /**
     * 主播顶部直播子频道
     */
    public long ssid;
    /**
     * 频道Top SID
     */
    public long sid;
    /**
     * 直播标题
     */
    public String name;
    /**
     * 主播标识
     */
    public int verify;
    /**
     * 欢迎语
     */
    public String desc;
    /**
     * 开播时间
     */
    public long startTime;
    /**
     *开播时间戳
     */
    public long liveTime;
    /**
     * 头像地址
     */
    public String avatar;

    /**
     * 小封面地址
     */
    public String thumb;
    /**
     *小封面地址HD
     */
    public String thumb2;
    /**
     * 主播正在观看人数
     */
    public long users;
    /**
     * 总的观看人数
     */
    public int totalUser;
    public int totalLike;
    /**
     * 频道标签
     */
    public String tag;
    /**
     * 频道标签样式
     */
    public int tagStyle;
    /**
     * 模板 ID
     */
    public long tpl;
    /**
     * 专属YY号
     */

    public long yyNum;
    /**
     * 直播地址
     */
    public String url;
    /**
     * 直播快照
     */
    public String snapshot;
    /**
     * 频道背景色
     */
    public String bgcolor;
    public long ru;
    public String pid;
    /**
     * 是否为连麦类型
     */
    public int linkMic;
    /**
     * 是否为AR类型
     */
    public int arGame;
    public long distance;
    public String site;
    /**
     * 清晰度
     */
    public int quality;
    /**
     * 直播设备类型
     */
    public int deviceType;

    /**
     * 推荐分组ID
     */
    public int groupId;

    /**
     * 列表视图类型
     */
    public int viewType = 1;


    //在列表中的位置，从1开始
    public int pos;

    /**
     * No-argument constructor, used when the object is built from JSON or created empty as in
     * DoubleLiveInfo; the field initializers still apply, so viewType starts at 1.
     */
    public LiveItemInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a subclass instance never equals a LiveItemInfo even when its
        // identity fields match.
        if (o == null || getClass() != o.getClass()) return false;

        LiveItemInfo that = (LiveItemInfo) o;

        // Only these five fields define identity: two entries with the same type, uid, sid, biz
        // and pid are treated as duplicates even if titles, counts or URLs differ.
        if (type != that.type) return false;
        if (uid != that.uid) return false;
        if (sid != that.sid) return false;
        if (biz != null ? !biz.equals(that.biz) : that.biz != null) return false;
        return pid != null ? pid.equals(that.pid) : that.pid == null;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, so equal objects always hash alike,
        // which the LinkedHashSet dedup in LiveListInfo requires.
        int result = biz != null ? biz.hashCode() : 0;
        result = 31 * result + type;
        // Folds the 64-bit uid into 32 bits by XORing its high half into its low half, as
        // Long.hashCode does.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the identity fields, enough to tell entries apart in log lines.
        return "LiveItemInfo{" +
                "uid=" + uid +
                ", sid=" + sid +
                ", type=" + type +
                ", biz='" + biz + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }
}
