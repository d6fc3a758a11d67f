/*
 * Holds one person entry for a social list, filled either from a protocol packet through
 * unmarshall or from an Android Parcel, and written back out through writeToParcel. The packet
 * path reads eight fixed fields in wire order, then an extension map, and copies its "meter" value
 * into meter. The Parcel path carries a different set of fields: liveType, title, pos and meter,
 * but not extendInfo. Equality and hashing depend on uid alone.
 */
package com.garvato.core.social.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;

import java.util.HashMap;
import java.util.Map;

public class PeopleItemInfo implements Parcelable, Marshallable {

    public long uid;
    public int sex;
    public int age;
    public String avatar;
    public String name;
    public String desc;
    public String distance;
    public String time;
    /**
     * Starts as an empty map so unmarshall has a target to fill; only unmarshall writes to it.
     */
    public Map<String, String> extendInfo = new HashMap<>();

    public int liveType;
    public String title; //直播标题
    public int pos;
    /**
     * Set only when the unmarshalled extension map holds the "meter" key; otherwise it keeps its
     * previous value, null on a fresh object.
     */
    public String meter; // 来自 extend map

    //private members
    private static final String EXTEND_KEY_METER = "meter";

    public static final Creator<PeopleItemInfo> CREATOR = new Creator<PeopleItemInfo>() {

        @Override
        public PeopleItemInfo createFromParcel(Parcel source) {
            return new PeopleItemInfo(source);
        }

        @Override
        public PeopleItemInfo[] newArray(int size) {
            return new PeopleItemInfo[size];
        }
    };

    public PeopleItemInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added to one method
     * must be added at the same position in the other or every later field is misread.
     */
    public PeopleItemInfo(Parcel source) {
        this.uid = source.readLong();
        this.sex = source.readInt();
        this.age = source.readInt();
        this.avatar = source.readString();
        this.name = source.readString();
        this.desc = source.readString();
        this.distance = source.readString();
        this.time = source.readString();

        this.liveType = source.readInt();
        this.title = source.readString();
        this.pos = source.readInt();
        this.meter = source.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.distance);
        dest.writeString(this.time);

        dest.writeInt(this.liveType);
        dest.writeString(this.title);
        dest.writeInt(this.pos);
        dest.writeString(meter);
    }

    @Override
    public void marshall(PacketWriter sbWriter) {

    }

    @Override
    public void unmarshall(PacketReader sbReader) {
        // Numeric fields arrive as Number and are narrowed here, so the read order must match the
        // packet layout field for field.
        uid = sbReader.readNumber().longValue();
        sex = sbReader.readNumber().intValue();
        age = sbReader.readNumber().intValue();
        avatar = sbReader.readString();
        name = sbReader.readString();
        desc = sbReader.readString();
        distance = sbReader.readString();
        time = sbReader.readString();

        // The extension map follows the eight fixed fields in the packet and is merged into the
        // existing extendInfo.
        MapUnmarshaller.unmarshallMap(sbReader, extendInfo);
        // With no "meter" key, meter is left unchanged rather than cleared.
        if (extendInfo != null && extendInfo.containsKey(EXTEND_KEY_METER)) {
            meter = extendInfo.get(EXTEND_KEY_METER);
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PeopleItemInfo info = (PeopleItemInfo) o;

        // Only uid counts, so two entries with the same uid but different names are equal, and a
        // HashSet keeps just one of them.
        return uid == info.uid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid by XOR-ing its high and low halves, which keeps it consistent with
        // equals on uid.
        return (int) (uid ^ (uid >>> 32));
    }
}
