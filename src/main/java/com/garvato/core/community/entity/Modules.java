/*
 * Holds one discovery module entry: an id inherited from BaseDiscovery, four strings and four
 * ints. An entry can be copied from a CommunityItemInfo or restored from a Parcel. writeToParcel
 * and the Parcel constructor must agree on the layout, which is id, then name, thumb, subTitle and
 * actionUrl, then redStar, redNew, type and lineType. DiscoveryEntity parcels lists of these
 * entries through CREATOR.
 */
package com.garvato.core.community.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvato.core.plugincenter.CommunityItemInfo;

public class Modules extends BaseDiscovery{

    public int getRedStar() {
        return redStar;
    }

    public void setRedStar(int redStar) {
        this.redStar = redStar;
    }

    private String name;
    private String thumb;
    private String subTitle;
    private String actionUrl;
    private int redStar;
    private int redNew;
    private int type;
    private int lineType;
    /**
     * 是否有数据
     */
    public static final int HAS_DATA = 1;
    public static final int HAS_NO_DATA = 0;
    /**
     * 半行和整行
     */
    public static final int HALF_LINE = 16;
    public static final int FULL_LINE = 17;
    public static final int NO_LINE = 18;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getRedNew() {
        return redNew;
    }

    public void setRedNew(int redNew) {
        this.redNew = redNew;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLineType () {
        return this.lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public Modules() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value, so a string would be read where an int was written.
     */
    public Modules(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.thumb = in.readString();
        this.subTitle = in.readString();
        this.actionUrl = in.readString();
        this.redStar = in.readInt();
        this.redNew = in.readInt();
        this.type = in.readInt();
        this.lineType = in.readInt();
    }

    /**
     * Copies each field one to one from the plugin-center item. itemInfo must be non-null, or the
     * first getter call throws NullPointerException.
     */
    public Modules(CommunityItemInfo itemInfo) {
        this.id = itemInfo.getId();
        this.name = itemInfo.getName();
        this.thumb = itemInfo.getThumb();
        this.subTitle = itemInfo.getSubTitle();
        this.actionUrl = itemInfo.getActionUrl();
        this.redStar = itemInfo.getRedStar();
        this.redNew = itemInfo.getRedNew();
        this.type = itemInfo.getType();
        this.lineType = itemInfo.getLineType();
    }

    public static final Parcelable.Creator<Modules> CREATOR = new Parcelable.Creator<Modules>() {

        @Override
        public Modules createFromParcel(Parcel source) {
            return new Modules(source);
        }

        @Override
        public Modules[] newArray(int size) {
            return new Modules[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout that Modules(Parcel) reads back: one int, four strings, then
        // four ints.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeString(this.subTitle);
        dest.writeString(this.actionUrl);
        dest.writeInt(this.redStar);
        dest.writeInt(this.redNew);
        dest.writeInt(this.type);
        dest.writeInt(this.lineType);
    }

    @Override
    public String toString() {
        // Only redStar and the inherited id appear in the text; the other fields are left out.
        return "modules redStar =" + redStar + "  id = " + super.id;
    }

}
