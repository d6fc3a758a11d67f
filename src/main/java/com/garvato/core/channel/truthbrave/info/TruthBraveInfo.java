/*
 * Plain holder of a truth-or-brave state as ints, matching the numeric fields of the info messages
 * apart from ticketCount, with options kept in optionsVote; toString prints every field, including
 * the list.
 */
package com.garvato.core.channel.truthbrave.info;

import java.util.ArrayList;
import java.util.List;

public class TruthBraveInfo{
    /**
     * A fresh instance has type 0 and voteFlag 0, which equal typeNone and voteFlagOff.
     */
    public static final int typeNone = 0;
    public static final int typeTruth = 1;
    public static final int typeBrave = 2;
    public static final int voteFlagOn = 1;
    public static final int voteFlagOff = 0;
    public int type;
    public int truthCount;
    public int braveCount;
    public int voteMax;
    public int startTime;
    public int voteFlag;
    public int voteOptionId;
    public List<TruthBraveOptionInfo> optionsVote = new ArrayList<>();

    @Override
    public String toString() {
        return "" +
                "TruthBraveInfo{" +
                "type=" + type +
                ", truthCount=" + truthCount +
                ", braveCount=" + braveCount +
                ", voteMax=" + voteMax +
                ", startTime=" + startTime +
                ", voteFlag=" + voteFlag +
                ", voteOptionId=" + voteOptionId +
                ", optionsVote=" + optionsVote +
                '}';
    }
}
