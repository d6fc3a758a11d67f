/*
 * An ORMLite-mapped table in which each annotated public field is one column. Because userId is
 * the key, a profile is found and stored by userId. The class is also Serializable.
 */
package com.garvato.core.user;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A user's profile as the main core keeps it: from the user servers and cached in the local
 * database (one row per userId).
 */
@DatabaseTable(tableName = "UserInfo")
public class UserInfo implements Serializable {

    /** Whether and how a user shows as online. */
    public enum OnlineState {
        Online, Invisible, Invalid
    }

    /**
     * The primary key, so at most one row exists per userId.
     */
    @DatabaseField(id = true, columnName = "userId")
    public long userId;
    @DatabaseField(columnName = "yyId")
    public long yyId;
    @DatabaseField(columnName = "nickName")
    public String nickName;
    @DatabaseField(columnName = "signature")
    public String signature;
    @DatabaseField(columnName = "description")
    public String description;
    /**
     * Stored as the constant's name, so reordering Gender does not affect rows but renaming a
     * constant does; new objects start as Unknown.
     */
    @DatabaseField(columnName = "gender", dataType = DataType.ENUM_STRING)
    public Gender gender = Gender.Unknown;
    @DatabaseField(columnName = "iconIndex")
    public int iconIndex;
    @DatabaseField(columnName = "iconUrl")
    public String iconUrl;
    /**
     * The sized portrait urls each have their own column beside iconUrl; nothing here fills one
     * from another.
     */
    @DatabaseField(columnName = "iconUrl_100_100")
    public String iconUrl_100_100;
    @DatabaseField(columnName = "iconUrl_144_144")
    public String iconUrl_144_144;
    @DatabaseField(columnName = "iconUrl_640_640")
    public String iconUrl_640_640;
    @DatabaseField(columnName = "credits")
    public int credits;
    @DatabaseField(columnName = "flowerNum")
    public int flowerNum;
    @DatabaseField(columnName = "birthday")
    public int birthday;
    @DatabaseField(columnName = "area")
    public int area;
    @DatabaseField(columnName = "province")
    public int province;
    @DatabaseField(columnName = "city")
    public int city;
    @DatabaseField(columnName = "updateTime")
    public long updateTime;
    @DatabaseField(columnName = "reserve1")
    public String reserve1;

    @Override
    public String toString() {
        // Logs the identity, name, gender and updateTime only; the urls and text fields are left
        // out.
        return "UserInfo{userId=" + userId + ", yyId=" + yyId + ", nickName=" + nickName
                + ", gender=" + gender + ", updateTime=" + updateTime + "}";
    }
}
