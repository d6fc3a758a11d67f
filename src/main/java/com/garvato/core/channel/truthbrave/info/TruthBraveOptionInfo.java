/*
 * Holds one selectable option (id, count, text) and carries it in two forms: as a Marshallable
 * element of the option lists in the protocol packets, and as a Parcelable between Android
 * components. marshall and unmarshall handle the packet form, while writeToParcel and the Parcel
 * constructor handle the Android form. Each pair only works if both sides use the same field
 * order: id, count, content.
 */
package com.garvato.core.channel.truthbrave.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.PacketReader;

public class TruthBraveOptionInfo implements Parcelable,Marshallable{

    public int optionId;

    public int count;

    public String content;

    @Override
    public void marshall(PacketWriter pw) {
        pw.writeInt(this.optionId);
        pw.writeInt(this.count);
        pw.writeString(this.content);
    }

    @Override
    public void unmarshall(PacketReader pr) {
        // Reads in the order marshall writes, converting each Uint32 to an int.
        this.optionId = pr.readUint32().intValue();
        this.count = pr.readUint32().intValue();
        this.content = pr.readString();
    }

    @Override
    public String toString() {
        return "" +
                "TruthBraveOptionInfo{" +
                "optionId=" + optionId +
                ", count=" + count +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.optionId);
        dest.writeInt(this.count);
        dest.writeString(this.content);
    }

    public TruthBraveOptionInfo() {
    }

    /**
     * Parcels carry no field names, so these reads must match the order in writeToParcel; swapping
     * two reads corrupts both fields.
     */
    protected TruthBraveOptionInfo(Parcel in) {
        this.optionId = in.readInt();
        this.count = in.readInt();
        this.content = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<TruthBraveOptionInfo> CREATOR = new Creator<TruthBraveOptionInfo>() {
        @Override
        public TruthBraveOptionInfo createFromParcel(Parcel in) {
            return new TruthBraveOptionInfo(in);
        }

        @Override
        public TruthBraveOptionInfo[] newArray(int size) {
            return new TruthBraveOptionInfo[size];
        }
    };
}
