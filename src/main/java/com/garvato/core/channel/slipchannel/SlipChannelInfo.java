/*
 * Equality and hashing use uid, sid and ssid only. tpl is left out, so two entries that differ
 * only in template are equal and collide in sets or as map keys.
 */
package com.garvato.core.channel.slipchannel;

/**
 * A live channel that can be slid to from the one being watched: its anchor, top and sub channel
 * and the template it plays with.
 */
public class SlipChannelInfo {
    public long uid;
    public long sid;
    public long ssid;
    public long tpl;

    public SlipChannelInfo(long uid, long sid, long ssid, long tpl) {
        this.uid = uid;
        this.sid = sid;
        this.ssid = ssid;
        this.tpl = tpl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SlipChannelInfo)) {
            return false;
        }
        SlipChannelInfo that = (SlipChannelInfo) o;
        return uid == that.uid && sid == that.sid && ssid == that.ssid;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit id into 32 bits by XOR of its halves and combines the results with 31.
        // For example, uid 1, sid 0 and ssid 0 give 1, then 31, then 31*31 = 961.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        return 31 * result + (int) (ssid ^ (ssid >>> 32));
    }

    @Override
    public String toString() {
        return "SlipChannelInfo{uid=" + uid + ", sid=" + sid + ", ssid=" + ssid + ", tpl=" + tpl + '}';
    }
}
