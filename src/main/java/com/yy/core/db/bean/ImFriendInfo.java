/*
 * Describes one friend-list entry that is stored by ORMLite in the "im_friend_list" table and can
 * be passed between Android components as a Parcelable. Fields marked with @DatabaseField become
 * columns named by the FIELD_ constants. pinyin, channelsign and channelvalueid have no
 * annotation, so they are never stored. writeToParcel and the private Parcel constructor must
 * write and read the same fields in the same order. Each enum field travels as its ordinal, with
 * -1 standing for null. pinyin is never parceled, so it is null on any copy that CREATOR rebuilds.
 */
package com.yy.core.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yy.core.im.core.BaseImListinfo;

import java.io.Serializable;

/**
 * The column marked id = true is the primary key, so ORMLite looks up, updates and deletes rows by
 * the id field.
 */
@DatabaseTable(tableName = "im_friend_list")
public class ImFriendInfo extends BaseImListinfo implements Parcelable, Serializable {

    /**
     * Column names shared by the annotations below and by any query that names a column. Changing
     * a value renames the column, and existing tables built with the old name will no longer
     * match.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_IM_ID = "imId";
    public static final String FIELD_NICK_NAME = "nickName";
    public static final String FIELD_HEAD_PHOTO_INDEX = "headPhotoIndex";
    public static final String FIELD_HEAD_PHOTO_URL = "headPhotoUrl";
    public static final String FIELD_SEX = "sex";
    public static final String FIELD_SIGN = "sign";
    public static final String FIELD_ONLINE_STATUS = "onlineStatus";
    public static final String FIELD_AREA = "area";
    public static final String FIELD_BIRTHDAY = "birthday";
    public static final String FIELD_CITY = "city";
    public static final String FIELD_HEAD_PHOTO_BASIC = "headPhotoUrl_basic";
    public static final String FIELD_HEAD_PHOTO_100 = "headPhotoUrl_100_100";
    public static final String FIELD_HEAD_PHOTO_144 = "headPhotoUrl_144_144";
    public static final String FIELD_HEAD_PHOTO_640 = "headPhotoUrl_640_640";
    public static final String FIELD_INTRO = "intro";
    public static final String FIELD_JI_FEN = "jiFen";
    public static final String FIELD_PROVINCE= "province";
    public static final String FIELD_RESUME = "resume";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_FOLDER_ID = "folderId";
    public static final String FIELD_FOLDER_NAME = "folderName";
    public static final String FIELD_RESERVE1 = "reserve1";
    public static final String FIELD_RESERVE2 = "reserve2";
    public static final String FIELD_RESERVE3 = "reserve3";
    public static final String FIELD_CHANNEL_SIGN = "channel_sign";
    public static final String FIELD_CHANNEL_VALUEID = "channel_valueid";

	/*用户id*/
    @DatabaseField(columnName = FIELD_ID, id = true)
    public long id;

    /*IM帐号*/
    @DatabaseField(columnName = FIELD_IM_ID)
    public long imId;

    /*昵称*/
    @DatabaseField(columnName = FIELD_NICK_NAME)
    public String nickName;

