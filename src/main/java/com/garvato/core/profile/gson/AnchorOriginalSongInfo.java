/*
 * Gson target for the original-song answer, with the song held under data. Only the support count
 * and the support flag have setters, so those two can be changed locally after the answer is read.
 */
package com.garvato.core.profile.gson;

/**
 * The answer of the anchor's original-song query (JSON): the song of the current period, with its
 * counts and whether the user supports it.
 */
public class AnchorOriginalSongInfo {
    /**
     * Gson leaves this null when the JSON has no data object, so callers must check it before
     * reading the song.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /** The original song: its work id and period, texts, cover and page, and counts. */
    public static class DataEntity {
        /**
         * Gson maps these fields by name, so each name must match its JSON key.
         */
        private String wid;
        private String period;
        private String name;
        private String title;
        private String coverImg;
        private String url;
        /**
         * A missing count in the JSON reads as 0.
         */
        private int supportNum;
        private int shareNum;
        /**
         * Kept as an int rather than a boolean to match the number in the JSON.
         */
        private int isSupport;

        public String getWid() {
            return wid;
        }

        public String getPeriod() {
            return period;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getUrl() {
            return url;
        }

        public int getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(int supportNum) {
            // Example: a local change from 41 to 42 holds until the next answer is read into a new
            // object.
            this.supportNum = supportNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        /** 1 when the user supports the song, 0 when not. */
        public int getIsSupport() {
            return isSupport;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }
    }
}
