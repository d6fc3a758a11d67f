/*
 * Holds tail light data as string maps: one tail map, a list of song-choose tail maps and an
 * extra-info map. All three start empty so callers can add to them without null checks, and
 * toString prints all three.
 */
package com.yy.mobile.ui.chatemotion.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TailLightInfo {
    public Map<String, String> tail = new HashMap<String, String>();
    public List<Map<String, String>> songchooseTailList = new ArrayList<Map<String, String>>();
    public Map<String, String> extendInfo = new HashMap<String, String>();

    @Override
    public String toString() {
        return "TailLightInfo{" +
                "tail=" + tail +
                ", songchooseTailList=" + songchooseTailList +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
