/*
 * Describes a share platform by name and keeps that platform's authorization data in its own Db.
 * Two nested types serve a direct share: ShareParams for the content and an exception for a
 * missing WeChat client. Each platform owns exactly one Db, created with the platform and never
 * replaced.
 */
package com.yy.mobile.share;

/**
 * One share platform as the share service sees it: its name, the account it is authorized
 * with ({@link #getDb()}), and the parameters of a direct share.
 */
public class BasePlatform {

    private final String name;
    /**
     * Final and created here, so getDb always returns the same object and values set on it persist
     * for this platform.
     */
    private final Db db = new Db();

    public BasePlatform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Db getDb() {
        return db;
    }

    @Override
    public String toString() {
        // Prints only the name, leaving the Db's token and user id out of logs.
        return "BasePlatform{" + name + "}";
    }

    /** The authorization the platform holds for the signed-in account. */
    public static class Db {
        /**
         * Both fields start non-null, so reading them before any set never gives null; the setters
         * accept null.
         */
        private String token = "";
        private String userId = "";

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /** The content of one direct share. */
    public static class ShareParams {
        /**
         * Plain holder: every field is null or zero until set, and nothing here checks that the
         * fields fit together.
         */
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
        private String musicUrl;
        /**
         * Stored as given; no range is checked here.
         */
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    /** Raised when a share to WeChat is asked for but the WeChat client is not installed. */
    public static class WechatClientNotExistException extends Exception {
        public WechatClientNotExistException() {
            // Fixed message, so callers tell this case apart by its type alone.
            super("WeChat client is not installed");
        }
    }
}
