/*
 * Reads one work from a packet in a fixed field order, then answers later questions (counts,
 * cover, aspect) from the extend map by key. Before unmarshall runs, the Uint32 fields hold 0 and
 * extend is empty, so the extend getters give null or their fallback.
 */
package com.garvato.core.shenqu;

import com.yy.mobile.yyprotocol.core.MapUnmarshaller;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.HashMap;
import java.util.Map;

/**
 * A Shenqu work (song or short video) as the Shenqu and search protocols carry it: its ids, song,
 * owner, play and snapshot urls, and the extend map of further values by numeric key.
 */
public class ShenquDetailMarshall implements Marshallable {
    /**
     * Keys into extend. A lookup finds an entry only if Uint32 compares by value, because the
     * map's keys are created while reading, not taken from these instances.
     */
    static final Uint32 KEY_WATCH_COUNT = new Uint32(1004);
    static final Uint32 KEY_SHARE_COUNT = new Uint32(1003);
    static final Uint32 KEY_COVER = new Uint32(1006);
    static final Uint32 KEY_DPI = new Uint32(1009);

    public long resId;
    public Uint32 ownerId = new Uint32(0);
    public String songname;
    public String ownername;
    public String resurl;
    public String snapshoturl;
    public String resdesc;
    public Uint32 margin = new Uint32(0);
    public Map<Uint32, String> extend = new HashMap<>();

    @Override
    public void unmarshall(PacketReader in) {
        // Each read consumes the next value, so this order (uint64 id, uint32 owner, five strings,
        // uint32 margin, then the map) must match the sender's; a swap shifts every later field.
        resId = in.readUint64().longValue();
        ownerId = in.readUint32();
        songname = in.readString();
        ownername = in.readString();
        resurl = in.readString();
        snapshoturl = in.readString();
        resdesc = in.readString();
        margin = in.readUint32();
        // Fills the object's own extend map; the field is not reassigned.
        MapUnmarshaller.readUint32StringMap(in, extend);
    }

    /** How often the work was watched, as the text the server gives. */
    public String getWatchCount() {
        return extend.get(KEY_WATCH_COUNT);
    }

    /** How often the work was shared, as the text the server gives. */
    public String getShareCount() {
        return extend.get(KEY_SHARE_COUNT);
    }

    /** The cover of the work, or its snapshot when it has none. */
    public String getOriginalSnapshotUrl() {
        String cover = extend.get(KEY_COVER);
        // An empty cover counts as missing too: with KEY_COVER absent or mapped to "", the
        // snapshot url is returned.
        return cover == null || cover.length() == 0 ? snapshoturl : cover;
    }

    /** The height over the width of the video, from its "WxH" dpi; 0 when unknown. */
    public float getHeightRatio() {
        // A missing dpi key passes null, which dpiToRatio turns into 0.
        return ShenquUtils.dpiToRatio(extend.get(KEY_DPI));
    }

    @Override
    public String toString() {
        return "ShenquDetailMarshall{resId=" + resId + ", songname=" + songname + ", ownername=" + ownername + "}";
    }
}
