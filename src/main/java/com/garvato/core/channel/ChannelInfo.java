/*
 * A channel record that ORMLite stores in the ChannelInfo table. It holds a generated row id, the
 * channel ids, names, logo, online count, template id, and a type saved as the enum constant's
 * name. toChannelInfo builds one from the room core's com.yy ChannelInfo.
 */
package com.garvato.core.channel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A channel (top channel and sub channel) as the app knows it: kept in the core database and
 * handed around by the channel cores.
 */
@DatabaseTable(tableName = "ChannelInfo")
public class ChannelInfo {

    /** The kinds of channel that the app treats apart. */
    public enum ChannelType {
        Normal_Type,
        Ent_1931_Type
    }

    /**
     * The database assigns this id on insert, so a copy made by toChannelInfo keeps 0 until it is
     * stored.
     */
    @DatabaseField(generatedId = true)
    public long id;
    @DatabaseField
    public long topSid;
    @DatabaseField
    public long subSid;
    /** The top channel's short (display) id. */
    @DatabaseField
    public long topASid;
    @DatabaseField
    public String channelName;
    @DatabaseField
    public String channelTopName;
    @DatabaseField
    public String channelLogo;
    @DatabaseField
    public int onlineCount;
    @DatabaseField
    public String templateid;
    /**
     * Stored by constant name (ENUM_STRING), so renaming a constant stops older rows from matching
     * it. New objects default to Normal_Type.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    public ChannelType channelType = ChannelType.Normal_Type;

    /**
     * The app's copy of a channel the room core reports (its ids, names and logo); null gives null.
     */
    public static ChannelInfo toChannelInfo(com.yy.core.channel.ChannelInfo other) {
        if (other == null) {
            return null;
        }
        // onlineCount, templateid and channelType are not copied, so they stay 0, null and
        // Normal_Type.
        ChannelInfo info = new ChannelInfo();
        info.topSid = other.topSid;
        info.subSid = other.subSid;
        info.topASid = other.topASid;
        info.channelName = other.channelName;
        info.channelTopName = other.channelTopName;
        info.channelLogo = other.channelLogo;
        return info;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topSid=" + topSid + ", subSid=" + subSid + ", topASid=" + topASid
                + ", channelName=" + channelName + ", channelType=" + channelType + '}';
    }
}
