/*
 * Holds two display texts and reads and writes them as two strings in the same order, distance
 * first. unmarshall must read in the order marshall writes, or the two fields swap.
 */
package com.garvato.core.foundation;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;

/**
 * How far a user is and how long ago they were located, as texts to show ("1.2km", "3分钟前");
 * an entry of the LBS time answer (SocialCommonProtocol.LbsTimeResp).
 */
public class LbsTime implements Marshallable {
    /**
     * Starts empty rather than null, so a fresh entry marshalls two empty strings.
     */
    public String distanceText = "";
    public String timeText = "";

    @Override
    public void marshall(PacketWriter pw) {
        pw.writeString(distanceText);
        pw.writeString(timeText);
    }

    @Override
    public void unmarshall(PacketReader pr) {
        distanceText = pr.readString();
        timeText = pr.readString();
    }

    @Override
    public String toString() {
        return "LbsTime{distanceText=" + distanceText + ", timeText=" + timeText + '}';
    }
}
