/*
 * Abstract Parcelable base that holds the shared profile fields; subclasses supply the Parcelable
 * methods.
 */
package com.yy.im;

import android.os.Parcelable;

/**
 * What users, groups and folders of the IM share: a name, the remark the user gave it, and the
 * kind of profile. Subclasses write and read the fields to and from a Parcel.
 */
public abstract class ImProfileInfo implements Parcelable {

    /** The kind of profile; a Parcel carries it as its ordinal. */
    public enum ProfileType {
        UNKNOWN,
        USER,
        GROUP,
        FOLDER;

        /** The constant of this ordinal, UNKNOWN for any other value. */
        public static ProfileType toValue(int ordinal) {
            ProfileType[] values = values();
            // Guards the parcel value: toValue(2) gives GROUP, while -1 or 4 give UNKNOWN instead
            // of throwing. Reordering or inserting constants changes what stored ordinals mean.
            return ordinal >= 0 && ordinal < values.length ? values[ordinal] : UNKNOWN;
        }
    }

    public ProfileType mProfileType = ProfileType.UNKNOWN;
    public String mProfileName;
    public String mRemarkName;
}
