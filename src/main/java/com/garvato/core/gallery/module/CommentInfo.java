/*
 * Holds one photo comment and travels as either Serializable or Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so a new field must go in at the
 * same place in both.
 */
package com.garvato.core.gallery.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A comment on a photo, shown as a bubble at its place (left, top in percent of the picture).
 */
public class CommentInfo implements Serializable, Parcelable {
    public long commentId;
    public long uid;
    public String content;
    public String nickCommentsName;
    public String commentsMyLogo;
    public int imlogoLoc;
    public int isAnchor;
    public int left;
    public int top;
    public long praiseNum;
    public int myPraiseNum;

    public CommentInfo() {
    }

    /**
     * Protected, so CREATOR and subclasses build from a Parcel. Reading one field out of order
     * would shift every later field.
     */
    protected CommentInfo(Parcel in) {
        commentId = in.readLong();
        uid = in.readLong();
        content = in.readString();
        nickCommentsName = in.readString();
        commentsMyLogo = in.readString();
        imlogoLoc = in.readInt();
        isAnchor = in.readInt();
        left = in.readInt();
        top = in.readInt();
        praiseNum = in.readLong();
        myPraiseNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeLong(uid);
        dest.writeString(content);
        dest.writeString(nickCommentsName);
        dest.writeString(commentsMyLogo);
        dest.writeInt(imlogoLoc);
        dest.writeInt(isAnchor);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeLong(praiseNum);
        dest.writeInt(myPraiseNum);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the content.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a CommentInfo, or an array of them, from
     * a Parcel.
     */
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    @Override
    public String toString() {
        // Shows only the id, the author uid and the text.
        return "CommentInfo{commentId=" + commentId + ", uid=" + uid + ", content=" + content + '}';
    }
}
