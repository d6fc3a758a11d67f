/*
 * Carries one program preview item (ids, texts, image links, timing and fan counts) between
 * Android components by flattening its fields into a Parcel and rebuilding them. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR sends
 * every Parcel read to that constructor. viewType and isFollow are never written, so a rebuilt
 * item always has them at their defaults of 0 and false.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgramPreItemInfo implements Parcelable {

    public int id;

    public String biz;

    public long uid;

    public long sid;

    public String name;

    public String title;

    public String desc;

    public int isAnchor;

    public int verify;

    public String avatar;

    public String thumb;

    public String pic;

    public int type;

    public int previewType;

    public String video;

    public long timeLeft;

    public long timeStart;

    public int fans;

    public int eventId;

    public String url;

    public String cycleTips;



    public int viewType = 0;
    public boolean isFollow = false;

    /**
     * Rebuilds an item field by field, and the sequence of reads and types must match
     * writeToParcel exactly; reading a long where an int was written would shift every later field
     * onto the wrong bytes.
     */
    public ProgramPreItemInfo(Parcel source) {
        this.id = source.readInt();
        this.biz = source.readString();
        this.uid = source.readLong();
        this.sid = source.readLong();
        this.name = source.readString();
        this.title = source.readString();
        this.desc = source.readString();
        this.isAnchor = source.readInt();
        this.verify = source.readInt();
        this.avatar = source.readString();
        this.thumb = source.readString();
        this.pic = source.readString();
        this.type = source.readInt();
        this.previewType = source.readInt();
        this.video = source.readString();
        this.timeLeft = source.readLong();
        this.timeStart = source.readLong();
        this.fans = source.readInt();
        this.eventId = source.readInt();
        this.url = source.readString();
        this.cycleTips = source.readString();
    }


    /**
     * Writes the 21 parceled fields in the same order the Parcel constructor reads them, leaving
     * out viewType and isFollow, so any new field has to be added at the same position in both
     * methods.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator whose createFromParcel and newArray return Object and hand off to the typed
     * helpers parseItem and newItemArray; ProgramPreListInfo passes this creator to readTypedList
     * to rebuild each list element.
     */
    public static final Parcelable.Creator<ProgramPreItemInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return parseItem(source);
        }

        @Override
        public Object[] newArray(int size) {
            return newItemArray(size);
        }

        public ProgramPreItemInfo parseItem(Parcel source) {
            return new ProgramPreItemInfo(source);
        }


        public ProgramPreItemInfo[] newItemArray(int size) {
            return new ProgramPreItemInfo[size];
        }

    };
}
