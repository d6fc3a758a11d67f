/*
 * Turns one server-sent module into the flat list of LineData rows that a home list renders, and
 * carries the module across a Parcel. Convert, ConvertData and convertTripleData each remove items
 * already seen (deDuplication), number the item positions starting from posCount, group items two
 * per row (three per row for type 1110), and collect the channel entries of core-serv items into
 * slipInfoList. Convert also splices other modules' rows from mModulesLineData in at their sort
 * indices, removes neighbouring 108 rows around styled rows, places moduleTitles after the module
 * they follow, and trims runs of 108 rows. Every convert path that builds rows ends in saveData,
 * which stores items, posCount, slip entries, module rows and leftover titles in the ILiveCore
 * cache under TAG and id. Later pages read that entry back. setInfo assigns TAG, isFirstPage and
 * fromMorePage, which the convert methods depend on.
 */
package com.garvato.core.live.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.LiveModuleData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class HomeListInfo extends BaseHomeListInfo {
    public String biz;
    public int pageable;
    public int serv;
    public int tagType;
    public int isLastPage;
    public List<HomeItemInfo> data = new ArrayList<>();
    public int top;
    public String topimg;
    /**
     * True for the first page. When false, deDuplication, the posCount setup and saveData read the
     * cache entry that earlier pages left.
     */
    public boolean isFirstPage = true;
    /**
     * Set by setInfo. In Convert it turns type 2007 into 1005 and sends type 1110 to
     * convertTripleData. In all three convert paths it suppresses the trailing 108 row.
     */
    public boolean fromMorePage = false;
    /**
     * Rebuilt on each Convert that reaches the merge step. It maps each other-module sort value to
     * the ids of the module groups that share it, in order; insertTitle keeps only the title that
     * follows the first id of each group.
     */
    Map<Integer, List<Integer>> duplicatedSortMaptoIdList;
    @SerializedName("moduleTitles")
    private List<CommonTitleInfo> moduleTitles = new ArrayList<>();
    /**
     * Set to true at the start of every convert method and to false once the item block is
     * actually processed.
     */
    public boolean isEmpty;//页面返回没有数据

    public String bgcolor ;
    public String bgimg ;
    public int recommend ;

    /**
     * A value of 1 makes deDuplication also run deBizDuplicate. The value is copied into the cache
     * so that later pages can restore it in setInfo.
     */
    public int duplicate;
    /**
     * Holds the last position handed to an item. It is reset to 0 on the first page and otherwise
     * continued from the cached count, so positions keep running across pages.
     */
    public int posCount;
    /**
     * Together with id, this is the key for every ILiveCore read and write in this class.
     */
    public String TAG;
    public String locateTips;
    public String noliveTips;
    /**
     * Rows of other modules, with each inner list holding one run of rows that share an id. It is
     * filled by setModulesLineData or restored from the cache in Convert.
     */
    public List<List<LineData>> mModulesLineData;
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing either side alone
     * would misalign every later value. Fields that are not written, such as biz, recommend, TAG,
     * moduleTitles and mModulesLineData, keep their declared defaults.
     */
    public HomeListInfo(Parcel in) {
        super(in);
        pageable = in.readInt();
        serv = in.readInt();
        tagType = in.readInt();
        isLastPage = in.readInt();
        top = in.readInt();
        topimg = in.readString();
        bgcolor = in.readString();
        bgimg = in.readString();
        duplicate = in.readInt();
        locateTips = in.readString();
        noliveTips = in.readString();
        // Field initializers run after super(in) and before this body, so data is already an empty
        // ArrayList for readTypedList to append into.
        in.readTypedList(data, HomeItemInfo.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(pageable);
        parcel.writeInt(serv);
        parcel.writeInt(tagType);
        parcel.writeInt(isLastPage);
        parcel.writeInt(top);
        parcel.writeString(topimg);
        parcel.writeString(bgcolor);
        parcel.writeString(bgimg);
        parcel.writeInt(duplicate);
        parcel.writeString(locateTips);
        parcel.writeString(noliveTips);
        parcel.writeTypedList(data);
    }

    /**
     * A raw Creator whose interface methods delegate to typed helpers that build a HomeListInfo
     * from a Parcel or allocate an array.
     */
    public static final Parcelable.Creator<HomeListInfo> CREATOR = new Parcelable.Creator() {
        public HomeListInfo createHomeListInfo(Parcel source) {
            return new HomeListInfo(source);
        }

        public HomeListInfo[] createHomeListInfoArray(int size) {
            return new HomeListInfo[size];
        }

        @Override
        public Object[] newArray(int size) {
            return createHomeListInfoArray(size);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return createHomeListInfo(source);
        }
    };


    /**
     * Builds the rows for a paired module: an optional title row, an optional top-item row, item
     * rows two per row, column and text-banner rows in between, and an optional trailing 108 row.
     * After that it merges other modules, inserts titles and trims 108 runs. It returns an empty
     * list when data is empty, or when top is not 1 and fewer than two items exist. In that case
     * nothing is saved.
     */
    @Override
    public List<LineData> Convert(){

        if(!StringUtils.isEmpty(moduleTitles) && !Logger2.isDebugDisabled()){//moduleTitle调试日志
            Logger2.debug(this, moduleTitles.toString());
        }
        // The rewrite happens before any row is built, so rows and the cached type both use 1005.
        if(fromMorePage && type == 2007){//更多页，修改模块类型
            type = 1005;
        }

        // The triple path does not load the cached module rows or titles.
        if(fromMorePage && isTripleType()) {
            return convertTripleData();

        }else {
            //************缓存模块数据
            LiveModuleData tempCacheModuleData = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, id);
            if(tempCacheModuleData != null){
                mModulesLineData = tempCacheModuleData.modulesLineData;
                moduleTitles = tempCacheModuleData.moduleTitles;
            }
        }

        /**************标识当前模块数据是否为空*************/
        sortMinus = new TreeSet<Integer>() ;//用来记录当前moduleType移除的元素

        // Collects the slip positions of paired items that were left out of slipInfoList, so
        // getAddIndex can skip them.
        sortMinus2 = new ArrayList<Integer>();
        isEmpty = true ;
        List<LineData> items = new ArrayList<LineData>();

        if(StringUtils.isEmpty(data)){
            Logger2.info(this, "[Convert].[data is null].type="+type+",name="+name);
            return items;
        }
        if(top == 1 || this.data.size() >= 2){

            if(head == 1){

                // The title row carries this module's id, sort and noDulication, like the item
                // rows that follow it.
                CommonTitleInfo titleInfo = new CommonTitleInfo(id,type, name, icon ,head, url, pageable, duplicate, recommend);
                // The third argument is the type's index in SUPPORTED_TYPES plus one, which is 0 when
                // the type is absent.
                LineData lineData = new LineData(id , 101,DataParser.SUPPORTED_TYPES.indexOf(101)+1);
                lineData.data = titleInfo;
                lineData.sort = sort ;
                lineData.extraFlag = noDulication ;
                items.add(lineData);
                sortMinus.add(0);
            }


            //顶部置顶
            if(!StringUtils.isEmpty(data)) {
                isEmpty = false ;

                LineData topData = new LineData();
                slipInfoList = new ArrayList<>();

                // The first item is taken out of data with pos 0 before de-duplication and
                // pairing, so it is never compared or numbered again. topimg, when present,
                // replaces its image.
                if (top == 1) {


                    topData= new LineData(id, 103, DataParser.SUPPORTED_TYPES.indexOf(103) + 1);
                    data.get(0).pos = 0;
                    data.get(0).moduleId = id;
                    topData.data = data.remove(0);
                   if(topimg != null){
                       ((HomeItemInfo)topData.data).img = topimg;
                   }

                    items.add(topData);
                    sortMinus.add(1);
                }

                // Items seen on earlier pages are dropped first. Items of other modules that
                // already appear in data are then dropped from those modules' paired rows.
                deDuplication();
                if(!StringUtils.isEmpty(mModulesLineData)){//去除modules重复的data数据
                    deDuplicationForModules();
                }

                //Handler展现pos Start
                if (isFirstPage) {
                    posCount = 0;
                } else {
                    posCount = CoreFactory.getCore(ILiveCore.class).getPosCount(TAG, id);
                }

                DoubleItemInfo doubleItemInfo = new DoubleItemInfo();
                int countForDoubleLine = 0;

                // Ordinary items alternate between left and right; the row is added only when the
                // right item arrives. A type 9 or 19 item met between the two becomes its own row
                // before the pair row. With ordinary items A, B, C, the row (A,B) is added. C is
                // numbered and may enter slipInfoList, but it stays in an unfinished pair that is
                // never added.
                for (int i = 0; i < data.size(); i++) {
                    HomeItemInfo homeItemInfo = data.get(i);
                    if (homeItemInfo.type == 9) {
                        createColumnLine(items, homeItemInfo);

                    } else if(homeItemInfo.type == 19) {
                        createTextBannerData(items , homeItemInfo);

                    }
                    else {
                        posCount += 1;
                        homeItemInfo.pos = posCount;
                        homeItemInfo.moduleId = id;
                        homeItemInfo.recommend = recommend;

                        if (countForDoubleLine == 0) {
                            topData = new LineData(id, type, DataParser.SUPPORTED_TYPES.indexOf(type) + 1);
                            doubleItemInfo = new DoubleItemInfo();
                            doubleItemInfo.fromType = type;
                            doubleItemInfo.leftItem = homeItemInfo;
                            if (LivingCoreConstant.isCoreServType(doubleItemInfo.leftItem.type)&&homeItemInfo.vr==0) {
                                slipInfoList.add(new SlipChannelInfo(doubleItemInfo.leftItem.uid, doubleItemInfo.leftItem.sid, doubleItemInfo.leftItem.ssid, doubleItemInfo.leftItem.tpl));
                            } else {
                                // slipInfoList.size() + sortMinus2.size() equals the number of
                                // paired items seen so far, which is this item's slip position.
                                // Example: a core item followed by one that is not gives 1 + 0, so
                                // 1 is recorded.
                                sortMinus2.add(slipInfoList.size() + sortMinus2.size());
                            }
                            countForDoubleLine++;
                        } else {
                            doubleItemInfo.rightItem = homeItemInfo;
                            if (LivingCoreConstant.isCoreServType(doubleItemInfo.rightItem.type)&&homeItemInfo.vr==0) {
                                slipInfoList.add(new SlipChannelInfo(doubleItemInfo.rightItem.uid, doubleItemInfo.rightItem.sid, doubleItemInfo.rightItem.ssid, doubleItemInfo.rightItem.tpl));
                            } else {
                                sortMinus2.add(slipInfoList.size() + sortMinus2.size());
                            }
                            doubleItemInfo.columns = tagType;
                            topData.data = doubleItemInfo;
                            topData.sort = sort;
                            topData.extraFlag = noDulication;
                            items.add(topData);
                            countForDoubleLine--;
                        }
                    }
                }

                // The 108 row is added only when the module is not paged and is not shown on the
                // more page.
                if(!fromMorePage && pageable ==0){
                    items.add(new LineData(id, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1));
                }

                // Example: groups with sorts 3, 3, 5 and first ids 10, 11, 12 give sorts [3, 3, 5]
                // and a map {3: [10, 11], 5: [12]}.
                duplicatedSortMaptoIdList= new HashMap<Integer, List<Integer>>();
                List<Integer> sorts = new ArrayList<>();//记录所有modules数据中的sortMap中的sort值
                if(!StringUtils.isEmpty(mModulesLineData)){

                    /*********所有modules模块中的sortMap**************/
                    for (List<LineData> moduleLineData:mModulesLineData) {
                        int sortIndex = getLineDatasSort(moduleLineData);
                        sorts.add(sortIndex);
                        if(duplicatedSortMaptoIdList.containsKey(sortIndex)){
                            duplicatedSortMaptoIdList.get(sortIndex).add(moduleLineData.get(0).id);
                        }else{
                            List<Integer> ids = new ArrayList<>();
                            ids.add(moduleLineData.get(0).id);
                            duplicatedSortMaptoIdList.put(sortIndex, ids);
                        }
                    }
                    insertOtherModulesDatas(items);//插入other modules集合里的数据

                    /***当前模块列表数据为去除margin走的逻辑 **/
                    if(items.size() > 0){

                        List<LineData> temp = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            LineData data = items.get(i);

                            switch (data.moduleType){
                                case 19 :
                                case 1001 :
                                case 1006 :
                                    if(i > 0){
                                        LineData ld = items.get(i - 1);
                                        if(ld.moduleType == 108){
                                            temp.add(ld);
                                        }
                                    }
                                    if(i < items.size() - 1){
                                        LineData ld = items.get(i + 1);
                                        if(ld.moduleType == 108){
                                            temp.add(ld);
                                        }
                                    }
                                    break;
                                case 1003 :
                                    temp.addAll(getRemoveMarginByAllModule(data,i,items, data.id));
                                    break;
                                case 1118 :
                                    temp.addAll(getRemoveMarginByAllModule(data,i,items, data.id));
                                    break;
                                case 2005 :
                                    temp.addAll(getRemoveMarginByAllModule(data,i,items, data.id));
                                    break;
                            }

                        }
                        items.removeAll(temp);
                    }
                }

                // Titles are inserted after the merge so that followId can match rows that came
                // from other modules. processMargin then collapses any 108 runs that the removals
                // and insertions left behind.
                insertTitle(items, sorts);
                items = processMargin(items);//去除多余的间距

                // The cache is written only after items are final, because later pages read
                // posCount, data and slip entries from it.
                saveData();
            }
        }
        return items;
    }

    /******为模块列表数据添加标题*/
    private void insertTitle(List<LineData> items, List<Integer> sorts) {

        // First it drops titles that follow a non-first id in a shared sort group. With {3: [10,
        // 11]}, a title with followId 11 is dropped and one with followId 10 is kept. Each
        // remaining title is then inserted just after the last row whose id equals its followId.
        // Titles with no matching row stay in moduleTitles for saveData.
        if(!StringUtils.isEmpty(moduleTitles)){//moduleTitle不为空

            List<CommonTitleInfo> duplicateTitle = new ArrayList<>(); //去除重复的title
            for (CommonTitleInfo commonTitleInfo : moduleTitles) {
                for (Integer sort : sorts) {
                    if(duplicatedSortMaptoIdList.containsKey(sort)){
                        if(duplicatedSortMaptoIdList.get(sort).contains(commonTitleInfo.followId)){
                            if(duplicatedSortMaptoIdList.get(sort).indexOf(commonTitleInfo.followId) > 0){
                                duplicateTitle.add(commonTitleInfo);

                            }
                        }
                    }
                }
            }
            moduleTitles.removeAll(duplicateTitle);

            List<CommonTitleInfo> removelist = new ArrayList<>();
            for (CommonTitleInfo commonTitleInfo : moduleTitles) {

                // The ids are rebuilt for every title because each insertion shifts the rows that
                // come after it.
                List<Integer> ids = new ArrayList<Integer>();
                for (LineData it : items) {
                    ids.add(it.id);
                }
                int index = ids.lastIndexOf(commonTitleInfo.followId);
                if(index != -1){//找到了当前id
                    // The title row takes this module's id, not followId, so it never changes the
                    // lastIndexOf result for a later title.
                    LineData lineData = new LineData(id , 101,DataParser.SUPPORTED_TYPES.indexOf(101)+1);
                    commonTitleInfo.titleType = type;
                    commonTitleInfo.titleId = id;
                    commonTitleInfo.recommend = recommend;
                    commonTitleInfo.duplicate = duplicate;
                    lineData.data = commonTitleInfo;
                    items.add(index + 1, lineData);
                    removelist.add(commonTitleInfo);
                }
            }
            moduleTitles.removeAll(removelist);

        }

    }

    private boolean isTripleType(){
       // Only type 1110 is laid out three items per row.
       return type == 1110;
    }

    /*
    * 去除增加的多余的间距
     */
    private List<LineData> processMargin(List<LineData> items ){
        //////////!!!本地去除多余的间距算法!!!////////////
        List<LineData> removeDuplicateMargin = new ArrayList<>();
        // Keeps the first row of each run of 108 rows and drops the rest; any other row ends the
        // run. Example: X, 108, 108, Y, 108 becomes X, 108, Y, 108. The list passed in is modified
        // and returned.
        boolean isMargin = false;
        for (LineData item:items) {
            if(isMargin && item.moduleType == 108){//当前模块包含模块间距，并且是间距线，清除当前间距线
                removeDuplicateMargin.add(item);
                continue;
            }else if(!isMargin && (item.moduleType == 108)) {//当前模块第一个数据为间距线，并且之前模块没有间距
                isMargin = true;
                continue;
            }
            isMargin = false;
        }
        items.removeAll(removeDuplicateMargin);

        return items;
    }


