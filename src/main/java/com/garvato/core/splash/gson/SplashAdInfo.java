/*
 * Carries one splash ad record: id, name, link, action URL, begin and end times, and a list of
 * image or video entries. It can pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order, and the nested SplashAdImg does
 * the same for its four fields inside the typed list. Two records compare equal by their image
 * lists alone, and hashCode uses that same list.
 */
package com.garvato.core.splash.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SplashAdInfo implements Parcelable {
    public String id;
    public String name;
    public String link;
    public String actionUrl;
    public String beginTime;
    public String endTime;
    /**
     * Created empty so that the Parcel constructor, which calls this() first, has a list for
     * readTypedList to fill.
     */
    public List<SplashAdImg> images = new ArrayList();

    public static final String SPLASH_ID = "splash_id";

    public static final String SPLASH_NAME = "splash_name";

    public static final String SPLASH_ACTIONURL = "splash_actionUrl";

    public static final String SPLASH_BEGINTIME = "splash_beginTime";

    public static final String SPLASH_ENDTIME = "splash_endTime";

    public static final String SPLASH_IMAGE = "splash_image";

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<SplashAdInfo> CREATOR = new Creator<SplashAdInfo>() {
        @Override
        public SplashAdInfo createFromParcel(Parcel in){
            return new SplashAdInfo(in);
        }

        @Override
        public SplashAdInfo[] newArray(int size){
            return new SplashAdInfo[size];
        }
    };

    public SplashAdInfo() {
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them: id, name, link, actionUrl,
     * beginTime, endTime, then the image list. Changing one side without the other shifts every
     * later field.
     */
    public SplashAdInfo(Parcel in){
        this();
        this.id = in.readString();
        this.name = in.readString();
        this.link = in.readString();
        this.actionUrl = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        in.readTypedList(this.images, SplashAdImg.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeString(this.actionUrl);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeTypedList(this.images);
    }

    public String toString() {
        return "SplashAdInfo{id=" + this.id + "', name='" + this.name + '\'' + ", link='" + this.link + '\'' + ", actionUrl='" + this.actionUrl + '\'' + ", beginTime='" + this.beginTime + '\'' + ", endTime='" + this.endTime + '\'' + ", images=" + this.images + '}';
    }

    /**
     * Identity gives true at once; otherwise only same-class objects are compared. Id, name, link,
     * URLs and times play no part, so two records with different ids but matching images are
     * equal.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o != null && getClass() == o.getClass()) {
                SplashAdInfo that = (SplashAdInfo) o;
                // equal only when both image lists exist and have no difference
                return !((this.images == null) || (that.images == null) || (StringUtils2.difference(this.images, that.images).size() != 0));
            }
            return false;
        }
        return true;
    }

    /**
     * Hashes only the image list, as equals also ignores every other field; a null list hashes to
     * 0.
     */
    public int hashCode() {
        return (this.images != null) ? this.images.hashCode() : 0;
    }

    public static class SplashAdImg implements Parcelable {
        public String thumb;
        public String video;

        public float ratioW;

        public float ratioH;

        public static final Creator<SplashAdImg> CREATOR = new Creator<SplashAdImg>() {
            @Override
            public SplashAdImg createFromParcel(Parcel in){
                return new SplashAdImg(in);
            }

            @Override
            public SplashAdImg[] newArray(int size){
                return new SplashAdImg[size];
            }
        };

        public SplashAdImg() {
        }

        /**
         * Reads two strings, then two floats, matching writeToParcel; with the no-argument
         * constructor the ratios stay at 0.
         */
        SplashAdImg(Parcel in){
            this.thumb = in.readString();
            this.video = in.readString();
            this.ratioW = in.readFloat();
            this.ratioH = in.readFloat();
        }

        public String toString() {
            return "[thumb = " + this.thumb + " video = " + this.video + " ]";
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags){
            dest.writeString(this.thumb);
            dest.writeString(this.video);
            dest.writeFloat(this.ratioW);
            dest.writeFloat(this.ratioH);
        }

        /**
         * Compares thumb and video, with null equal only to null; ratioW and ratioH are not
         * compared, so entries that differ only in ratio are equal.
         */
        public boolean equals(Object o) {
            if (this != o) {
                if (o != null && getClass() == o.getClass()) {
                    SplashAdInfo.SplashAdImg that = (SplashAdInfo.SplashAdImg) o;
                    if (this.thumb != null ? this.thumb.equals(that.thumb) : that.thumb == null) {
                        if (this.video != null) {
                            return this.video.equals(that.video);
                        }
                        return that.video == null;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the hashes as thumb * 31 + video, using 0 for a null, so entries equal under
         * equals hash alike.
         */
        public int hashCode() {
            int r = (this.thumb != null) ? this.thumb.hashCode() : 0;
            return r * 31 + ((this.video != null) ? this.video.hashCode() : 0);
        }
    }
}
