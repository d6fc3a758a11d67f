/*
 * GroupInfo extended with a folder id and a folder name; it is parcelable and is compared by its
 * group and folder ids only. writeToParcel writes GroupInfo's own fields first and then the folder
 * id and name. The Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.yy.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class FolderInfo extends GroupInfo {
    public long mFolderId;
    public String mFolderName;

    /**
     * Must read after super(in) has consumed GroupInfo's fields, the long before the string,
     * mirroring writeToParcel.
     */
    public FolderInfo(Parcel in) {
        super(in);
        mFolderId = in.readLong();
        mFolderName = in.readString();
    }

    public FolderInfo() {
        super();
        mGroupId = 0;
        mFolderId = 0;
    }

    /**
     * The int ids are widened into the long fields; the folder name stays null.
     */
    public FolderInfo(int gid, int fid) {
        super();
        mGroupId = gid;
        mFolderId = fid;
    }

    @Override
    public String toString() {
        return "FolderInfo{" +
                "mGid=" + mGroupId +
                ", mFid=" + mFolderId +
                ", mLogoIndex=" + mLogoIndex +
                ", mFolderName='" + mFolderName + '\'' +
                ", mGroupName='" + mProfileName + '\'' +
                ", mGroupBulletin='" + mGroupBulletin + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(mFolderId);
        out.writeString(mFolderName);
    }

    /**
     * Raw Creator: newArray returns a FolderInfo array typed as Object[], and both callbacks
     * delegate to the helper methods below.
     */
    public static final Parcelable.Creator<FolderInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public FolderInfo createFromParcel(Parcel parcel) {
            return newFolderInfo(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return newFolderInfoArray(i);
        }

        public FolderInfo newFolderInfo(Parcel in) {
            return new FolderInfo(in);
        }


        public FolderInfo[] newFolderInfoArray(int size) {
            return new FolderInfo[size];
        }
    };

    /**
     * Equal only to another FolderInfo, or a subclass, with the same mGroupId and mFolderId.
     * Names, logo and bulletin are ignored, and a plain GroupInfo is never equal.
     */
    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        }

        if (!(rhs instanceof FolderInfo)) {
            return false;
        }

        FolderInfo rhsfi = (FolderInfo) rhs;
        if (rhsfi == null) {
            return false;
        }

        if (mGroupId != rhsfi.mGroupId ||
                mFolderId != rhsfi.mFolderId) {
            return false;
        }

        return true;
    }
}
