/*
 * A holder for one page of replays. Two replays count as equal when their live_id matches,
 * whatever their other fields. Two records of the same live with different titles or counts are
 * therefore equal, and a HashSet keeps only one of them.
 */
package com.garvato.core.mobilelive;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an anchor's live replays, and whether it is the last.
 */
public class AnchorReplayInfo {
    public List<AnchorReplayPageInfo> replayList = new ArrayList<>();
    public boolean lastPage;

    public boolean isLastPage() {
        return lastPage;
    }

    /** One replay: the live it records, its anchor, title, picture and video, and its viewers. */
    public static class AnchorReplayPageInfo {
        public String live_id;
        public long anchorUid;
        public String title;
        public String image_url;
        public String video_url;
        /** When the live started, in seconds. */
        public long startTime;
        public long record_viewer;
        public long guestCount;
        /** 1 for a VR live. */
        public int vr;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Because the check uses instanceof, a subclass instance can equal a base instance
            // with the same live_id.
            if (!(o instanceof AnchorReplayPageInfo)) {
                return false;
            }
            AnchorReplayPageInfo other = (AnchorReplayPageInfo) o;
            // Two replays whose live_id is null are equal.
            return live_id == null ? other.live_id == null : live_id.equals(other.live_id);
        }

        @Override
        public int hashCode() {
            // Agrees with equals: equal live_ids give equal hashes, and a null live_id hashes to
            // 0.
            return live_id == null ? 0 : live_id.hashCode();
        }
    }
}
