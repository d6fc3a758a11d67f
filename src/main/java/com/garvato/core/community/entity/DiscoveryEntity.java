/*
 * Carries a list of Modules through a Parcel. writeToParcel writes the list as a typed list, and
 * the Parcel constructor reads it back through Modules.CREATOR, so both sides depend on Modules
 * keeping one field order.
 */
package com.garvato.core.community.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryEntity implements Parcelable {
    public List<Modules> modules = new ArrayList<>();


    public DiscoveryEntity() {
        modules = new ArrayList<Modules>();
    }

    public DiscoveryEntity(Parcel in) {
        // This fills the list the field initializer already created; readTypedList adds to that
        // existing list and does not allocate a new one.
        in.readTypedList(modules, Modules.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(modules);
    }

    public static final Creator<DiscoveryEntity> CREATOR = new Creator<DiscoveryEntity>() {

        @Override
        public DiscoveryEntity createFromParcel(Parcel source) {
            return new DiscoveryEntity(source);
        }

        @Override
        public DiscoveryEntity[] newArray(int size) {
            return new DiscoveryEntity[size];
        }
    };
}
