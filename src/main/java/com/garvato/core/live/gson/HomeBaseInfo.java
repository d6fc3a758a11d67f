/*
 * Holds only the id and template id; subclasses provide the Parcelable methods.
 */
package com.garvato.core.live.gson;

import android.os.Parcelable;

/**
 * Base of the live home's modules parsed from JSON: the module's id and the template it is shown
 * with.
 */
public abstract class HomeBaseInfo implements Parcelable {
    public int id;
    public int templateId;
}
