/*
 * Carries one row of the mention picker, either a section heading or a user that can be selected,
 * through a Parcel and inside hashed collections. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them. CREATOR is how the platform rebuilds instances from
 * that stream.
 */
package com.yy.mobile.ui.shenqu.videoplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the "@ someone" chooser: a section title (type 1) or a user that can be checked
 * (type 0). Two user rows are equal when they are the same user.
 */
public class FollowerAtBean implements Parcelable {

    public static final int TYPE_USER = 0;
    public static final int TYPE_TITLE = 1;

    public int type = TYPE_USER;
    public String title;
    public long uid;
    public String nickName;
    public String logoUrl;
    public int logoIndex;
    public boolean isCheck;

    public FollowerAtBean() {
    }

    protected FollowerAtBean(Parcel in) {
        type = in.readInt();
        title = in.readString();
        uid = in.readLong();
        nickName = in.readString();
        logoUrl = in.readString();
        logoIndex = in.readInt();
        // Read back as the single byte writeToParcel stores; any nonzero value means checked.
        isCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeString(logoUrl);
        dest.writeInt(logoIndex);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FollowerAtBean> CREATOR = new Creator<FollowerAtBean>() {
        @Override
        public FollowerAtBean createFromParcel(Parcel in) {
            return new FollowerAtBean(in);
        }

        @Override
        public FollowerAtBean[] newArray(int size) {
            return new FollowerAtBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FollowerAtBean)) {
            return false;
        }
        FollowerAtBean other = (FollowerAtBean) o;
        // Only user rows compare, and only by uid, ignoring nick, logo and check state; a title
        // row equals nothing but itself, through the identity test above. Example: two user rows
        // with uid 42 and different nicks are equal.
        return type == TYPE_USER && other.type == TYPE_USER && uid == other.uid;
    }

    @Override
    public int hashCode() {
        // Matches equals: user rows fold the 64-bit uid into 32 bits as Long.hashCode does, and
        // title rows use identity.
        return type == TYPE_USER ? (int) (uid ^ (uid >>> 32)) : System.identityHashCode(this);
    }
}
