/*
 * Tracks one microphone participant by uid, with name, avatar, mute flag, speaking flag and the
 * last start and stop times. Static helpers pick or order participants by those times:
 * BY_START_TIME and BY_STOP_TIME sort newest first. Several helpers sort the list they are given
 * in place. Two participants are equal exactly when their uids are equal.
 */
package com.yy.core.media.channel;

import com.yy.mobile.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Speaker in Mic.
 */
public class MicSpeaker {

    /**
     * The only field that equals and hashCode look at.
     */
    private final long uid;
    private String nickname;
    private String avatar;

    /**
     * Both timestamps are 0 until the first stop or start call, so such a speaker sorts as the
     * oldest.
     */
    private long stopSpeakTime;
    private long startSpeakTime;

    private boolean isSpeaking;
    private boolean isMuted;

    public MicSpeaker(long uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        stopSpeakTime = 0;
        startSpeakTime = 0;
        isSpeaking = false;
        isMuted = false;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public long getStartSpeakTime() {
        return startSpeakTime;
    }

    public long getStopSpeakTime() {
        return stopSpeakTime;
    }

    /**
     * stopSpeakTime is overwritten on every call, even when the speaker was already silent.
     * Returns this so calls can be chained.
     */
    public MicSpeaker stopSpeaking() {
        if (this.isSpeaking) {
            this.isSpeaking = false;
        }
        this.stopSpeakTime = System.currentTimeMillis();
        LogUtil.info("xiaoming", "%d stop speak and stopTime is %d ", new Object[]{uid, stopSpeakTime});
        return this;
    }

    /**
     * Likewise refreshes startSpeakTime on every call, even when the speaker is already speaking.
     */
    public MicSpeaker startSpeaking() {
        if (!this.isSpeaking) {
            this.isSpeaking = true;
        }
        this.startSpeakTime = System.currentTimeMillis();
        LogUtil.info("xiaoming", "%d start speak and start speakTime is %d ", new Object[]{uid, startSpeakTime});
        return this;
    }

    /** Of the speakers whose mic is off, the one that stopped speaking longest ago; null when none. */
    public static MicSpeaker getFurthestNoSpeaker(java.util.List<MicSpeaker> speakers) {
        MicSpeaker furthest = null;
        for (MicSpeaker s : speakers) {
            // The strict comparison keeps the earlier list entry on ties. A speaker that never
            // stopped has time 0 and wins.
            if (s.isMuted && (furthest == null || s.stopSpeakTime < furthest.stopSpeakTime)) {
                furthest = s;
            }
        }
        return furthest;
    }

    /** Of the speakers whose mic is on but who are silent, the one silent longest; null when none. */
    public static MicSpeaker getFurthestSpeaker(java.util.List<MicSpeaker> speakers) {
        MicSpeaker furthest = null;
        for (MicSpeaker s : speakers) {
            if (!s.isMuted && !s.isSpeaking && (furthest == null || s.stopSpeakTime < furthest.stopSpeakTime)) {
                furthest = s;
            }
        }
        return furthest;
    }

    /** The speaker that spoke last (latest start); null for an empty list. */
    public static MicSpeaker getRecentlySpeaker(java.util.List<MicSpeaker> speakers) {
        MicSpeaker recent = null;
        for (MicSpeaker s : speakers) {
            // Ties keep the first entry seen.
            if (recent == null || s.startSpeakTime > recent.startSpeakTime) {
                recent = s;
            }
        }
        return recent;
    }

    @Override
    public String toString() {
        // The parts are joined with no separators.
        return String.valueOf(uid) + nickname + avatar + String.valueOf(stopSpeakTime) + String.valueOf(startSpeakTime) + String.valueOf
                (isSpeaking);
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null || getClass() != another.getClass()) {
            return false;
        }

        MicSpeaker that = (MicSpeaker) another;

        if (uid != that.uid) {
            return false;
        }

        return true;
    }

    /**
     * The hash is uid's Long hash, which matches equals comparing only uid.
     */
    @Override
    public int hashCode() {
        long result = uid;
        result = new Long(uid).hashCode();
        return (int) result;
    }

    /**
     * The result is a new list in the map's iteration order.
     */
    public static List<MicSpeaker> toSpeakerList(Map<Integer, MicSpeaker> map) {
        return new ArrayList<MicSpeaker>(map.values());
    }

