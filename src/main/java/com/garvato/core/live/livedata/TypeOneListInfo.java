/*
 * Holds one home-page module's item list and display settings, and converts it into LineData rows
 * for a list. The module is rebuilt from a Parcel and written back to one after the base class's
 * fields, with the same field order both ways. Convert gives an optional title row plus one row
 * that carries the whole item list. ConvertSideSlipData also copies recommend, showTag and a
 * content style into every item, and may add a row of type 108. ConvertData gives one row per
 * item, then a 108 row. Each returns an empty list when StringUtils.isNullOrEmpty reports data as
 * empty.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class TypeOneListInfo extends BaseHomeListInfo {

    /**
     * 内容说明*
     */
    public String content;

    public int top;

    public String topimg;

    public int recommend;

    public int tagswitch;

    public int showTag;

    /**
     * Created here so that readTypedList in the constructor has a list to fill; field initializers
     * run after super(parcel) but before the rest of the constructor.
     */
    public List<HomeItemInfo> data = new ArrayList<HomeItemInfo>();


    /**
     * super(parcel) must read the base fields first. The reads that follow must match
     * writeToParcel exactly: content, top, topimg, recommend, tagswitch, showTag, then data. A
     * mismatch shifts every later read.
     */
    public TypeOneListInfo(Parcel parcel){
        super(parcel);
        content = parcel.readString();
        top = parcel.readInt();
        topimg = parcel.readString();
        recommend = parcel.readInt();
        tagswitch = parcel.readInt();
        showTag = parcel.readInt();
        parcel.readTypedList(data,HomeItemInfo.CREATOR);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TypeOneListInfo> CREATOR = new Parcelable.Creator<TypeOneListInfo>() {
        @Override
        public TypeOneListInfo createFromParcel(Parcel source) {
            return new TypeOneListInfo(source);
        }

        @Override
        public TypeOneListInfo[] newArray(int size) {
            return new TypeOneListInfo[size];
        }
    };

    /**
     * 模块一数据
     */
    @Override
    public List<LineData> Convert() {
        // Gives at most two rows. For example, head 1 and type 1115 give a type-106 title row and
        // then the list row, while head 1 and type 1002 give only the list row.
        List<LineData> mDatas = new ArrayList<>();
        //数据为空检查
        if(StringUtils.isNullOrEmpty(data)){
            Logger2.info(this, "[Convert].[data is null].type=" + type+",name="+name);
            return mDatas;
        }else {
            if(head==1&&type!=1002){//有标题时添加标题数据，1002类型除外
                /**
                 * Common Title
                 */
                CommonTitleInfo commonTitleInfo;
                LineData lineData = null;
                // Type 1115 uses the title constructor that takes tagswitch and renders as row
                // type 106. Every other titled type passes head and topimg and renders as row type
                // 101.
                if(type==1115){
                    commonTitleInfo = new CommonTitleInfo(id, type, name, icon, url, tagswitch);
                    // The third argument is the row type's index in DataParser.SUPPORTED_TYPES plus one.
                    // A type missing from SUPPORTED_TYPES gives -1 + 1 = 0.
                    lineData = new LineData(id, 106, DataParser.SUPPORTED_TYPES.indexOf(106) + 1);
                }else {
                    commonTitleInfo = new CommonTitleInfo(id, type, name, icon, head, url, topimg, false);
                    lineData = new LineData(id, 101, DataParser.SUPPORTED_TYPES.indexOf(101) + 1);
                }
                lineData.data = commonTitleInfo;
                lineData.sort = sort;
                // Every row built from this module carries the base's noDulication value as its
                // extraFlag.
                lineData.extraFlag = noDulication;
                mDatas.add(lineData);
            }
            // The whole data list goes into a single row of this module's own type.
            LineData lineData = new LineData.LineDataBuilder(id, type, DataParser.SUPPORTED_TYPES.indexOf(type) + 1)
                    .setData(data)
                    .setSort(sort)
                    .setExtraFlag(noDulication)
                    .build();
            mDatas.add(lineData);
            return mDatas;
        }
    }

    /**
     * Unlike Convert, a titled module always gets a 101 title row, even for type 1002, and the
     * title carries a TitleStyle built from nameBgUrl, bgColor and textColor.
     */
    public List<LineData> ConvertSideSlipData(){
        List<LineData> mDatas = new ArrayList<>();
        //数据为空检查
        if(StringUtils.isNullOrEmpty(data)){
            return mDatas;
        }else{
            LineData lineData = null;
            if(head==1){
                /**
                 * Common Title
                 */
                CommonTitleInfo commonTitleInfo = new CommonTitleInfo(id, type, name, icon, head,  url, topimg,false,
                        new CommonTitleInfo.TitleStyle(nameBgUrl,bgColor,textColor));

                lineData= new LineData(id, 101, DataParser.SUPPORTED_TYPES.indexOf(101) + 1);
                lineData.data = commonTitleInfo;
                lineData.sort = sort;
                lineData.extraFlag = noDulication;
                mDatas.add(lineData);
            }

            // This changes the shared HomeItemInfo objects in place, so the values stay on data
            // after the call. Each item gets its own new ContentStyleInfo.
            for (int i=0;i<data.size();i++){
                data.get(i).recommend = recommend;
                data.get(i).showTag = showTag;
                data.get(i).contentStyleInfo =  new ContentStyleInfo(contentBgUrl, bgColor, textColor);
            }
            lineData = new LineData.LineDataBuilder(id, type, DataParser.SUPPORTED_TYPES.indexOf(type) + 1)
                    .setData(data)
                    .setSort(sort)
                    .setExtraFlag(noDulication)
                    .setContentStyle(new ContentStyleInfo(contentBgUrl, bgColor, textColor))
                    .build();
            mDatas.add(lineData);

            // The trailing 108 row is added only when bgColor and contentBgUrl are both null or
            // "". For example, bgColor "" with contentBgUrl null adds it, but setting either one
            // leaves it out.
            if(TextUtils.isEmpty(bgColor)&&TextUtils.isEmpty(contentBgUrl)){
                lineData = new LineData(id, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1);
                mDatas.add(lineData);
            }

            return mDatas;
        }
    }

    @Override
    public List<LineData> ConvertData(){
        List<LineData> mDatas = new ArrayList<LineData>();

        //数据为空检查
        if(StringUtils.isNullOrEmpty(data)){
            Logger2.info(this, "[Convert].[data is null].type=" + type + ",name=" + name);
            return mDatas;
        }else {
            if(head==1){//有标题时添加标题数据
                /**
                 * Common Title
                 */
                CommonTitleInfo commonTitleInfo = new CommonTitleInfo(id, type, name, icon, head, url, topimg, true);
                LineData lineData = null;
                lineData = new LineData(id, 101, DataParser.SUPPORTED_TYPES.indexOf(101) + 1);
                lineData.data = commonTitleInfo;
                lineData.sort = sort;
                lineData.extraFlag = noDulication;
                mDatas.add(lineData);
            }
            if(!StringUtils.isNullOrEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    HomeItemInfo info = data.get(i);
                    info.pos = i + 1;
                    // Only the last item is set to true here; isEnd on earlier items is left as it
                    // was.
                    if (i == (data.size() - 1)) {
                        info.isEnd = true;
                    }
                    LineData lineData = new LineData(id, type, DataParser.SUPPORTED_TYPES.indexOf(type) + 1);
                    lineData.data = data.get(i);
                    lineData.sort = sort;
                    lineData.extraFlag = noDulication;
                    mDatas.add(lineData);
                }
            }

            // Unlike in ConvertSideSlipData, this 108 row is always appended whenever data is
            // non-empty.
            LineData lineData = new LineData(id, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1);
            mDatas.add(lineData);
            return mDatas;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeInt(top);
        dest.writeString(topimg);
        dest.writeInt(recommend);
        dest.writeInt(tagswitch);
        dest.writeInt(showTag);
        dest.writeTypedList(data);
    }
}