    /*头像版本号*/
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_INDEX)
    public int headPhotoIndex;

    /*头像地址*/
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_URL)
    public String headPhotoUrl;

    /*用户性别*/
    @DatabaseField(columnName = FIELD_SEX)
    public ImSex sex;

    /*个性签名*/
    @DatabaseField(columnName = FIELD_SIGN)
    public String sign;

    /*用户状态*/
    @DatabaseField(columnName = FIELD_ONLINE_STATUS)
    public ImOnlineStatus onlineStatus;

    /*拼音，不需要插入到数据库*/
    public String pinyin;


    /*所在地区*/
    @DatabaseField(columnName = FIELD_AREA)
    public int area;

    /*生日*/
    @DatabaseField(columnName = FIELD_BIRTHDAY)
    public int birthDay;

    /*城市*/
    @DatabaseField(columnName = FIELD_CITY)
    public int city;

    /*基础头像*/
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_BASIC)
    public String headPhotoUrl_basic;

    /*100x100像素头像*/
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_100)
    public String headPhotoUrl_100_100;

    /*144x144像素头像*/
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_144)
    public String headPhotoUrl_144_144;

    /*640x640像素头像*/
    @DatabaseField(columnName = FIELD_HEAD_PHOTO_640)
    public String headPhotoUrl_640_640;

    /*自我介绍*/
    @DatabaseField(columnName = FIELD_INTRO)
    public String intro;

    /*积分*/
    @DatabaseField(columnName = FIELD_JI_FEN)
    public int jiFen;

    /*省份*/
    @DatabaseField(columnName = FIELD_PROVINCE)
    public int province;

    /*简历*/
    @DatabaseField(columnName = FIELD_RESUME)
    public String resume;

    /*版本号*/
    @DatabaseField(columnName = FIELD_VERSION)
    public int version;

    /*分组Id*/
    @DatabaseField(columnName = FIELD_FOLDER_ID)
    public int folderId;

    /*分组名称*/
    @DatabaseField(columnName = FIELD_FOLDER_NAME)
    public String folderName;
    
    /**
     * Reserve columns are stored and parceled like any other string and may be null.
     */
    @DatabaseField(columnName = FIELD_RESERVE1)
    public String reserve1;
    
    @DatabaseField(columnName = FIELD_RESERVE2)
    public String reserve2;
    
    @DatabaseField(columnName = FIELD_RESERVE3)
    public String reserve3;
    
    /*频道标识*/
    public String channelsign;
    
    /*频道ValueId*/
    public long channelvalueid;

    /**
     * Prints only id, nickName, headPhotoIndex, headPhotoUrl and onlineStatus; all other fields
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "ImFriendInfo{" +
                "id=" + id +
                ", nickName='" + nickName + '\'' +
                ", headPhotoIndex=" + headPhotoIndex +
                ", headPhotoUrl='" + headPhotoUrl + '\'' +
                ", onlineStatus=" + onlineStatus +
                '}';
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel data has no field names, so this order is the only contract with
     * ImFriendInfo(Parcel). For example, swapping nickName and headPhotoUrl here but not there
     * would silently swap the two values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(imId);
        dest.writeString(nickName);
        dest.writeString(headPhotoUrl);
        dest.writeInt(headPhotoIndex);
        // Ordinals are never negative, so -1 safely marks a null sex; Male, for example, is
        // written as 1.
        dest.writeInt(sex == null ? -1 : sex.ordinal());
        dest.writeString(sign);
        // This writes the declaration ordinal, not the code that getStatus accepts: ImOnline is
        // written as 2 even though getStatus maps code 0 to it.
        dest.writeInt(onlineStatus != null ? onlineStatus.ordinal() : -1);
        dest.writeInt(area);
        dest.writeInt(birthDay);
        dest.writeInt(city);
        dest.writeString(headPhotoUrl_basic);
        dest.writeString(headPhotoUrl_100_100);
        dest.writeString(headPhotoUrl_144_144);
        dest.writeString(headPhotoUrl_640_640);
        dest.writeString(intro);
        dest.writeInt(jiFen);
        dest.writeInt(province);
        dest.writeString(resume);
        dest.writeInt(version);
        dest.writeInt(folderId);
        dest.writeString(folderName);
        dest.writeString(reserve1);
        dest.writeString(reserve2);
        dest.writeString(reserve3);
        dest.writeString(channelsign);
        dest.writeLong(channelvalueid);
    }

    /**
     * ORMLite builds rows from query results through a no-argument constructor, so this
     * constructor must stay.
     */
    public ImFriendInfo() {
    }

    /**
     * Only CREATOR calls this constructor. It reads the values back in exactly the order
     * writeToParcel wrote them.
     */
    private ImFriendInfo(Parcel parcel) {
        this.id = parcel.readLong();
        this.imId = parcel.readLong();
        this.nickName = parcel.readString();
        this.headPhotoUrl = parcel.readString();
        this.headPhotoIndex = parcel.readInt();
        int tempInt = parcel.readInt();
        // Any value other than -1 indexes values(), so both ends must share the same enum order.
        // An index outside the range, such as 3 for ImSex, throws ArrayIndexOutOfBoundsException.
        this.sex = tempInt == -1 ? null : ImSex.values()[tempInt];
        this.sign = parcel.readString();
        tempInt = parcel.readInt();
        this.onlineStatus = (tempInt != -1) ? ImOnlineStatus.values()[tempInt] : null;
        this.area = parcel.readInt();
        this.birthDay = parcel.readInt();
        this.city = parcel.readInt();
        this.headPhotoUrl_basic = parcel.readString();
        this.headPhotoUrl_100_100 = parcel.readString();
        this.headPhotoUrl_144_144 = parcel.readString();
        this.headPhotoUrl_640_640 = parcel.readString();
        this.intro = parcel.readString();
        this.jiFen = parcel.readInt();
        this.province = parcel.readInt();
        this.resume = parcel.readString();
        this.version = parcel.readInt();
        this.folderId = parcel.readInt();
        this.folderName = parcel.readString();
        this.reserve1 = parcel.readString();
        this.reserve2 = parcel.readString();
        this.reserve3 = parcel.readString();
        this.channelsign = parcel.readString();
        this.channelvalueid = parcel.readLong();
    }

    /**
     * Android finds a Parcelable's factory through this public static field, which must be named
     * CREATOR.
     */
    public final static Creator<ImFriendInfo> CREATOR = new Creator<ImFriendInfo>() {
        @Override
        public ImFriendInfo createFromParcel(Parcel source) {
            return new ImFriendInfo(source);
        }

        @Override
        public ImFriendInfo[] newArray(int size) {
            // The returned array holds nulls until the framework fills it.
            return new ImFriendInfo[size];
        }
    };

    /**
     * Declaration order fixes the ordinals used in parcels. getStatus uses its own separate
     * numbering.
     */
    public enum ImOnlineStatus {

        ImHide,
        ImOffline,
        ImOnline,
        ImBusy,
        ImGaming,
        ImLeave;

        /**
         * Maps a numeric status code to a constant. For example, 0 gives ImOnline, 1 gives ImHide,
         * 4 gives ImLeave and 5 gives ImGaming.
         */
        public static ImOnlineStatus getStatus(int statusCode) {
            switch (statusCode) {
                case 0:
                    return ImOnline;
                case 1:
                    return ImHide;

                case 2:
                    return ImOffline;
                case 3:
                    return ImBusy;
                case 4:
                    return ImLeave;
                case 5:
                    return ImGaming;
            }
            // Any code outside 0–5, such as 6 or -1, falls back to ImOffline, the same result as
            // code 2.
            return ImOffline;
        }
    }
    

    public enum ImSex {
        Female, //女
        Male, //男
        Unknown;

        /**
         * 0 gives Female and 1 gives Male, matching their ordinals. Any other value, such as 2 or
         * -1, gives Unknown.
         */
        public static ImSex getSex(int sexCode) {
            switch (sexCode) {
                case 0:
                    return Female;
                case 1:
                    return Male;
            }
            return Unknown;
        }
    }
}
