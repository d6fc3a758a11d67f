/*
 * Abstract Parcelable base that holds an int id with a getter and setter. Subclasses must supply
 * the parceling methods themselves.
 */
package com.garvato.core.community.entity;

import android.os.Parcelable;

/**
 * Base of the discovery page's entries: what identifies an entry.
 */
public abstract class BaseDiscovery implements Parcelable {
    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
