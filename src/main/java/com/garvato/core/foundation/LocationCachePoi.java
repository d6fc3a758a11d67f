/*
 * Carries a named point of interest with a numeric rank across Android Parcels. writeToParcel
 * writes the name, then the rank, and CREATOR rebuilds an instance through the Parcel constructor,
 * which reads them back in that order.
 */
package com.garvato.core.foundation;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationCachePoi implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them; newArray
     * returns elements that are all null.
     */
    public static final Parcelable.Creator<LocationCachePoi> CREATOR = new Parcelable.Creator()
    {

        @Override
        public Object createFromParcel(Parcel in)
        {
            return fromParcel(in);
        }

        @Override
        public Object[] newArray(int size)
        {
            return arrayOf(size);
        }

        public LocationCachePoi fromParcel(Parcel in)
        {
            return new LocationCachePoi(in);
        }

        public LocationCachePoi[] arrayOf(int size)
        {
            return new LocationCachePoi[size];
        }

    };

    public double mRank;
    public String mName;

    /**
     * The read order must match writeToParcel exactly; reordering only one side mixes the string
     * and double slots.
     */
    protected LocationCachePoi(Parcel source) {
        this.mName = source.readString();
        this.mRank = source.readDouble();
    }

    public LocationCachePoi() {

    }

    @Override
    public int describeContents() {

        // Zero flags no file descriptors in the parcelled form.
        return 0;
    }
  
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeDouble(this.mRank);
    }


    @Override
    public String toString() {
        return "LocationCachePoi{" +
                "mName='" + mName +','+
                "mRank='" + mRank +
                "}";
    }
}
