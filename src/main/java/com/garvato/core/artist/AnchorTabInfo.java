/*
 * Plain holder with two public fields; type starts at 0.
 */
package com.garvato.core.artist;

/**
 * A tab of an anchor's page: what it shows (type) and its title.
 */
public class AnchorTabInfo {
    public int type;
    public String title;
}