/**************other modules 多模块展现操作****************/


    public void setModulesLineData(List<LineData> lineDatas) {

        // Replaces the module rows held so far. It removes every 108 row from the caller's list
        // itself, then splits the rest into runs of equal id. Ids 5, 5, 7, 5 give [5, 5], [7],
        // [5], because non-adjacent repeats start a new group.
        mModulesLineData = new ArrayList<List<LineData>>();
        List<LineData> removeData = new ArrayList<>();
        for (LineData item: lineDatas) {
            if(item.moduleType == 108){
                removeData.add(item);
            }
        }
        lineDatas.removeAll(removeData);

        //根据Id把datas数据拆分到mModulesLineData数组中
        int dataId = -1;
        List<LineData> newDatas = null;
        for (int i=0;i<lineDatas.size();i++) {
            LineData data = lineDatas.get(i);
            if(dataId == data.id){//相同的moduleId聚合到一个数组
                // newDatas is null only before the first group is opened. A leading row whose id
                // equals the starting dataId of -1 is therefore skipped.
                if(newDatas != null){
                    newDatas.add(data);
                }
            }else{//不同的moduleId
                newDatas = new ArrayList<LineData>();//聚合新的moduleId
                newDatas.add(data);
                mModulesLineData.add(newDatas) ;
                dataId = data.id ;
            }
        }
        // Caching right away puts these groups in the entry that Convert reads back under the same
        // TAG and id.
        saveData();
    }

    /**
     * Orders the groups by the first non-zero sort of each group, ascending or descending, and
     * reorders mModulesLineData in place.
     */
    private void sortModuleLineData(final boolean ascending) {//sort升序

        Collections.sort(mModulesLineData, new Comparator() {

            @Override
            public int compare(Object object1, Object object2) {
                return compareLineDataLists((List<LineData>)object1, (List<LineData>)object2);
            }

            public int compareLineDataLists(List<LineData> lineDatas1, List<LineData> lineDatas2) {

                int lineDatasSort1 = getLineDatasSort(lineDatas1);
                int lineDatasSort2 = getLineDatasSort(lineDatas2);
                if (ascending) {
                    return lineDatasSort1 - lineDatasSort2;
                } else {
                    return lineDatasSort2 - lineDatasSort1;
                }
            }
        });
    }

    //去除其他模块的重复数据
    private void deDuplicationForModules() {

        // Seeded with this module's items so that other modules do not repeat them. A
        // LinkedHashSet keeps insertion order and depends on the equals and hashCode of
        // HomeItemInfo.
        Set<HomeItemInfo> set2 = new LinkedHashSet<HomeItemInfo>();
        set2.addAll(data);

        for (List<LineData> list: mModulesLineData) {//判断是否为推荐模块，如果是去除recommendData的重复数据

            if(!StringUtils.isEmpty(list)){
                // The extraFlag of a group's first row decides the handling. Only when it is 0 are
                // the group's items checked against set2. set2 grows across groups, so a later
                // group also loses items that an earlier group kept.
                int recommend = list.get(0).extraFlag;
                List<HomeItemInfo> recommendInfos = new ArrayList<HomeItemInfo>();
                List<LineData> removeData = new ArrayList<>();
                LineData lda= new LineData();
                for (LineData ld:list) {
                    if(isLiveModule(ld.moduleType)){
                        DoubleItemInfo info = ((DoubleItemInfo) ld.data);
                        HomeItemInfo leftItem = info.leftItem;
                        HomeItemInfo rightItem = info.rightItem;
                        recommendInfos.add(leftItem);
                        recommendInfos.add(rightItem);
                        removeData.add(ld);
                        lda = ld;
                    }
                    if(isSilpModule(ld.moduleType)){//聚合活动直接添加
                        List<HomeItemInfo> infos = (List<HomeItemInfo>) ld.data;
                        for (HomeItemInfo info :infos) {
                            recommendInfos.add(info);
                        }
                        removeData.add(ld);
                        lda = ld;
                    }

                }
                // Paired and 1118 rows are taken out of the group and rebuilt from the surviving
                // items. The rebuilt rows are appended after the group's other rows.
                list.removeAll(removeData) ;

                if(recommend == 0){
                    int a = set2.size();
                    set2.addAll(recommendInfos);
                    int b = set2.size();
                    List<HomeItemInfo> moreData = new ArrayList<>(set2) ;
                    recommendInfos.clear();
                    // Example: data {A, B} and a group with rows (A, C) and (D, E) give a = 2 and
                    // a set of A, B, C, D, E with b = 5. C, D and E survive; (C, D) becomes a row,
                    // and E stays in an unfinished pair that is never added.
                    if(a < b){//原始数据集合比添加后的集合长度小
                        recommendInfos.addAll(moreData.subList(a, b));//添加后的数据集中截取原始数据集后面的内容
                    }
                }

                List<LineData> newRecommendLineDatas = new ArrayList<>();

                // lda is the last row that was pulled out. It serves as the template and decides
                // the single shape that all surviving items are rebuilt into.
                if(isLiveModule(lda.moduleType)){
                    DoubleItemInfo doubleItemInfo = null;
                    int count = 0;
                    for (HomeItemInfo info:recommendInfos) {
                        // fatherId records this module's id on every item regrouped under it.
                        info.fatherId = id;
                        if(count == 0){
                            doubleItemInfo = new DoubleItemInfo();
                            doubleItemInfo.fromType = type;
                            doubleItemInfo.leftItem = info ;
                            count++;
                        }else{
                            doubleItemInfo.rightItem = info ;
                            LineData copy = lda.copy();
                            copy.data = doubleItemInfo ;
                            newRecommendLineDatas.add(copy);
                            count--;
                        }
                    }

                }
                if(isSilpModule(lda.moduleType)){//聚合活动单独处理
                    List<HomeItemInfo> homeItemInfos = new ArrayList<>();
                    for (HomeItemInfo info:recommendInfos) {
                        info.fatherId = id;
                        homeItemInfos.add(info);
                    }
                    LineData copy = lda.copy();
                    copy.data = homeItemInfos ;
                    newRecommendLineDatas.add(copy);
                }

                list.addAll(newRecommendLineDatas);
            }
        }
    }

    private boolean isLiveModule(int moduleType){
        // These types hold a DoubleItemInfo in data, and they are the types regrouped and mapped
        // into slip entries.
        return (moduleType == 1005 || moduleType == 1007 || moduleType == 1116 || moduleType == 1008);
    }

    private boolean isSilpModule(int moduleType){//聚合活动
        return (moduleType == 1118);
    }

    public boolean shouldRemoveMargin(LineData lineData){
        // Only types 101, 2005, 1003 and 1118 can report true. That happens when contentStyle has
        // a background color or URL, or when the payload, checked by its class, carries a
        // background color or image field.
        if((lineData.moduleType == 101) || (lineData.moduleType == 2005) || (lineData.moduleType == 1003) || (lineData.moduleType == 1118)){
            if (lineData.contentStyle != null && (!StringUtils.isNullOrEmpty(lineData.contentStyle.bgColor) || !StringUtils.isNullOrEmpty(lineData.contentStyle.contentBgUrl))) {
                return true;
            }
            if (lineData.data != null)
                if (lineData.data instanceof ColumnInfo) {
                    ColumnInfo columnInfo = (ColumnInfo) lineData.data;
                    if(!StringUtils.isNullOrEmpty(columnInfo.bgColor) || !StringUtils.isNullOrEmpty(columnInfo.nameBgUrl) || !StringUtils.isNullOrEmpty(columnInfo.contentBgUrl)){
                        return true;
                    }
                }else if(lineData.data instanceof CommonTitleInfo){
                    CommonTitleInfo commonTitleInfo = (CommonTitleInfo) lineData.data;
                    if(!StringUtils.isNullOrEmpty(commonTitleInfo.bgImg) || commonTitleInfo.titleStyle != null &&(!StringUtils.isNullOrEmpty(commonTitleInfo.titleStyle.bgColor) || !StringUtils.isNullOrEmpty(commonTitleInfo.titleStyle.bgUrl))){
                        return true;
                    }
                }else if(lineData.data instanceof DoubleItemInfo){
                    DoubleItemInfo doubleItemInfo = (DoubleItemInfo) lineData.data;
                    if((doubleItemInfo.leftItem != null && !StringUtils.isNullOrEmpty(doubleItemInfo.leftItem.bgColor)) || (doubleItemInfo.leftItem.contentStyleInfo != null && (!StringUtils.isNullOrEmpty(doubleItemInfo.leftItem.contentStyleInfo.contentBgUrl) || !StringUtils.isNullOrEmpty(doubleItemInfo.leftItem.contentStyleInfo.bgColor)))){
                        return true;
                    }
                }else if(lineData.data instanceof TypeOneListInfo){
                    TypeOneListInfo typeOneListInfo = (TypeOneListInfo) lineData.data;
                    if(!StringUtils.isNullOrEmpty(typeOneListInfo.bgColor) || !StringUtils.isNullOrEmpty(typeOneListInfo.nameBgUrl) || !StringUtils.isNullOrEmpty(typeOneListInfo.contentBgUrl)){
                        return true;
                    }
                }else if(lineData.data instanceof HomeListInfo){
                    HomeListInfo homeListInfo = (HomeListInfo) lineData.data;
                    if(!StringUtils.isNullOrEmpty(homeListInfo.bgcolor) || !StringUtils.isNullOrEmpty(homeListInfo.bgimg) || !StringUtils.isNullOrEmpty(homeListInfo.nameBgUrl) || !StringUtils.isNullOrEmpty(homeListInfo.bgColor) || !StringUtils.isNullOrEmpty(homeListInfo.contentBgUrl)){
                        return true;
                    }
                }
        }
        return false;
    }

    private void insertOtherModulesDatas(List<LineData> items) {

        List<List<LineData>> removeList = new ArrayList<List<LineData>>();//初始化操作
        // idx is the row count before any insertion, so every sort is measured against this page's
        // own rows.
        int idx = items.size() ;//最大索引值
        // Descending order inserts the highest sort first. Later insertions at lower indices then
        // shift earlier ones as a whole, and every group still lands at its sort relative to the
        // original rows.
        sortModuleLineData(false);

        if(!StringUtils.isEmpty(mModulesLineData)){
            /**根据其他模块下发的sort值，添加到dataIndex索引处**/
            for (List<LineData> moduleLineData : mModulesLineData) {
                int sort = getLineDatasSort(moduleLineData);
                boolean shouldRemove = false;
                for (LineData data : moduleLineData) {
                    shouldRemove = shouldRemoveMargin(data);
                    if(shouldRemove){
                        break;
                    }
                }
                // A group with a styled row goes in as it is. Other groups are wrapped in 108 rows
                // at both ends before insertion.
                if(shouldRemove){
                    if (sort < idx) {
                        items.addAll(sort, moduleLineData);
                        removeList.add(moduleLineData);
                        addslip(moduleLineData,sort);
                    }else{
                        /**设置modulesLineData中的数据sort值从0开始**/
                        moduleLineData.get(0).sort = sort - idx;

                    }
                } else{
                    if (sort < idx) {

                        moduleLineData.add(new LineData(moduleLineData.get(0).id, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1));
                        // After the first add, get(0) is still the group's original first row, so
                        // both 108 rows take the group's id.
                        moduleLineData.add(0, new LineData(moduleLineData.get(0).id, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1));

                        items.addAll(sort, moduleLineData);
                        removeList.add(moduleLineData);
                        addslip(moduleLineData,sort);
                    }else{
                        // A group past this page keeps its place and has its sort rebased to the
                        // next page. With 10 rows, sort 14 becomes 4. A result of 0 makes
                        // getLineDatasSort look at the group's later rows.
                        moduleLineData.get(0).sort = sort - idx;

                    }
                }

            }
        }

        // Only inserted groups are dropped; the ones left over are cached by saveData.
        mModulesLineData.removeAll(removeList);

    }

    /**
     * Converts row index pindex into a slip index and inserts there the slip entries of the
     * group's paired and 1118 rows. Rows are walked from last to first and each is inserted at the
     * same index, so the entries end up in row order.
     */
    private void addslip(List<LineData> moduleLineData,int pindex) {
        if(StringUtils.isEmpty(moduleLineData)){
            return;
        }
        if(pindex<0){
            return;
        }
        // The index is reduced by one and then clamped so it is never below 0.
        int index =  getAddIndex(pindex)-1;
        if(index<0){
            index=0;
        }
        for (int i = moduleLineData.size()-1; i >=  0; i--) {
            LineData data = moduleLineData.get(i);
            if(isLiveModule(data.moduleType)) {
                DoubleItemInfo info = (DoubleItemInfo) data.data;
                // Left goes to index and right to index + 1, which keeps each pair in order.
                if (LivingCoreConstant.isCoreServType(info.leftItem.type))
                    slipInfoList.add(index,new SlipChannelInfo(info.leftItem.uid, info.leftItem.sid, info.leftItem.ssid, info.leftItem.tpl));


                if (LivingCoreConstant.isCoreServType(info.rightItem.type))
                    slipInfoList.add(index+1,new SlipChannelInfo(info.rightItem.uid, info.rightItem.sid, info.rightItem.ssid, info.rightItem.tpl));


            }else if(isSilpModule(data.moduleType)) {
                List<HomeItemInfo> infos = (List<HomeItemInfo>) data.data;
                for (int j= infos.size()-1; j >= 0; j--) {
                    HomeItemInfo info =infos.get(j);
                    if (LivingCoreConstant.isCoreServType(info.type))
                        slipInfoList.add(index,new SlipChannelInfo(info.uid, info.sid, info.ssid, info.tpl));
                }

            }
        }
    }

    /**
     * Every non-paired row below sort lowers it by one, and the value is then doubled because each
     * row holds two items. Each skipped slip position below the result lowers it again. Example:
     * sortMinus {0, 1, 5} and sort 4 give 3, then 2, so the index is 4. sortMinus2 [1] then gives
     * 3.
     */
    private int getAddIndex(int sort) {
        for (Integer i:sortMinus) {
            if (sort>i) {
                sort--;
            }

        }
        int index=sort*2;
        for (Integer i:sortMinus2) {
            if (index> i) {
                index--;
            }

        }

        return index;
    }

    @Override
    public List<LineData> ConvertData() {
        isEmpty = true ;
        List<LineData> items = new ArrayList<LineData>();

        if(StringUtils.isEmpty(data)){
            Logger2.info(this, "[Convert].[data is null].type="+type+",name="+name);
            return items;
        }
        if(top == 1 || this.data.size() >= 2){

            if(head == 1){

                // This constructor overload also passes bgimg, unlike the one in Convert.
                CommonTitleInfo titleInfo = new CommonTitleInfo(id,type,name,icon,head,pageable,url,bgimg,duplicate,recommend);

                LineData lineData ;
                if(type == 1008){
                    lineData = new LineData(id, 104, DataParser.SUPPORTED_TYPES.indexOf(104)+1);
                }else{
                    lineData = new LineData(id, 101, DataParser.SUPPORTED_TYPES.indexOf(101)+1 );
                }

                lineData.data = titleInfo;
                lineData.sort = sort ;
                lineData.extraFlag = noDulication ;
                items.add(lineData);
            }

            //顶部置顶
            if(!StringUtils.isEmpty(data)) {
                isEmpty = false ;

                LineData topData = new LineData();
                slipInfoList = new ArrayList<SlipChannelInfo>();

                if (top == 1) {

                    //置顶模块的标识
                    topData= new LineData(id, 103, DataParser.SUPPORTED_TYPES.indexOf(103) + 1);
                    data.get(0).pos = 0;
                    data.get(0).moduleId = id;
                    topData.data = data.remove(0);
                    if(topimg != null){
                        ((HomeItemInfo)topData.data).img = topimg;
                    }
                    items.add(topData);
                }

                deDuplication();

                //Handler展现pos Start
                if (isFirstPage) {
                    posCount = 0;
                } else {
                    posCount = CoreFactory.getCore(ILiveCore.class).getPosCount(TAG, id);
                }

                int countForDoubleLine = 0;
                DoubleItemInfo doubleItemInfo = new DoubleItemInfo();

                for (int i = 0; i < data.size(); i++) {
                    HomeItemInfo homeItemInfo = data.get(i);
                    if (homeItemInfo.type == 9) {
                        createColumnLine(items, homeItemInfo);

                    } else if (homeItemInfo.type == 19) {
                        createTextBannerData(items , homeItemInfo);

                    } else {
                        posCount += 1;
                        homeItemInfo.pos = posCount;
                        homeItemInfo.moduleId = id;
                        homeItemInfo.recommend = recommend;
                        if (type == 1008) {
                            homeItemInfo.showBg = true;
                            homeItemInfo.bgColor = bgcolor;
                        }

                        if (countForDoubleLine == 0) {
                            topData = new LineData(id, type, DataParser.SUPPORTED_TYPES.indexOf(type) + 1);
                            doubleItemInfo = new DoubleItemInfo();
                            doubleItemInfo.fromType = type;
                            doubleItemInfo.leftItem = homeItemInfo;
                            fillHomeInfo(doubleItemInfo.leftItem);
                            countForDoubleLine++;
                        } else {
                            doubleItemInfo.rightItem = homeItemInfo;
                            fillHomeInfo(doubleItemInfo.rightItem);
                            doubleItemInfo.columns = tagType;
                            topData.data = doubleItemInfo;
                            topData.sort = sort;
                            topData.extraFlag = noDulication;
                            countForDoubleLine--;
                            items.add(topData);
                        }
                    }
                }

                // The same trailing-row rule as Convert.
                if(!fromMorePage && pageable ==0){
                    items.add(new LineData(id, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1));
                }

                // Saved as in Convert. Here mModulesLineData and moduleTitles are stored only as
                // they already stand on this object.
                saveData();
            }
        }

        return items;
    }

    private void fillHomeInfo(HomeItemInfo homeItemInfo) {
        // A slip entry is added only for core-serv items whose vr is 0. The content style is
        // always replaced, built from the inherited contentBgUrl, bgColor and textColor.
        if (LivingCoreConstant.isCoreServType(homeItemInfo.type) && homeItemInfo.vr==0) {
            slipInfoList.add(new SlipChannelInfo(homeItemInfo.uid, homeItemInfo.sid, homeItemInfo.ssid, homeItemInfo.tpl));
        }
        homeItemInfo.contentStyleInfo = new ContentStyleInfo(contentBgUrl,bgColor,textColor);
    }

    /**
     * Recreated by each convert method that reaches item processing. addslip inserts merged
     * modules' entries into it, and saveData appends it after the previous pages' entries.
     */
    public List<SlipChannelInfo> slipInfoList;
    private List<Integer> sortMinus2;
    private Set<Integer> sortMinus;

    /**
     * Must run before a convert method, because those methods read TAG, isFirstPage and
     * fromMorePage. The more tag takes duplicate, recommend and type from the fragment data; type
     * 1114 becomes 1110 when recommend is 2 and 1005 otherwise. The label tag forces 1005. Other
     * tags on later pages restore the values from the page cache.
     */
    public void setInfo(String tag,boolean isFirstPage,boolean isMore){

        TAG = tag;
        this.isFirstPage = isFirstPage;
        fromMorePage = isMore;
        //根据TAG特殊处理标识
        if(TAG.equals("fragment_tag_more")){

            LiveModuleData moduleData = CoreFactory.getCore(ILiveCore.class).getFragmentModuleData(id);
            if(moduleData != null){
                duplicate = moduleData.duplicate;
                recommend = moduleData.recommend;
                type = moduleData.type;

                if(type == 1114){
                    if(recommend == 2){
                        type = 1110;
                    }else{
                        type = 1005;
                    }
                }
            }
        }else if(TAG.equals("fragment_tag_label")){
            type = 1005;
        }else if(!isFirstPage){
            LiveModuleData moduleData = CoreFactory.getCore(ILiveCore.class).getModuleData(tag,id);
            if(moduleData != null){
                duplicate = moduleData.duplicate;
                recommend = moduleData.recommend;
                type = moduleData.type;
            }
        }
    }

    public List<HomeItemInfo> getmData() {
        // Returns a fresh empty list when data is null, so callers never receive null.
        return data != null ? data : new ArrayList<HomeItemInfo>();
    }

    /**
     * On later pages, the cached items come first in a LinkedHashSet, so everything from index a
     * onward is new. Example: cached [A, B] and data [B, C] give A, B, C, and data becomes [C].
     * When nothing new appears (a equals b), data is left as it is.
     */
    private void deDuplication() {


        List<HomeItemInfo> lastItems = new ArrayList<HomeItemInfo>();

        if(!isFirstPage) {
            lastItems = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG, id).data;
        }

        Set<HomeItemInfo> set2 = new LinkedHashSet<HomeItemInfo>();
        int a = lastItems.size();
        set2.addAll(lastItems);
        set2.addAll(data);
        List<HomeItemInfo> itemInfos = new ArrayList<HomeItemInfo>(set2) ;
        int b = set2.size() ;
        if(a < b) {
            data.clear();
            data.addAll(itemInfos.subList(a, b));
        }

        int i=0;
        // Items whose serv type is not supported are removed in place. The index advances only
        // when nothing is removed.
        while (i<data.size()){

           boolean isSu=LivingCoreConstant.isSupportedServType(data.get(i).type);
            if(!isSu)
                data.remove(i);
            else
                i++;

        }
        // Biz de-duplication runs last, on the already filtered list.
        if(duplicate == 1 )
            deBizDuplicate();
    }
    /**
     * 业务去重，相邻的两个item biz不同时，去掉前面一条
     */
    private void deBizDuplicate(){
        // Compares each non-column item with the next non-column item. Equal biz skips past both;
        // different biz removes the first and compares again from the same index. A null biz or a
        // missing partner stops the scan. Example: biz x, y, y, z becomes y, y, z.
        int firstIndex=0,lastIndex;
        while (firstIndex<data.size()){
            firstIndex=findItemIsNotColumnType(firstIndex);
            if(firstIndex==-1)
                return;
            HomeItemInfo first=data.get(firstIndex);
            lastIndex=findItemIsNotColumnType(firstIndex+1);
            if(lastIndex==-1)
                return;
            HomeItemInfo last=data.get(lastIndex);
            if(first.biz==null||last.biz==null)
                return;
            if(first.biz.equals(last.biz)){
                firstIndex= lastIndex+1;
            }else {
                data.remove(firstIndex);
            }
        }
    }
    private int findItemIsNotColumnType(int start){
        // Types 9 and 19 are skipped; -1 means no later item exists.
        for(int i=start;i<data.size();i++){
            HomeItemInfo item=data.get(i);
            if(item.type!= 9&&item.type!= 19)
                return  i;
        }
        return -1;
    }
    /**
   * 保存获取的模块信息
     **/
    void saveData() {
        LiveModuleData homeData = new LiveModuleData();

        //非首页或者当前模块可分页，保存当前模块数据
        if(pageable ==1 || !isFirstPage){
            homeData.data = getmData();
            homeData.posCount = posCount;

        }

        //模块类型相关信息总是保存
        homeData.duplicate = duplicate;
        homeData.recommend = recommend;
        homeData.type = type;


        //保存当前页面的slip列表
        if(!isFirstPage){
            //获取之前页面的slip列表数据
            LiveModuleData tempData = CoreFactory.getCore(ILiveCore.class).getModuleData(TAG,id);
            if(tempData != null){
                homeData.slipInfos.addAll(tempData.slipInfos);
            }
        }
        //混合之前页面的slipinfo
        if(slipInfoList != null){
            homeData.slipInfos.addAll(slipInfoList);
        }
        // slipUids is filled only when the slip switch is 1, recommend is 1 and this page produced
        // slip entries.
        if(CoreFactory.getCore(ILiveCore.class).getSlipSwitch()==1&&recommend ==1&&!StringUtils.isEmpty(slipInfoList)) {
            for (int i = 0; i < slipInfoList.size(); i++) {
                homeData.slipUids.add(slipInfoList.get(i).uid);
            }
        }
        //保存另外模块下发的其他数据模块的排序
        if(mModulesLineData != null){

            // Sorting ascending reorders the live list in place. insertOtherModulesDatas sorts
            // descending again before it uses the list.
            sortModuleLineData(true);
            homeData.modulesLineData = mModulesLineData;
        }
        if(moduleTitles != null){
            homeData.moduleTitles = moduleTitles;
        }

        CoreFactory.getCore(ILiveCore.class).putModuleData(TAG,id,homeData);
    }

    /**
     * Needs at least three items. Otherwise it returns an empty list and saves nothing. It does
     * not use top. A non-empty locateTips is reported and adds a 105 row. Items are grouped three
     * per row with the same column and banner handling as Convert.
     */
    public List<LineData> convertTripleData(){
        isEmpty = true ;
        List<LineData> items = new ArrayList<LineData>();

        if(this.data != null && this.data.size() >= 3){
            //1 模块标题
            if(head == 1){

                CommonTitleInfo titleInfo = new CommonTitleInfo(id, type, name, icon ,head, url, pageable, duplicate, recommend);
                LineData lineData = new LineData(id , 101,DataParser.SUPPORTED_TYPES.indexOf(101)+1 );
                lineData.data = titleInfo;
                lineData.sort = sort ;
                lineData.extraFlag = noDulication ;
                items.add(lineData);
            }

            //****************用户活动处理
            if(!StringUtils.isNullOrEmpty(locateTips)){//上报用户活动
                CoreFactory.getCore(ILiveCore.class).reportLocateTips(locateTips, noliveTips, TAG);
                items.add(new LineData(id, 105, DataParser.SUPPORTED_TYPES.indexOf(105) + 1));
            }

            //3 模块直播
            isEmpty = false ;
            deDuplication(); //三列的去重完全按照data数据中相同的就去重

            LineData linedata = new LineData();
            slipInfoList = new ArrayList<SlipChannelInfo>();

            //Handler展现pos Start
            if (isFirstPage) {
                posCount = 0;
            } else {
                posCount = CoreFactory.getCore(ILiveCore.class).getPosCount(TAG, id);
            }

            int step = 0;

            TripleItemInfo itemInfo = new TripleItemInfo();
            for (int i = 0; i < data.size(); i++) {
                HomeItemInfo info = data.get(i);
                if (info.type == 9) {
                    createColumnLine(items, info);

                } else if (info.type == 19) {
                    createTextBannerData(items, info);

                } else {
                    posCount += 1;
                    info.pos = posCount;
                    info.moduleId = id;
                    info.recommend = recommend;

                    if (step == 0) {
                        linedata = new LineData(id, type, DataParser.SUPPORTED_TYPES.indexOf(type) + 1);
                        itemInfo = new TripleItemInfo();
                        itemInfo.first = info;
                        if (LivingCoreConstant.isCoreServType(itemInfo.first.type) && info.vr == 0) {
                            slipInfoList.add(new SlipChannelInfo(itemInfo.first.uid, itemInfo.first.sid, itemInfo.first.ssid, itemInfo.first.tpl));
                        }
                        step++;

                    } else if (step == 1) {
                        itemInfo.second = info;

                        if (LivingCoreConstant.isCoreServType(itemInfo.second.type) && info.vr == 0) {
                            slipInfoList.add(new SlipChannelInfo(itemInfo.second.uid, itemInfo.second.sid, itemInfo.second.ssid, itemInfo.second.tpl));
                        }
                        step++;

                    } else {
                        itemInfo.third = info;

                        if (LivingCoreConstant.isCoreServType(itemInfo.third.type) && info.vr == 0) {
                            slipInfoList.add(new SlipChannelInfo(itemInfo.third.uid, itemInfo.third.sid, itemInfo.third.ssid, itemInfo.third.tpl));
                        }

                        linedata.data = itemInfo;
                        // The row sort grows with the item index. The row completed at i = 2 gets
                        // sort + 1, and the one at i = 5 gets sort + 2. One or two leftover items
                        // get no row.
                        linedata.sort = sort + i / 2;
                        linedata.extraFlag = noDulication;
                        items.add(linedata);
                        step = 0;
                    }
                }
            }

            if (!fromMorePage && pageable == 0) {
                items.add(new LineData(id, 108, DataParser.SUPPORTED_TYPES.indexOf(108) + 1));
            }

            /******Handler缓存该条模块的直播数据*****/
            saveData();
        }

        return items;
    }

    private void createTextBannerData(List<LineData> items, HomeItemInfo info) {
        // The previous row, whatever its type, takes this module's sort and noDulication.
        LineData lastData = null;
        if (items.size() > 0) {
            lastData = items.get(items.size() - 1);
            lastData.sort = sort;
            lastData.extraFlag = noDulication;
        }
        //多个一行
        if (lastData!= null && lastData.moduleType == 1011 && lastData.extraType != 0) {
            ((ArrayList<HomeTagInfo>) lastData.data).add(new HomeTagInfo(info.id, info.url, info.hotSpot, info.fontStyle, info.name, info.type));
        } else {
            // extraType stores the module type, so a following banner merges into this row unless
            // that type is 0.
            LineData homeTextData = new LineData(id, 1011, DataParser.SUPPORTED_TYPES.indexOf(1011) + 1);
            ArrayList<HomeTagInfo> tags = new ArrayList<HomeTagInfo>();
            homeTextData.extraType = type;
            tags.add(new HomeTagInfo(info.id, info.url, info.hotSpot, info.fontStyle, info.name, info.type));
            homeTextData.data = tags;
            items.add(homeTextData);
        }
        // The recorded index is items.size() when a title row exists and items.size() - 1
        // otherwise. Example: with no title, a banner on row 0 records 0. A banner merged into an
        // existing row records the same value again, which the set ignores.
        if (head == 1) {
            sortMinus.add(items.size());
        }else{
            sortMinus.add(items.size()-1);
        }
    }

    private void createColumnLine(List<LineData> items, HomeItemInfo info) {
        // The column item becomes a 1004 row holding a ColumnInfo, with the sortMinus index
        // recorded by the same rule as text banners.
        LineData homeChannelData = new LineData(id, 1004, DataParser.SUPPORTED_TYPES.indexOf(1004) + 1);
        homeChannelData.data = new ColumnInfo(info.id, info.thumb, info.url, info.type, type, id, -1, recommend);
        homeChannelData.sort = sort;
        homeChannelData.extraFlag = noDulication ;
        items.add(homeChannelData);
        if(head == 1)
            sortMinus.add(items.size());
        else
        sortMinus.add(items.size()-1);
    }

    @Override
    public String toString() {
        // Only five fields are printed; the module rows and titles are left out.
        return "HomeListInfo{" +
                "pageable=" + pageable +
                ", serv=" + serv +
                ", tagType=" + tagType +
                ", isLastPage=" + isLastPage +
                ", data=" + data +
                '}';
    }

    /**
     * Returns the first non-zero sort in the group, so 0 counts as unset. Sorts 0, 0, 7 give 7; an
     * empty or all-zero group gives Integer.MAX_VALUE.
     */
    private int getLineDatasSort(List<LineData> lines) {

        int lineDatasSort = Integer.MAX_VALUE ;
        for (LineData line: lines) {
            if(line.sort != 0){
                lineDatasSort = line.sort ;
                return lineDatasSort ;
            }
        }
        return lineDatasSort ;
    }

    /**
     * Collects the 108 rows around row i when either the 101 row just above it has a titleStyle
     * background color, or row i itself has a background through contentStyle or through its
     * payload class. Both checks can add the same rows; removeAll treats them once.
     */
    private List<LineData> getRemoveMarginByAllModule(LineData data,int i, List<LineData> items, int id){
        List<LineData> moduleMargin = new ArrayList<>();//相邻间距放在此集合中

        if(i>0){
            LineData titleData = items.get(i-1);
            if(titleData!= null && titleData.moduleType == 101 && titleData.data!= null){
                CommonTitleInfo info = (CommonTitleInfo) titleData.data;
                if(info.titleStyle != null &&!StringUtils.isNullOrEmpty(info.titleStyle.bgColor)){
                    moduleMargin.addAll(getRemoveMargin(i,items,id));
                }
            }
        }

        if(data.contentStyle != null && (!StringUtils.isNullOrEmpty(data.contentStyle.bgColor) || !StringUtils.isNullOrEmpty(data.contentStyle.contentBgUrl))){
            moduleMargin.addAll(getRemoveMargin(i,items,id));
        }else{
            if(data.data != null){
                if(data.data instanceof ColumnInfo){
                    ColumnInfo info = (ColumnInfo) data.data;
                    if(!StringUtils.isNullOrEmpty(info.bgColor) || !StringUtils.isNullOrEmpty(info.nameBgUrl) || !StringUtils.isNullOrEmpty(info.contentBgUrl)){
                        moduleMargin.addAll(getRemoveMargin(i,items,id));
                    }
                }else if(data.data instanceof CommonTitleInfo){
                    CommonTitleInfo info = (CommonTitleInfo) data.data;
                    if(!StringUtils.isNullOrEmpty(info.bgImg) || info.titleStyle != null &&(!StringUtils.isNullOrEmpty(info.titleStyle.bgColor) || !StringUtils.isNullOrEmpty(info.titleStyle.bgUrl))){
                        moduleMargin.addAll(getRemoveMargin(i,items,id));
                    }
                }else if(data.data instanceof DoubleItemInfo){
                    DoubleItemInfo info = (DoubleItemInfo) data.data;
                    if((info.leftItem != null && !StringUtils.isNullOrEmpty(info.leftItem.bgColor)) || (info.leftItem.contentStyleInfo != null && (!StringUtils.isNullOrEmpty(info.leftItem.contentStyleInfo.contentBgUrl) || !StringUtils.isNullOrEmpty(info.leftItem.contentStyleInfo.bgColor)))){
                        moduleMargin.addAll(getRemoveMargin(i,items,id));
                    }
                }else if(data.data instanceof TypeOneListInfo){
                    TypeOneListInfo info = (TypeOneListInfo) data.data;
                    if(!StringUtils.isNullOrEmpty(info.bgColor) || !StringUtils.isNullOrEmpty(info.nameBgUrl) || !StringUtils.isNullOrEmpty(info.contentBgUrl)){
                        moduleMargin.addAll(getRemoveMargin(i,items,id));
                    }
                }else if(data.data instanceof HomeListInfo){
                    HomeListInfo info = (HomeListInfo) data.data;
                    if(!StringUtils.isNullOrEmpty(info.bgcolor) || !StringUtils.isNullOrEmpty(info.bgimg) || !StringUtils.isNullOrEmpty(info.nameBgUrl) || !StringUtils.isNullOrEmpty(info.bgColor)  || !StringUtils.isNullOrEmpty(info.contentBgUrl)){
                        moduleMargin.addAll(getRemoveMargin(i,items,id));
                    }
                }
            }
        }

        return moduleMargin;
    }

    /**
     * Takes 108 rows at i - 1 and i - 2, then skips the following rows with the same id and takes
     * the first row after them if it is 108. Example: 108, 101, 1003(id 4), 1003(id 4), 108 with i
     * = 2 collects rows 0 and 4.
     */
    private List<LineData> getRemoveMargin(int i,List<LineData> items, int id) {
        List<LineData> removeMargin = new ArrayList<>();
        if(i>=1){
            if(items.get(i-1).moduleType == 108){
                removeMargin.add(items.get(i-1));
            }
            if(i>1 && items.get(i-2).moduleType == 108){
                removeMargin.add(items.get(i-2));
            }
        }
        //跳过同一模块的数据
        do {
            i++;
        } while (i< items.size() && items.get(i).id == id);
        if(i< items.size() && items.get(i).moduleType == 108){
            removeMargin.add(items.get(i));
        }

        return removeMargin;
    }
}
