package com.garvato.core.artist;

/**
 * A tab of an anchor's page: what it shows (type).
 */
public class AnchorTabInfo {
    public int type;
}
