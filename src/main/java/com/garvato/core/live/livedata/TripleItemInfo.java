/*
 * Each slot starts as a new empty item, so a line with fewer than three items has no null slot;
 * columns starts at 3.
 */
package com.garvato.core.live.livedata;

/**
 * One line of three live items (see DoubleItemInfo for two).
 */
public class TripleItemInfo {
    public int index;

    public int columns = 3;

    public HomeItemInfo first = new HomeItemInfo();

    public HomeItemInfo second = new HomeItemInfo();

    public HomeItemInfo third = new HomeItemInfo();
}
