/*
 * Holds one user's profile as public mutable fields on top of ImProfileInfo, filled directly by
 * the event classes and identified solely by mUid for equality and hashing. Only a subset of the
 * fields crosses an Android Parcel: writeToParcel writes them and the Parcel constructor reads
 * them back in the same order. Fields such as mStageName, mIntro and the head-photo URLs are
 * therefore lost after a parcel round trip.
 */
package com.yy.im.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.im.ImProfileInfo;

import java.io.Serializable;

public class UserInfo extends ImProfileInfo implements Serializable {

    public byte mStatus;
    public String mStageName;
    public byte mSex;
    public String mPhotoUrl;
    public String mSign;
    public String mIntro;
    public String mResume;
    public int mJiFen;
    public int mCity;
    public int mArea;
    public int mProvince;
    public String mHeadPhotoUrl_100_100;
    public String mHeadPhotoUrl_640_640;
    public String mHeadPhotoUrl_144_144;
    public String mHeadPhotoUrl_Basic;
    public int mBirthDay;
    public int mVersion;
    public long mUid;
    public long mImid;
    public int mPhotoIndex;
    public int mFolderId;
    public String mFolderName;

    /**
     * Status defaults to 2 for every instance built from a uid; passing a null uid throws
     * NullPointerException when it is unboxed.
     */
    public UserInfo(Long uid) {
        mUid = uid;
        mStatus = 2;
    }

    public String toString() {
        return "UserInfo(Simple){" +
                "mUid=" + mUid +
                ", mImid=" + mImid +
                ", mPhotoIndex=" + mPhotoIndex +
                ", mNickname='" + mProfileName + '\'' +
                ", mSex=" + mSex +
                ", mStatus=" + mStatus +
                ", mPhotoUrl='" + mPhotoUrl + '\'' +
                ", mSign='" + mSign + '\'' +
                ", mCity=" + mCity +
                ", mBirthDay=" + mBirthDay +
                ", mFolderId=" + mFolderId +
                ", mFolderName=" + mFolderName +
                '}';
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        @Override
        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side without the other misreads every later value.
     */
    public UserInfo(Parcel parcel) {
        // The profile type travels as its ordinal and is turned back into a ProfileType by
        // toValue.
        mProfileType = ProfileType.toValue(parcel.readInt());
        mUid = parcel.readLong();
        mImid = parcel.readLong();
        mPhotoIndex = parcel.readInt();
        mProfileName = parcel.readString();
        mRemarkName = parcel.readString();
        mSex = parcel.readByte();
        mStatus = parcel.readByte();
        mPhotoUrl = parcel.readString();
        mSign = parcel.readString();
        mCity = parcel.readInt();
        mBirthDay = parcel.readInt();
        mFolderId = parcel.readInt();
        mFolderName = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mProfileType.ordinal());
        parcel.writeLong(mUid);
        parcel.writeLong(mImid);
        parcel.writeInt(mPhotoIndex);
        parcel.writeString(mProfileName);
        parcel.writeString(mRemarkName);
        parcel.writeByte(mSex);
        parcel.writeByte(mStatus);
        parcel.writeString(mPhotoUrl);
        parcel.writeString(mSign);
        parcel.writeInt(mCity);
        parcel.writeInt(mBirthDay);
        parcel.writeInt(mFolderId);
        parcel.writeString(mFolderName);
    }

    @Override
    public int hashCode() {
        // Narrows the 64-bit uid to its low 32 bits, e.g. uid 4294967297 hashes to 1, as uid 1
        // does; such collisions do no harm because equals compares the full uid.
        return (int) mUid;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Any non-UserInfo, including null, is unequal; two UserInfo objects are equal whenever
        // their mUid values match, whatever their other fields.
        if (!(object instanceof UserInfo)) {
            return false;
        }
        UserInfo obj = (UserInfo) object;
        if (obj == null || mUid != obj.mUid) {
            return false;
        }
        return true;
    }
}
