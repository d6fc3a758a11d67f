package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TagListInfo extends BaseHomeListInfo{
    public List<HomeTagInfo> data = new ArrayList<>();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }

    public TagListInfo() {
    }

    /**
     * super(in) must consume exactly the base fields written by super.writeToParcel before the tag
     * list is read.
     */
    public TagListInfo(Parcel in) {
        super(in);
        in.readTypedList(data, HomeTagInfo.CREATOR);
    }

    public static final Parcelable.Creator<TagListInfo> CREATOR = new Parcelable.Creator<TagListInfo>() {
        @Override
        public TagListInfo createFromParcel(Parcel source) {
            return new TagListInfo(source);
        }

        @Override
        public TagListInfo[] newArray(int size) {
            return new TagListInfo[size];
        }
    };

    @Override
    public List<LineData> Convert() {
        List<LineData> result = new ArrayList<>();
        // A null or empty tag list produces an empty result and a log line. No rows are added.
        if (StringUtils.isNullOrEmpty(data)) {
            Logger2.info(this, "[Convert].[data is null].type=" + type + ",name=" + name, new Object[0]);
        } else {
            // viewType is the index of type in DataParser.SUPPORTED_TYPES plus one: type at index 2
            // gives viewType 3, and a type not in the list gives 0. A non-empty tag list yields
            // two rows: this one, then a placeholder row of module type 108 with the same id.
            LineData lineData = new LineData(id, type, DataParser.SUPPORTED_TYPES.indexOf(Integer.valueOf(type)) + 1);
            lineData.data = data;
            lineData.sort = sort;
            lineData.extraType = 1011;
            result.add(lineData);
            //占位
            result.add(new LineData(id, 108, DataParser.SUPPORTED_TYPES.indexOf(Integer.valueOf(108)) + 1));
        }
        return result;
    }

    @Override
    public List<LineData> ConvertData() {
        // Returns null, not an empty list, so callers have to check for null.
        return null;
    }
}
