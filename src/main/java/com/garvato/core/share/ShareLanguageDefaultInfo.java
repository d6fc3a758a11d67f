/*
 * Carries one share-text record across Android process or component boundaries as a Parcelable:
 * five int fields followed by five String fields, all public. writeToParcel writes them in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR lets Android
 * rebuild instances and arrays from a Parcel. Because the only constructor is protected and takes
 * a Parcel, other code gets instances through CREATOR or a subclass.
 */
package com.garvato.core.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class ShareLanguageDefaultInfo implements Parcelable {

    public int code, id, contentType, contentTypeSub, shareType;
    public String shareTitle, shareSummary, weiboTitle, pTextTitle, pTextSummary;

    /**
     * Reads must match writeToParcel field for field. Swapping any two lines shifts every later
     * value, for example putting the id into code.
     */
    protected ShareLanguageDefaultInfo(Parcel in) {
        code = in.readInt();
        id = in.readInt();
        contentType = in.readInt();
        contentTypeSub = in.readInt();
        shareType = in.readInt();
        shareTitle = in.readString();
        shareSummary = in.readString();
        weiboTitle = in.readString();
        pTextTitle = in.readString();
        pTextSummary = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.id);
        dest.writeInt(this.contentType);
        dest.writeInt(this.contentTypeSub);
        dest.writeInt(this.shareType);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareSummary);
        dest.writeString(this.weiboTitle);
        dest.writeString(this.pTextTitle);
        dest.writeString(this.pTextSummary);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    public static final Creator<ShareLanguageDefaultInfo> CREATOR = new Creator<ShareLanguageDefaultInfo>() {
        @Override
        public ShareLanguageDefaultInfo createFromParcel(Parcel source) {
            return new ShareLanguageDefaultInfo(source);
        }

        @Override
        public ShareLanguageDefaultInfo[] newArray(int size) {
            return new ShareLanguageDefaultInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ShareLanguageDefaultInfo {" +
                "code='" + code + '\'' +
                ", id='" + id + '\'' +
                ", contentType='" + contentType + '\'' +
                ", contentTypeSub='" + contentTypeSub + '\'' +
                ", shareType='" + shareType + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareSummary=" + shareSummary +
                ", weiboTitle=" + weiboTitle +
                ", pTextTitle=" + pTextTitle +
                ", pTextSummary=" + pTextSummary +
                '}';
    }
}
