/*
 * A home-page column entry that can expand into display rows. Of its own fields, only report
 * travels in the Parcel, after the base list fields. convertToLineData builds a row for a given
 * column followed by a row of type 108 that carries no data.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfo extends BaseHomeListInfo {
    public String report;
    public int modId;
    public int pos;
    public int recommend;
    public int fromType;

    /**
     * Sets only the fields it takes; name, report and the other base fields stay at their
     * defaults.
     */
    public ColumnInfo(int id,String thumb,String url,int type,int fromType,int modId,int pos,int recommend) {
        this.id = id;
        this.thumb = thumb;
        this.url = url;
        this.type = type;
        this.fromType = fromType;
        this.modId = modId;
        this.pos = pos;
        this.recommend = recommend;
    }
    public ColumnInfo(Parcel in) {
        super(in);
        report = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(report);
    }

    public static final Creator<ColumnInfo> CREATOR = new Creator<ColumnInfo>() {

        @Override
        public ColumnInfo createFromParcel(Parcel source) {
            return new ColumnInfo(source);
        }

        @Override
        public ColumnInfo[] newArray(int size) {
            return new ColumnInfo[size];
        }
    };

    @Override
    public List<LineData> Convert() {
        return null;
    }

    @Override
    public List<LineData> ConvertData() {
        return null;
    }

    /**
     * Returns exactly two rows, the column itself and then a type-108 row with no data attached.
     */
    public List<LineData> convertToLineData(ColumnInfo columnInfo) {
        List<LineData> lineDatas = new ArrayList<LineData>();
        LineData columnData = new LineData(columnInfo.id, columnInfo.type, DataParser
                .SUPPORTED_TYPES.indexOf(Integer.valueOf(columnInfo.type)) + 1);
        // This changes the object passed in, so the caller's columnInfo keeps fromType 1004
        // afterwards.
        columnInfo.fromType = 1004;
        columnData.data = columnInfo;
        // sort comes from this instance rather than from columnInfo, and the two can differ when
        // another column is passed in.
        columnData.sort = this.sort;
        lineDatas.add(columnData);

        // The third argument follows the same rule as the column row, the SUPPORTED_TYPES index
        // plus one, which gives 0 when 108 is not listed.
        LineData lineData = new LineData(columnInfo.id, 108, DataParser
                .SUPPORTED_TYPES.indexOf(Integer.valueOf(108)) + 1);
        lineDatas.add(lineData);
        return lineDatas;
    }
}
