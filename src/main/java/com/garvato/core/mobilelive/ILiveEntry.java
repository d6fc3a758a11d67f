/*
 * Declares the entry calls only, with no behaviour here. The joinChannel overloads drop arguments
 * step by step, from one taking uid, template, poster and index down to one taking only sid and
 * extras. How the shorter overloads fill in what they drop is left to the implementation.
 */
package com.garvato.core.mobilelive;

import android.content.Context;

import java.util.Map;

/**
 * The live plug-in's ways into its live rooms and channels, given by ILivePluginCore.getLiveEntry():
 * every call names the room (by its channel ids, or ids as text), where the user came from (from)
 * and the extras the live plug-in reports with the visit.
 */
public interface ILiveEntry {

    /** The room of an anchor: its template, and the poster shown while it loads. */
    void joinChannel(Context context, long sid, long ssid, long uid, String from, String templateId,
                     String poster, int index, Map<String, String> extras);

    /**
     * Like the overload above, but with no poster and no index.
     */
    void joinChannel(Context context, long sid, long ssid, long uid, String from, String templateId,
                     Map<String, String> extras);

    void joinChannel(Context context, long sid, long ssid, String from, String templateId,
                     Map<String, String> extras);

    /**
     * Takes neither an anchor uid nor a template.
     */
    void joinChannel(Context context, long sid, long ssid, String from, Map<String, String> extras);

    /** Ids as text: a channel id, or a search word that names a room; ssid may be null. */
    void joinChannel(Context context, String sid, String ssid, String from, Map<String, String> extras);

    /**
     * Takes only the top channel id and extras, with no sub channel and no from.
     */
    void joinChannel(Context context, long sid, Map<String, String> extras);

    /** Checks the channel the user is in against its power and source and opens it. */
    void checkChannelDataAndStart(Context context, long topSid, long subSid, String from,
                                  Object powerOrg, Object source);
}
