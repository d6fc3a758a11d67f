/*
 * Parcelable record of four strings (expand, id, self, key) that travels between Android
 * components through a Parcel. writeToParcel writes the strings in a fixed order, and the Parcel
 * constructor, which CREATOR calls, reads them back in that same order. equals compares all four
 * fields by value, and toString prints them for logging.
 */
package gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BugDetail implements Parcelable {

    public static final Parcelable.Creator<BugDetail> CREATOR =
            new Parcelable.Creator<BugDetail>() {

                @Override
                public BugDetail createFromParcel(Parcel in) {
                    return new BugDetail(in);
                }

                @Override
                public BugDetail[] newArray(int size) {
                    return new BugDetail[size];
                }
            };

    private String expand;
    private String id;
    private String self;
    private String key;

    public BugDetail() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering one side without the other would
     * put values into the wrong fields.
     */
    public BugDetail(Parcel in) {
        this.expand = in.readString();
        this.id = in.readString();
        this.self = in.readString();
        this.key = in.readString();

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expand);
        dest.writeString(id);
        dest.writeString(self);
        dest.writeString(key);
    }

    /**
     * Equal only when obj is a BugDetail and all four fields match. Each field goes through
     * TextUtils.equals, so two null values count as equal.
     */
    public boolean equals(Object obj) {
        // ret is true when obj is not a BugDetail or any field differs, so returning its negation
        // yields equality.
        boolean ret = !(obj instanceof BugDetail)
                || !(TextUtils.equals(expand, ((BugDetail) obj).expand) &&
                TextUtils.equals(id, ((BugDetail) obj).id) &&
                TextUtils.equals(self, ((BugDetail) obj).self) &&
                TextUtils.equals(key, ((BugDetail) obj).key));
        return !ret;
    }

    public String toString() {
        return "[expand = " + expand + ", id = " + id + ", self = " + self + "], key = " + key + "]";
    }


}
