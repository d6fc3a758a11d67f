/*
 * Parcelable page of search results that holds paging counters (startAt, maxResults, total), an
 * expand string and a list of BugDetail issues. writeToParcel writes the string and the three
 * ints, then the issue list. The Parcel constructor reads them back in that order and rebuilds
 * each issue through BugDetail.CREATOR. Only a Parcel constructor exists.
 */
package gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BugInfo implements Parcelable {

    public static final Parcelable.Creator<BugInfo> CREATOR =
            new Parcelable.Creator<BugInfo>() {

                @Override
                public BugInfo createFromParcel(Parcel in) {
                    return new BugInfo(in);
                }

                @Override
                public BugInfo[] newArray(int size) {
                    return new BugInfo[size];
                }
            };
    /**
     * Created at declaration so that readTypedList in the Parcel constructor has a list to fill.
     */
    private List<BugDetail> issues = new ArrayList<BugDetail>();
    public String expand;
    public int startAt;
    public int maxResults;
    public int total;

    public BugInfo(Parcel in) {
        this.expand = in.readString();
        this.startAt = in.readInt();
        this.maxResults = in.readInt();
        this.total = in.readInt();

        in.readTypedList(this.issues, BugDetail.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expand);
        dest.writeInt(startAt);
        dest.writeInt(maxResults);
        dest.writeInt(total);
        dest.writeTypedList(issues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        // Only expand and total are compared; pages that differ in startAt, maxResults or issues
        // still count as equal.
        return obj instanceof BugInfo && TextUtils.equals(expand, ((BugInfo) obj).expand)
                && total == ((BugInfo) obj).total;


    }

    public String toString() {
        return "{expand = " + expand + ", startAt = " + startAt + ", maxResults = " + maxResults + ", total = " + total
                + ",issues" + "[" + issues + "]";
    }

}
