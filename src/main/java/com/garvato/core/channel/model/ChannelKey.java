/*
 * Writes the two ids as unsigned 32-bit values, topSid first, and reads them back in the same
 * order into long fields, which can hold the full unsigned range.
 */
package com.garvato.core.channel.model;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Names a channel by its top and sub channel ids, as the channel status and info queries take
 * them.
 */
public class ChannelKey implements Marshallable {
    private long topSid;
    private long subSid;

    public long getTopSid() {
        return topSid;
    }

    public void setTopSid(long topSid) {
        this.topSid = topSid;
    }

    public long getSubSid() {
        return subSid;
    }

    public void setSubSid(long subSid) {
        this.subSid = subSid;
    }

    @Override
    public void marshall(PacketWriter pw) {
        // The wire order is topSid, then subSid, in both marshall and unmarshall; changing the
        // order in only one of them swaps the ids.
        pw.writeUint32(new Uint32(topSid));
        pw.writeUint32(new Uint32(subSid));
    }

    @Override
    public void unmarshall(PacketReader pr) {
        topSid = pr.readUint32().longValue();
        subSid = pr.readUint32().longValue();
    }

    @Override
    public String toString() {
        return "ChannelKey{topSid=" + topSid + ", subSid=" + subSid + '}';
    }
}
