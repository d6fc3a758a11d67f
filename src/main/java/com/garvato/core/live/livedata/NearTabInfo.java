/*
 * A plain holder of the tab's state. Coordinates are kept as text, and every field starts at its
 * Java default, so the strings start null and expanded starts false.
 */
package com.garvato.core.live.livedata;

/**
 * The state of a live home's "near" tab (see ILiveCore.getNearTabInfo): the area chosen, the
 * place located and the texts the tab shows.
 */
public class NearTabInfo {
    /** Whether the area chooser is open. */
    public boolean expanded;
    public String provinceOpt;
    public String cityOpt;
    public String locationLng;
    public String locationLat;
    public String extra;
    public String tabName;
    public String tip;
    public String tipsNearbyAfterLocated;
    public boolean hasLocation;
    public String locateName;
}
