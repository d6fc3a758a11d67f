/*
 * Tracks one participant by uid, holding speaking state and the times speaking last started and
 * stopped, with static helpers that pick participants from a list by those times. The helpers sort
 * the caller's list in place with descending comparators, so the list's order changes as a side
 * effect. equals and hashCode use the uid alone.
 */
package com.garvato.core.media;

import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MicSpeaker {
    private long uid;
    private String nickname;
    private String avatar;

    private long endSpeakTime;
    private long startSpeakTime;
    private boolean speaking;
    private boolean muted;

    public MicSpeaker(long uid, String nick, String avatar) {
        this.uid = uid;
        this.nickname = nick;
        this.avatar = avatar;

        this.endSpeakTime = 0;
        this.startSpeakTime = 0;
        this.speaking = false;
        this.muted = false;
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
        return speaking;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public long getStartSpeakTime() {
        return startSpeakTime;
    }

    public long getEndSpeakTime() {
        return endSpeakTime;
    }

    /**
     * Stamps the end time on every call, even when the speaker was not speaking.
     */
    public MicSpeaker stopSpeaking() {
        if (speaking) {
            speaking = false;
        }
        this.endSpeakTime = System.currentTimeMillis();
        return this;
    }

    /**
     * Restamps the start time on every call, even if the speaker is already speaking, so repeated
     * calls move the speaker up in start-time order.
     */
    public MicSpeaker startSpeaking() {
        if (!speaking)
            speaking = true;
        this.startSpeakTime = System.currentTimeMillis();
        if (!Logger2.isLogLevelAboveDebug()){
            Logger2.debug("mictester", "%d start speak and start speakTime is %d ", this.uid, this.startSpeakTime);
        }

        return this;
    }

    @Override
    public String toString() {
        // Fields are joined with no separators.
        return String.valueOf(uid) + nickname + avatar
                + String.valueOf(endSpeakTime) + String.valueOf(startSpeakTime) + String.valueOf(speaking);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MicSpeaker that = (MicSpeaker) o;

        return uid == that.uid;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(this.uid).hashCode();
    }

    /**
     * The order is the map's own iteration order.
     */
    public static List<MicSpeaker> valuesToList(Map<Integer, MicSpeaker> map) {
        return new ArrayList<>(map.values());
    }

    /**
     * Sorts newest first: for end times 100 and 300, compare(100, 300) is signum(200) = 1, so the
     * 300 speaker sorts first.
     */
    public static Comparator<MicSpeaker> COMPARATOR_BY_END_TIME = new Comparator<MicSpeaker>() {
        @Override
        public int compare(MicSpeaker one, MicSpeaker other) {
            return compareByEndTime(one, other);
        }

        public int compareByEndTime(MicSpeaker one, MicSpeaker other) {
            // 按结束时间降序
            return Long.signum(other.endSpeakTime - one.endSpeakTime);
        }
    };

    public static Comparator<MicSpeaker> COMPARATOR_BY_START_TIME = new Comparator<MicSpeaker>() {
        @Override
        public int compare(MicSpeaker one, MicSpeaker other) {
            return compareByStartTime(one, other);
        }

        public int compareByStartTime(MicSpeaker one, MicSpeaker other) {
            return Long.signum(other.startSpeakTime - one.startSpeakTime);
        }
    };

    /**
     * Returns the speaker with the newest start time, or null for a null or empty list.
     */
    public static MicSpeaker getLatestSpeaker(List<MicSpeaker> micList) {
        MicSpeaker speaker = null;
        if (micList != null && micList.size() == 1) {
            speaker = micList.get(0);
        } else if (micList != null && micList.size() > 1) {
            Collections.sort(micList, MicSpeaker.COMPARATOR_BY_START_TIME);
            speaker = micList.get(0);
        }
        return speaker;
    }

    /**
     * After the descending sort, the last element has the oldest start time.
     */
    public static MicSpeaker getEarliestSpeaker(List<MicSpeaker> micList) {
        MicSpeaker speaker = null;
        if (micList != null && micList.size() == 1) {
            speaker = micList.get(0);
        } else if (micList != null && micList.size() > 1) {
            Collections.sort(micList, MicSpeaker.COMPARATOR_BY_START_TIME);
            speaker = micList.get(micList.size() - 1);
        }
        return speaker;
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise returns a new list,
     * which may be empty.
     */
    public static List<MicSpeaker> filterNotSpeaking(List<MicSpeaker> micList) {
        List<MicSpeaker> idleList = null;
        if (micList != null && micList.size() > 0) {
            idleList = new ArrayList<>();
            for (MicSpeaker speaker : micList) {
                if (!speaker.isSpeaking()) {
                    idleList.add(speaker);
                }
            }
        }
        return idleList;
    }

    /**
     * Among idle speakers, picks the one whose speaking ended most recently; returns null when
     * none are idle.
     */
    public static MicSpeaker findLatestIdleSpeaker(List<MicSpeaker> micList) {
        MicSpeaker speaker = null;
        List<MicSpeaker> list = filterNotSpeaking(micList);
        if (list != null && list.size() == 1) {
            speaker = list.get(0);
        } else if (list != null && list.size() > 1) {
            Collections.sort(list, MicSpeaker.COMPARATOR_BY_END_TIME);
            speaker = list.get(0);
        }
        return speaker;
    }

    /**
     * Among idle speakers, picks the one with the oldest start time, not end time.
     */
    public static MicSpeaker findEarliestIdleSpeaker(List<MicSpeaker> micList) {
        MicSpeaker speaker = null;
        List<MicSpeaker> list = filterNotSpeaking(micList);
        if (list != null && list.size() == 1) {
            speaker = list.get(0);
        } else if (list != null && list.size() > 1) {
            Collections.sort(list, MicSpeaker.COMPARATOR_BY_START_TIME);
            speaker = list.get(list.size() - 1);
        }
        return speaker;
    }

    /**
     * 遍历麦位列表，找出top个正在跳动的麦位，不足的的话找空闲的最新麦位代替
     *
     * @param top  前top
     */
    public static List<MicSpeaker> getTopSpeakers(int top, List<MicSpeaker> list) {
        // Sorts the caller's list, which must be non-null, newest start first; when it has top or
        // fewer entries, that same list is returned unfiltered.
        Collections.sort(list, MicSpeaker.COMPARATOR_BY_START_TIME);

        int needSpeakerNum = 0;
        if (list.size() > top) {
            List<MicSpeaker> speakerList = new ArrayList<MicSpeaker>();
            // 添加正在跳动的麦位
            for (MicSpeaker s : list) {
                if (s.isSpeaking()) {
                    speakerList.add(s);
                }
            }
            // 跳动的麦位已够数，则只取前top个
            if (speakerList.size() >= top){
                // A view over the new list holding the first top speaking entries.
                speakerList = speakerList.subList(0, top);
            }else {
                //人数不足，差值用未跳动的麦位填充
                needSpeakerNum = top - speakerList.size();
                // Rebuilding in sorted order keeps every speaking seat plus the first
                // needSpeakerNum idle ones, which are those that started most recently. Because
                // the list has more than top entries, there are enough idle seats, so the result
                // has exactly top entries.
                speakerList.clear();

                // 添加跳动和最晚的麦位
                for (MicSpeaker s : list) {
                    if (s.isSpeaking()) {
                        speakerList.add(s);
                    }else {
                        if (needSpeakerNum > 0){
                            speakerList.add(s);
                            needSpeakerNum--;
                        }
                    }
                }
            }

            return speakerList;

        }

        return list;
    }
}
