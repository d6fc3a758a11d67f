/*
 * A plain holder of public fields: the constructor sets the two type ids, while data and extraData
 * are assigned afterwards and stay null until then.
 */
package com.yy.mobile.ui.common.baselist;

/**
 * One row of a list of mixed rows: what kind of row it is (the id its view module is registered
 * under), which view type the adapter gives it, and what it shows.
 */
public class ItemTypeData<T> {

    public int itemType;

    public int viewType;

    public T data;

    /** Anything else the row's module needs. */
    public Object extraData;

    public ItemTypeData(int itemType, int viewType) {
        this.itemType = itemType;
        this.viewType = viewType;
    }
}