    /**
     * Sorts the caller's list in place, newest start first, and returns the head. A null or empty
     * list gives null.
     */
    public static MicSpeaker getLatestStarted(List<MicSpeaker> speakers) {
        MicSpeaker result = null;
        if (speakers != null && speakers.size() == 1) {
            result = speakers.get(0);
        } else if (speakers != null && speakers.size() > 1) {
            Collections.sort(speakers, BY_START_TIME);
            result = speakers.get(0);
        }
        return result;
    }

    /**
     * Get the last speaker after sorting by start time, newest first.
     *
     * @param speakers
     * @return
     */
    public static MicSpeaker getEarliestStarted(List<MicSpeaker> speakers) {
        MicSpeaker result = null;
        if (speakers != null && speakers.size() == 1) {
            result = speakers.get(0);
        } else if (speakers != null && speakers.size() > 1) {
            Collections.sort(speakers, BY_START_TIME);
            result = speakers.get(speakers.size() - 1);
        }
        return result;
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it returns a new list,
     * which may be empty.
     */
    public static List<MicSpeaker> filterSilent(List<MicSpeaker> speakers) {
        List<MicSpeaker> result = null;
        if (speakers != null && speakers.size() > 0) {
            result = new ArrayList<MicSpeaker>();
            for (MicSpeaker ms : speakers) {
                if (!ms.isSpeaking()) {
                    result.add(ms);
                }
            }
        }
        return result;
    }

    /**
     * Sorting touches only the filtered copy, so the caller's order is kept. The head after a
     * newest-first sort is the speaker that stopped most recently.
     */
    public static MicSpeaker getLatestStopped(List<MicSpeaker> speakers) {
        MicSpeaker result = null;
        List<MicSpeaker> miniSpkrs = filterSilent(speakers);
        if (miniSpkrs != null && miniSpkrs.size() == 1) {
            result = miniSpkrs.get(0);
        } else if (miniSpkrs != null && miniSpkrs.size() > 1) {
            Collections.sort(miniSpkrs, BY_STOP_TIME);
            result = miniSpkrs.get(0);
        }
        return result;
    }

    /**
     * Follows the same null convention as filterSilent.
     */
    private static List<MicSpeaker> filterUnmuted(List<MicSpeaker> speakers) {
        List<MicSpeaker> result = null;
        if (speakers != null && speakers.size() > 0) {
            result = new ArrayList<MicSpeaker>();
            for (MicSpeaker ms : speakers) {
                if (!ms.isMuted()) {
                    result.add(ms);
                }
            }
        }
        return result;
    }

    public static MicSpeaker getEarliestStartedUnmuted(List<MicSpeaker> speakers) {
        // Null from the filter, or an empty result, gives null. The sort reorders only the
        // filtered copy.
        return getEarliestStarted(filterUnmuted(speakers));
    }

    /**
     * Sorts the caller's list in place by start time, newest first. If it already has count or
     * fewer entries, that same list is returned.
     */
    public static List<MicSpeaker> getTopSpeakers(int count, List<MicSpeaker> speakers) {
        Collections.sort(speakers, BY_START_TIME);
        if (speakers.size() > count) {
            List<MicSpeaker> spkrList = new ArrayList<MicSpeaker>();
            for (MicSpeaker s : speakers) {
                if (s.isSpeaking) {
                    spkrList.add(s);
                }
            }
            // Enough speakers are speaking, so the result is the first count of them as a view of
            // the temporary list.
            if (spkrList.size() >= count) {
                return spkrList.subList(0, count);
            } else {
                // keep all speaking ones and fill the rest with silent ones
                int splike = count - spkrList.size();
                int index = 0;
                // The list is rebuilt in sort order, so silent fillers stay interleaved with
                // speakers by start time instead of being appended after them.
                spkrList.clear();
                for (MicSpeaker s : speakers) {
                    if (s.isSpeaking) {
                        spkrList.add(s);
                        continue;
                    }
                    if (index < splike) {
                        spkrList.add(s);
                        index++;
                    }
                }
                return spkrList;
            }
        }
        return speakers;
    }

    /**
     * Orders by stopSpeakTime, descending; comparing only signs keeps the result within -1..1.
     */
    public static Comparator<MicSpeaker> BY_STOP_TIME = new Comparator<MicSpeaker>() {

        public int compare(MicSpeaker one, MicSpeaker another) {
            return Long.signum(another.stopSpeakTime - one.stopSpeakTime);
        }
    };

    /**
     * Orders by startSpeakTime, descending, so index 0 is the most recent start.
     */
    public static Comparator<MicSpeaker> BY_START_TIME = new Comparator<MicSpeaker>() {

        public int compare(MicSpeaker one, MicSpeaker another) {
            return Long.signum(another.startSpeakTime - one.startSpeakTime);
        }
    };

}
