/*
 * Shared fields of a home-page item, with value equality and Parcel support that subclasses extend
 * by chaining to super.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base for home-page items. The parcel layout is id, uid, sid, ssid, biz, tpl, type, url, scale, pid.
 * Subclasses append their own fields after calling super.
 */
public abstract class BaseHomeInfo implements Parcelable {
    public int id;
    public long uid;
    public long sid;
    public long ssid;
    /**
     * biz starts as an empty string, but an instance read from a Parcel takes whatever readString
     * returns, which can be null.
     */
    public String biz = "";
    public long tpl;
    public int type;
    public String url;
    public int scale;
    public String pid;

    public BaseHomeInfo(Parcel in) {
        id = in.readInt();
        uid = in.readLong();
        sid = in.readLong();
        ssid = in.readLong();
        biz = in.readString();
        tpl = in.readLong();
        type = in.readInt();
        url = in.readString();
        scale = in.readInt();
        pid = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means instances of two different subclasses are never equal,
        // even when their base fields match.
        if (o == null || getClass() != o.getClass()) return false;

        BaseHomeInfo that = (BaseHomeInfo) o;

        // Only id, uid, type, scale and pid decide equality; sid, ssid, biz, tpl and url are
        // ignored.
        if (id != that.id) return false;
        if (uid != that.uid) return false;
        if (type != that.type) return false;
        if (scale != that.scale) return false;
        return !(pid != null ? !pid.equals(that.pid) : that.pid != null);

    }

    @Override
    public int hashCode() {
        int result = id;
        // Folds the 64-bit uid into an int by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        result = 31 * result + scale;
        result = 31 * result + (pid != null ? pid.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    public BaseHomeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(uid);
        dest.writeLong(sid);
        dest.writeLong(ssid);
        dest.writeString(biz);
        dest.writeLong(tpl);
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeInt(scale);
        dest.writeString(pid);
    }

}
