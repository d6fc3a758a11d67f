/*
 * Holds one photo and its comments, and passes as either Serializable or Parcelable. The Parcel
 * constructor reads every field in the order writeToParcel writes it, so the two must change
 * together. The nested comments go through CommentInfo's own CREATOR. The grid flags cross the
 * Parcel along with the server data.
 */
package com.garvato.core.gallery.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A photo of an anchor's gallery: where it is, who made it, its counts and comments, and the
 * flags the grid uses for its "add" and "more" cells.
 */
public class PhotoInfo implements Serializable, Parcelable {
    public long photoId;
    public long photoAlumId;
    public long photoAnchorId;
    public String photoName;
    public String photoUrl;
    public String thumbsUrl;
    /** "dynamic" for a photo of a moment. */
    public String category;
    public int width;
    public int height;
    /** Who may see the photo: the ids of the privileges that open it. */
    public int[] permission;
    public String creator;
    public long createUid;
    public String createTime;
    public long createTimeStamp;
    public String photoAuthorName;
    public String photoAuthorLogo;
    public int isAnchor;
    public int isCreatorAnchor;
    /** "1" when the photo is made of several; empty otherwise. */
    public String isComposed;
    public int sysPhoto;
    public long praiseNum;
    /** 1 when the user has praised the photo. */
    public int myPraiseNum;
    public long commentNum;
    public int totalNum;
    /**
     * Starts empty, but the Parcel constructor replaces it with null if null was written.
     */
    public ArrayList<CommentInfo> comments = new ArrayList<>();
    public String shareTitle;
    public String shareContent;
    public boolean selected;
    public boolean addPhotoFlag;
    public boolean morePhotoFlag;
    public boolean isRemoveListEnd;

    public PhotoInfo() {
    }

    /**
     * Protected, so CREATOR and subclasses build from a Parcel. Any field read out of order shifts
     * all the fields after it.
     */
    protected PhotoInfo(Parcel in) {
        photoId = in.readLong();
        photoAlumId = in.readLong();
        photoAnchorId = in.readLong();
        photoName = in.readString();
        photoUrl = in.readString();
        thumbsUrl = in.readString();
        category = in.readString();
        width = in.readInt();
        height = in.readInt();
        // createIntArray returns null when writeIntArray was given null, so a null permission
        // survives the trip as null.
        permission = in.createIntArray();
        creator = in.readString();
        createUid = in.readLong();
        createTime = in.readString();
        createTimeStamp = in.readLong();
        photoAuthorName = in.readString();
        photoAuthorLogo = in.readString();
        isAnchor = in.readInt();
        isCreatorAnchor = in.readInt();
        isComposed = in.readString();
        sysPhoto = in.readInt();
        praiseNum = in.readLong();
        myPraiseNum = in.readInt();
        commentNum = in.readLong();
        totalNum = in.readInt();
        // Rebuilds each CommentInfo with its CREATOR. A list written as null comes back as null,
        // not empty.
        comments = in.createTypedArrayList(CommentInfo.CREATOR);
        shareTitle = in.readString();
        shareContent = in.readString();
        // Booleans travel as one byte each, written as 1 or 0, and any nonzero byte reads as true.
        selected = in.readByte() != 0;
        addPhotoFlag = in.readByte() != 0;
        morePhotoFlag = in.readByte() != 0;
        isRemoveListEnd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(photoId);
        dest.writeLong(photoAlumId);
        dest.writeLong(photoAnchorId);
        dest.writeString(photoName);
        dest.writeString(photoUrl);
        dest.writeString(thumbsUrl);
        dest.writeString(category);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeIntArray(permission);
        dest.writeString(creator);
        dest.writeLong(createUid);
        dest.writeString(createTime);
        dest.writeLong(createTimeStamp);
        dest.writeString(photoAuthorName);
        dest.writeString(photoAuthorLogo);
        dest.writeInt(isAnchor);
        dest.writeInt(isCreatorAnchor);
        dest.writeString(isComposed);
        dest.writeInt(sysPhoto);
        dest.writeLong(praiseNum);
        dest.writeInt(myPraiseNum);
        dest.writeLong(commentNum);
        dest.writeInt(totalNum);
        // Each comment is written with CommentInfo.writeToParcel, so CommentInfo's field order
        // matters here too.
        dest.writeTypedList(comments);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (addPhotoFlag ? 1 : 0));
        dest.writeByte((byte) (morePhotoFlag ? 1 : 0));
        dest.writeByte((byte) (isRemoveListEnd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means nothing in the content is a file descriptor.
        return 0;
    }

    /**
     * Android reads this static field by name to rebuild PhotoInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out the counts, the comments and the flags.
        return "PhotoInfo{photoId=" + photoId + ", photoAlumId=" + photoAlumId + ", photoAnchorId=" + photoAnchorId
                + ", photoName=" + photoName + ", photoUrl=" + photoUrl + '}';
    }
}
