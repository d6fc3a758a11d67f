/*
 * Plain record for one artist join item, as parsed from the config's items array, and its
 * Parcelable form. Fields are written to and read from a Parcel in the same order: id, name,
 * value, thumb, actionUrl. Changing one side without the other shifts every later field.
 */
package com.garvato.core.channel.channelartist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 频道主播入住数据
 */
public class ChannelArtistData extends ChannelAristInfo {
    public int id;
    public String name;
    public String value;
    public String thumb;
    public String actionUrl;

    public ChannelArtistData() {
    }


    /**
     * Reads fields in the exact order writeToParcel writes them; a string written as null comes
     * back as null.
     */
    public ChannelArtistData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readString();
        thumb = in.readString();
        actionUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(thumb);
        dest.writeString(actionUrl);
    }

    public static final Parcelable.Creator<ChannelArtistData> CREATOR = new Parcelable.Creator<ChannelArtistData>() {
        @Override
        public ChannelArtistData createFromParcel(Parcel in) {
            return new ChannelArtistData(in);
        }

        @Override
        public ChannelArtistData[] newArray(int size) {
            return new ChannelArtistData[size];
        }
    };
}
