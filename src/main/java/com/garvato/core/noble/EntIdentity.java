/*
 * Keeps the current user's noble state in one static field and builds page addresses from a static
 * base and each entry's path; both checks answer false until that field is set.
 */
package com.garvato.core.noble;

import com.garvato.core.EnvUriSetting;

/**
 * The noble (paid membership) identity of the logged-in user, and the web pages of the noble,
 * true-love and task services, opened for a channel and a user.
 */
public class EntIdentity {

    /** The web pages; each is a path under webBaseUrl. */
    public enum WebEntry {
        profile("profile"),
        open_noble("open"),
        channelNobleRecharge("recharge"),
        moreItemNobleSet("set"),
        ture_love_new_web("truelove"),
        true_love_person_center_web("truelove/center"),
        star_task_web("startask");

        private final String path;

        WebEntry(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /** Where the web pages are: the data host of the product environment, unless set elsewhere. */
    public static String webBaseUrl = "http://" + EnvUriSetting.Product.getDataDomain() + "/noble/";

    /** The identity of the logged-in user, once known; null before. */
    public static EntIdentity currentIdentity;

    public long uid;
    /** 0 for a user who is no noble. */
    public int nobleLevel;
    public boolean expired;

    public static boolean isNobleUser() {
        // Read once into a local, so both tests see the same object even if the field is replaced
        // meanwhile.
        EntIdentity identity = currentIdentity;
        // e.g. level 2 not expired gives true; level 2 expired, or level 0, gives false.
        return identity != null && identity.nobleLevel > 0 && !identity.expired;
    }

    public static boolean isExpired() {
        EntIdentity identity = currentIdentity;
        return identity != null && identity.expired;
    }

    /** The page for the channel (its app, top and sub channel) and the user. */
    public static String buildWebUrl(WebEntry entry, Object appId, long topSid, long subSid, long uid) {
        // e.g. profile, appId 7, sids 100 and 200, uid 5 appends
        // profile?appid=7&sid=100&ssid=200&uid=5; appId goes in by its string form.
        return webBaseUrl + entry.getPath() + "?appid=" + appId + "&sid=" + topSid + "&ssid=" + subSid
                + "&uid=" + uid;
    }
}
