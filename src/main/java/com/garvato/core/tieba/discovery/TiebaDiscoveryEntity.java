/*
 * Holds one discovery payload, made of an opaque "more" string plus lists of Threads and Tiebas
 * entries. Gson fills it through the SerializedName keys, and Android components pass it between
 * each other as a Parcelable. Each class writes its fields to a Parcel in a fixed order and reads
 * them back in that same order in its Parcel constructor, so the two sides must always change
 * together. The outer object hands the list contents to the nested classes' CREATOR objects.
 */
package com.garvato.core.tieba.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TiebaDiscoveryEntity implements Parcelable {
    @SerializedName("more")
    public String more;
    @SerializedName("threads")
    public List<Threads> threadList = new ArrayList<>();
    @SerializedName("tiebas")
    public List<Tiebas> tiebasList = new ArrayList<>();

    {
        threadList = new ArrayList<>();
        tiebasList = new ArrayList<>();
    }



    public TiebaDiscoveryEntity() {
    }

    /**
     * Rebuilds an instance in the order writeToParcel used: the string first, then threads, then
     * tiebas. readTypedList fills the lists that the field initializers already created, so those
     * lists must be non-null when it runs.
     */
    public TiebaDiscoveryEntity(Parcel in) {
        this();
        more = in.readString();
        in.readTypedList(threadList, Threads.CREATOR);
        in.readTypedList(tiebasList, Tiebas.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; reordering one without
        // the other shifts every later field.
        dest.writeString(more);
        dest.writeTypedList(threadList);
        dest.writeTypedList(tiebasList);
    }

    public static final Creator<TiebaDiscoveryEntity> CREATOR = new Creator<TiebaDiscoveryEntity>() {
        @Override
        public TiebaDiscoveryEntity createFromParcel(Parcel in) {
            return new TiebaDiscoveryEntity(in);
        }

        @Override
        public TiebaDiscoveryEntity[] newArray(int size) {
            return new TiebaDiscoveryEntity[size];
        }
    };

    /**
     * One tieba entry; its fields carry no SerializedName, so Gson matches JSON keys to these
     * exact field names.
     */
    public static class Tiebas implements Parcelable{
        public int tieba_id;
        public String tieba_name;
        public String text;
        public String like_num;
        public String url;

        /**
         * Reads the int first and then four strings, mirroring writeToParcel below.
         */
        public Tiebas(Parcel in) {
            tieba_id = in.readInt();
            tieba_name = in.readString();
            text = in.readString();
            like_num = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tieba_id);
            dest.writeString(tieba_name);
            dest.writeString(text);
            dest.writeString(like_num);
            dest.writeString(url);
        }

        public static final Creator<Tiebas> CREATOR = new Creator<Tiebas>() {
            @Override
            public Tiebas createFromParcel(Parcel in) {
                return new Tiebas(in);
            }

            @Override
            public Tiebas[] newArray(int size) {
                return new Tiebas[size];
            }
        };
    }

    /**
     * One thread entry, parceled the same way as Tiebas: two ints, then five strings, in
     * declaration order.
     */
    public static class Threads implements Parcelable{
        public int thread_id;
        public int tieba_id;
        public String title;
        public String tieba_name;
        public String text;
        public String img;
        public String url;

        public Threads(Parcel in) {
            thread_id = in.readInt();
            tieba_id = in.readInt();
            title = in.readString();
            tieba_name = in.readString();
            text = in.readString();
            img = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(thread_id);
            dest.writeInt(tieba_id);
            dest.writeString(title);
            dest.writeString(tieba_name);
            dest.writeString(text);
            dest.writeString(img);
            dest.writeString(url);
        }

        public static final Creator<Threads> CREATOR = new Creator<Threads>() {
            @Override
            public Threads createFromParcel(Parcel in) {
                return new Threads(in);
            }

            @Override
            public Threads[] newArray(int size) {
                return new Threads[size];
            }
        };
    }
}
