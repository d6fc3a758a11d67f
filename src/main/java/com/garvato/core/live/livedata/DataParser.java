/*
 * Turns home-page JSON responses into flat lists of LineData rows and reports them through
 * listener callbacks. parseData hands the work to MainThreadExecutor, checks the "code" field, and
 * passes the "data" array to parseLines. parseLines converts each module by its "type", adds 108
 * separator rows, stores a per-channel pageable flag in mPageableFlags and row counts in
 * ILiveCore, then calls trimRedundantHeaders to drop separators next to banners and background
 * modules. parseHomeData trims one HomeListInfo page the same way on AsyncTaskExecutor, and
 * parseDropdownConfig reads extendInfo.dropdownConfig with Gson. parseData reads mPageableFlags
 * right after parseLines writes it.
 */
package com.garvato.core.live.livedata;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页用的数据解析器
 */
public class DataParser {

    private static final String TAG = "DataParser";
    public static final String KEY_MODULE_TITLES = "moduleTitles";
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ID = "id";
    public static final String KEY_MODULES = "modules";
    public static final String KEY_EXTEND_INFO = "extendInfo";
    public static final String KEY_DROPDOWN_CONFIG = "dropdownConfig";

    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = -1;
    /**
     * Sent only when the input string is empty, always with CODE_ERROR as the second argument.
     */
    public static final int CODE_INVALID_URL = -100;
    public static final String KEY_PAGE = "page";

    private static DataParser sInstance;
    private MainThreadHandler mHandler;

    /**
     * Maps channelKey to the OR of the pageable values of list modules from the latest parseLines
     * call for that key; parseData uses 0 when the key is absent.
     */
    Map<String, Integer> mPageableFlags = new HashMap<>();    // 用来表示数据是否是有分页标识

    //支持的组件及其优先级
    public static List<Integer> SUPPORTED_TYPES = new ArrayList<>();

    /**
     * Fills SUPPORTED_TYPES with its 26 entries only on the first call, before the instance
     * exists, so the order is fixed here. A row's third LineData argument is its type's index in
     * this list plus one: 108 at index 4 gives 5, and 1111 at index 15 gives 16.
     */
    public static DataParser getInstance() {
        if (sInstance == null) {
            SUPPORTED_TYPES.add(101);
            SUPPORTED_TYPES.add(103);
            SUPPORTED_TYPES.add(104);
            SUPPORTED_TYPES.add(105);
            SUPPORTED_TYPES.add(108);
            SUPPORTED_TYPES.add(109);
            SUPPORTED_TYPES.add(1001);
            SUPPORTED_TYPES.add(1003);
            SUPPORTED_TYPES.add(1004);
            SUPPORTED_TYPES.add(1005);
            SUPPORTED_TYPES.add(1006);
            SUPPORTED_TYPES.add(1007);
            SUPPORTED_TYPES.add(1008);
            SUPPORTED_TYPES.add(1009);
            SUPPORTED_TYPES.add(1010);
            SUPPORTED_TYPES.add(1111);
            SUPPORTED_TYPES.add(1110);
            SUPPORTED_TYPES.add(1114);
            SUPPORTED_TYPES.add(1115);
            SUPPORTED_TYPES.add(1116);
            SUPPORTED_TYPES.add(106);
            //标签选择组件
            SUPPORTED_TYPES.add(1011);
            SUPPORTED_TYPES.add(1118);
            SUPPORTED_TYPES.add(2004);
            SUPPORTED_TYPES.add(2005);
            SUPPORTED_TYPES.add(2007);
            sInstance = new DataParser();
        }
        return sInstance;
    }


    private void initHandler() {
        mHandler = new MainThreadHandler(Looper.getMainLooper());
    }


    /**
     * An empty string fails at once on the calling thread with (CODE_INVALID_URL, CODE_ERROR);
     * otherwise parsing is handed to MainThreadExecutor.
     */
    public void parseData(final String data, final IDataParseListener listener, final String channelKey
            , LiveNavInfo liveNavInfo, SubLiveNavItem subLiveNavItem) {
        if (StringUtils2.isEmpty(data)) {
            listener.onParseError(CODE_INVALID_URL, CODE_ERROR);
            return;
        }

        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable, including a missing "code" field or input that is not a JSON
                // object, is logged and reported as (CODE_ERROR, CODE_ERROR).
                try {
                    final JsonObject jObject = new JsonParser().parse(data).getAsJsonObject();
                    int code = jObject.get(KEY_CODE).getAsInt();
                    // Only -1 counts as failure; 0 and every other code go on to parse "data".
                    if (code == CODE_ERROR) {
                        listener.onParseError(code, CODE_ERROR);
                        return;
                    }
                    List<LineData> lines = new ArrayList<>();
                    JsonArray dataLines = jObject.getAsJsonArray(KEY_DATA);
                    lines.addAll(parseLines(dataLines, channelKey));
                    // parseLines has just stored this channel's flag, so the value reflects this
                    // response.
                    int hasNextPage = mPageableFlags.containsKey(channelKey) ? mPageableFlags.get(channelKey) : 0;
                    listener.onParseSuccess(lines, hasNextPage);
                } catch (Throwable throwable) {
                    Logger2.error("[parseData]", "[parseData error!]");
                    listener.onParseError(CODE_ERROR, CODE_ERROR);
                }
            }
        });
    }

    /**
     * An empty string returns without calling the listener. Every other outcome goes through
     * onParseSuccess, either with CODE_OK and the Gson-built config or with CODE_ERROR and null.
     */
    public void parseDropdownConfig(final String data, final IDropdownConfigParseListener listener, final String channelKey) {
        Logger2.info(TAG, "parseDropdownConfig");
        if (StringUtils2.isEmpty(data)) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject jObject = new JsonParser().parse(data).getAsJsonObject();
                    int code = jObject.get(KEY_CODE).getAsInt();
                    if (code == CODE_ERROR) {
                        Logger2.info(TAG, "parseDropdownConfig error : code=" + code);
                        listener.onParseSuccess(channelKey, CODE_ERROR, null);
                        return;
                    }
                    // A missing extendInfo makes the next line throw, which ends in the catch as
                    // CODE_ERROR. A missing dropdownConfig passes a null element to Gson, which
                    // yields a null config reported with CODE_OK.
                    JsonObject extendInfo = jObject.getAsJsonObject(KEY_EXTEND_INFO);
                    JsonObject dropdownConfigObj = extendInfo.getAsJsonObject(KEY_DROPDOWN_CONFIG);
                    DropdownConfigInfo dropdownConfig = new Gson().fromJson(dropdownConfigObj, DropdownConfigInfo.class);
                    listener.onParseSuccess(channelKey, CODE_OK, dropdownConfig);
                } catch (Throwable throwable) {
                    listener.onParseSuccess(channelKey, CODE_ERROR, null);
                    Logger2.error(TAG, "parseDropdownConfig exception : " + throwable);
                }
            }
        });
    }


    /**
     * Converts the array's elements to rows in order and returns them trimmed. It writes
     * mPageableFlags for channelKey even for a null or empty array (value 0). A recursive call for
     * nested modules writes the flag first, and this call's final put overwrites it.
     */
    private List<LineData> parseLines(JsonArray dataLines, String channelKey) {
        List<LineData> lines = new ArrayList<>();
        int hasNextPage = 0;
        if (dataLines != null && dataLines.size() > 0) {
            int count = dataLines.size();
            for (int i = 0; i < count; i++) {
                // This cast is outside the per-line try, so an element that is not an object ends
                // the whole parse and reaches the caller's catch.
                JsonObject line = dataLines.get(i).getAsJsonObject();
                // A missing type or id, or a failed conversion, is logged and only that element is
                // skipped.
                try {
                    int type = line.get(KEY_TYPE).getAsInt();
                    int id = line.get(KEY_ID).getAsInt();
                    // Only the first element can get a leading 108 separator, and only when its
                    // type is not one of these five. The separator carries the element's id and 5
                    // as its third argument.
                    if (i == 0 && type != 1001 && type != 1006 && type != 103 && type != 1003 && type != 1004) {
                        LineData lineData = new LineData(id, 108, SUPPORTED_TYPES.indexOf(108) + 1);
                        lines.add(lineData);
                    }
                    // Types with no branch below, such as 101 or 105, add no rows beyond a
                    // possible leading separator.
                    if (type == 1001 || type == 1006) {//广告栏
                        BannerListInfo info = JsonUtils.fromJson(line, BannerListInfo.class);
                        lines.addAll(info.Convert());
                    } else if (type == 1009 || type == 1010) {
                        TypeOneListInfo info = JsonUtils.fromJson(line, TypeOneListInfo.class);
                        lines.addAll(info.ConvertData());
                    } else if (type == 1002 || type == 2004) {
                        TypeOneListInfo info = JsonUtils.fromJson(line, TypeOneListInfo.class);
                        lines.addAll(info.Convert());
                    } else if (type == 1008) {
                        HomeListInfo info = JsonUtils.fromJson(line, HomeListInfo.class);
                        info.setInfo(channelKey, true, false);
                        lines.addAll(info.ConvertData());

                        // Flags are OR-ed, so with 0/1 values any single pageable module makes the
                        // channel flag 1.
                        hasNextPage |= info.pageable;
                        if (info.pageable == 1 && !info.isEmpty) {
                            // The stored count is the number of rows so far, including this
                            // module. For example, 3 earlier rows plus 10 from this module store
                            // 13; trimRedundantHeaders later lowers it by the rows it removes.
                            CoreFactory.getCore(ILiveCore.class).setPageInfo(channelKey, info.id, lines.size());
                        }
                    } else if (type == 1005 || type == 1007 || type == 1116) {
                        HomeListInfo info = JsonUtils.fromJson(line, HomeListInfo.class);
                        info.setInfo(channelKey, true, false);
                        // Nested modules go through parseLines recursively with the same
                        // channelKey, so they get their own leading separator, trailing-separator
                        // removal and trimming before being attached. A null modules array yields
                        // an empty list and leaves info unchanged.
                        List<LineData> modulesList = parseLines(line.getAsJsonArray(KEY_MODULES), channelKey);
                        if (!StringUtils2.isEmptyCollection(modulesList)) {
                            info.setModulesLineData(modulesList);
                        }
                        lines.addAll(info.Convert());
                        hasNextPage |= info.pageable;
                        if (info.pageable == 1 && !info.isEmpty) {
                            CoreFactory.getCore(ILiveCore.class).setPageInfo(channelKey, info.id, lines.size());
                        }
                    } else if (type == 1110 || type == 2007) {
                        HomeListInfo info = JsonUtils.fromJson(line, HomeListInfo.class);
                        info.setInfo(channelKey, true, false);
                        lines.addAll(info.convertTripleData());

                        hasNextPage |= info.pageable;
                        if (info.pageable == 1 && !info.isEmpty) {
                            CoreFactory.getCore(ILiveCore.class).setPageInfo(channelKey, info.id, lines.size());
                        }
                    } else if (type == 1004) {
                        ColumnInfo info = JsonUtils.fromJson(line, ColumnInfo.class);
                        lines.addAll(info.convertToLineData(info));
                    } else if (type == 1111) {
                        // The navigation list comes from ILiveCore, not the JSON. When it is empty
                        // this element adds nothing; otherwise it adds one row holding the list
                        // and a 108 separator after it.
                        if (!StringUtils2.isEmptyCollection(CoreFactory.getCore(ILiveCore.class).getNavList())) {
                            List<LineData> tinyHeaders = new ArrayList<>();
                            LineData lineData = new LineData(id, type, SUPPORTED_TYPES.indexOf(1111) + 1);
                            lineData.data = CoreFactory.getCore(ILiveCore.class).getNavList();
                            tinyHeaders.add(lineData);
                            lines.addAll(tinyHeaders);
                            LineData sepLineData = new LineData(id, 108, SUPPORTED_TYPES.indexOf(108) + 1);
                            lines.add(sepLineData);
                        }
                    } else if (type == 1115) {
                        TypeOneListInfo info = JsonUtils.fromJson(line, TypeOneListInfo.class);
                        lines.addAll(info.Convert());
                        if (!StringUtils2.isEmptyCollection(info.data)) {
                            LabelListInfo cacheInfo = new LabelListInfo();
                            cacheInfo.displayType = 0;
                            int size = info.data.size();
                            // The cached label list keeps whole groups of eight. Fewer than 8
                            // labels are kept as they are; otherwise the remainder is cut, so 19
                            // labels keep 16 and 8 keep 8.
                            if (size < 8) {
                                cacheInfo.list.addAll(info.data);
                            } else {
                                int mod = size % 8;
                                int labelCount = size - mod;
                                cacheInfo.list.addAll(info.data.subList(0, labelCount));
                            }
                            // The cache key is channelKey followed by the module id as text.
                            CoreFactory.getCore(ILiveCore.class).putLabelList(channelKey + info.id, cacheInfo);
                        }
                    } else if (type == 1011) {//tag
                        TagListInfo info = JsonUtils.fromJson(line, TagListInfo.class);
                        lines.addAll(info.Convert());
                    } else if (type == 1118 || type == 1003 || type == 1114 || type == 2005) {
                        TypeOneListInfo typeOneListInfo = JsonUtils.fromJson(line, TypeOneListInfo.class);
                        lines.addAll(typeOneListInfo.ConvertSideSlipData());
                    }
                } catch (Exception e) {
                    Logger2.logException(this, e);
                }
            }

            // A trailing 108 separator is dropped, but only the last row is checked, so two
            // separators at the end leave one.
            if (!StringUtils2.isEmptyCollection(lines)) {
                int size = lines.size() - 1;
                LineData tmp = lines.get(size);

                if (tmp.moduleType == 108) {
                    lines.remove(size);
                }
            }
        }
        mPageableFlags.put(channelKey, hasNextPage);
        trimRedundantHeaders(lines, channelKey);
        return lines;
    }

    // 去掉轮播图和带背景的组件旁边多余的 108 分隔行
    private void trimRedundantHeaders(List<LineData> lines, String channelKey) {
        if (lines.size() <= 0)
            return;
        // An identity set collects the rows to remove. A separator picked twice counts once, and
        // rows match by reference, not equals. Removal waits until the scan ends so the indexes
        // used for neighbor lookups stay valid.
        Set<LineData> willRemoveLines = Collections.newSetFromMap(new IdentityHashMap<LineData, Boolean>());
        int index = 0;
        List<Integer> groupIds = new ArrayList<>();
        for (LineData lineData : lines) {
            groupIds.add(lineData.id);
        }

        for (LineData lineData : lines) {
            switch (lineData.moduleType) {
                case 1118:
                case 1003:
                case 2005:
                    willRemoveLines.addAll(collectBackgroundHeaders(lineData, index, lines, lineData.id));
                    break;
                // Types 19, 1001 and 1006 drop a 108 row directly before and directly after them,
                // with bounds checked at both ends.
                case 19:
                case 1001://轮播图
                case 1006://轮播图
                    if (index > 0) {
                        LineData preLineData = lines.get(index - 1);
                        if (preLineData.moduleType == 108) {
                            willRemoveLines.add(preLineData);
                        }
                    }
                    if (index < lines.size() - 1) {
                        LineData nextLineData = lines.get(index + 1);
                        if (nextLineData.moduleType == 108) {
                            willRemoveLines.add(nextLineData);
                        }
                    }
                    break;
            }
            index++;
        }
        // Only the first pageable id's stored count is lowered, by the total number of removed
        // rows wherever they sit; for example, 13 with 2 removals becomes 11. Nothing changes when
        // no page info exists.
        List<Integer> pageableIds = CoreFactory.getCore(ILiveCore.class).getPageableIds(channelKey);
        if (!StringUtils2.isEmptyCollection(pageableIds)
                && CoreFactory.getCore(ILiveCore.class).getPageInfo(channelKey, pageableIds.get(0)) != null) {
            int remainCount = CoreFactory.getCore(ILiveCore.class).getPageInfo(channelKey, pageableIds.get(0)).count;
            CoreFactory.getCore(ILiveCore.class).setPageInfo(channelKey, pageableIds.get(0), remainCount - willRemoveLines.size());
        }
        // ArrayList.removeAll queries the identity set, so exactly the collected row objects are
        // removed.
        lines.removeAll(willRemoveLines);
    }

    /**
     * Collects 108 neighbors of the row at preIndex when the row directly above is a 101 row whose
     * contentStyle has a background URL or color. It also collects them when the row itself has a
     * background, taken from its contentStyle or else from the style fields of the known data
     * class it carries. Both checks can pick the same separators, and the caller's identity set
     * absorbs the duplicates. Data of other classes adds nothing.
     */
    private List<LineData> collectBackgroundHeaders(LineData lineData, int preIndex, List<LineData> lines, int groupId) {
        List<LineData> willRemoveLines = new ArrayList<>();
        int index = preIndex;
        if (index > 0) {
            LineData preLineData = lines.get(index - 1);
            if (preLineData != null && preLineData.moduleType == 101 && preLineData.contentStyle != null
                    && (!StringUtils2.isEmpty(preLineData.contentStyle.contentBgUrl)
                    || !StringUtils2.isEmpty(preLineData.contentStyle.bgColor))) {
                willRemoveLines.addAll(collectNeighborHeaders(index, lines, groupId));
            }
        }
        if (lineData.contentStyle != null &&
                (!StringUtils2.isEmpty(lineData.contentStyle.bgColor)
                        || !StringUtils2.isEmpty(lineData.contentStyle.contentBgUrl))) {
            willRemoveLines.addAll(collectNeighborHeaders(index, lines, groupId));
        } else if (lineData.data != null) {
            if (lineData.data instanceof ColumnInfo) {
                ColumnInfo columnInfo = (ColumnInfo) lineData.data;
                if (!StringUtils2.isEmpty(columnInfo.bgColor) || !StringUtils2.isEmpty(columnInfo.nameBgUrl) || !StringUtils2.isEmpty(columnInfo.contentBgUrl)) {
                    willRemoveLines.addAll(collectNeighborHeaders(index, lines, groupId));
                }
            } else if (lineData.data instanceof CommonTitleInfo) {
                CommonTitleInfo commonTitleInfo = (CommonTitleInfo) lineData.data;
                if (!StringUtils2.isEmpty(commonTitleInfo.bgColor) || (commonTitleInfo.contentStyleInfo != null &&
                        (!StringUtils2.isEmpty(commonTitleInfo.contentStyleInfo.contentBgUrl) ||
                        !StringUtils2.isEmpty(commonTitleInfo.contentStyleInfo.bgColor)))) {
                    willRemoveLines.addAll(collectNeighborHeaders(index, lines, groupId));
                }
            } else if (lineData.data instanceof DoubleItemInfo) {
                DoubleItemInfo info = (DoubleItemInfo) lineData.data;
                if (info.styleInfo != null && (!StringUtils2.isEmpty(info.styleInfo.bgColor) ||
                        (info.styleInfo.contentStyleInfo != null &&
                                (!StringUtils2.isEmpty(info.styleInfo.contentStyleInfo.contentBgUrl) ||
                                        !StringUtils2.isEmpty(info.styleInfo.contentStyleInfo.bgColor))))) {
                    willRemoveLines.addAll(collectNeighborHeaders(index, lines, groupId));
                }
            } else if (lineData.data instanceof TypeOneListInfo) {
                TypeOneListInfo info = (TypeOneListInfo) lineData.data;
                if (!StringUtils2.isEmpty(info.bgColor) || !StringUtils2.isEmpty(info.nameBgUrl)
                        || !StringUtils2.isEmpty(info.contentBgUrl)) {
                    willRemoveLines.addAll(collectNeighborHeaders(index, lines, groupId));
                }
            } else if (lineData.data instanceof HomeListInfo) {
                HomeListInfo homeListInfo = (HomeListInfo) lineData.data;
                if (!StringUtils2.isEmpty(homeListInfo.bgcolor) || !StringUtils2.isEmpty(homeListInfo.bgimg)
                        || !StringUtils2.isEmpty(homeListInfo.nameBgUrl) || !StringUtils2.isEmpty(homeListInfo.bgColor)
                        || !StringUtils2.isEmpty(homeListInfo.contentBgUrl)) {
                    willRemoveLines.addAll(collectNeighborHeaders(index, lines, groupId));
                }
            }
        }
        return willRemoveLines;
    }

    /**
     * Picks up to two 108 rows directly above preIndex and one 108 row just after the run of rows
     * sharing groupId. The do-while advances before testing, so the scan starts at preIndex + 1.
     * For example, rows [108 (id 3), A (id 7), B (id 7), 108 (id 9)] with preIndex 1 collect row
     * 0, pass row 2, stop at row 3 and collect it.
     */
    private List<LineData> collectNeighborHeaders(int preIndex, List<LineData> lines, int groupId) {
        List<LineData> willRemoveLines = new ArrayList<>();
        int index = preIndex;
        if (index >= 1) {
            if (lines.get(index - 1).moduleType == 108) {
                willRemoveLines.add(lines.get(index - 1));
            }
            if (index > 1 && lines.get(index - 2).moduleType == 108) {
                willRemoveLines.add(lines.get(index - 2));
            }
        }
        do {
            index++;
        } while (index < lines.size() && lines.get(index).id == groupId);
        if (index < lines.size() && lines.get(index).moduleType == 108) {
            willRemoveLines.add(lines.get(index));
        }
        return willRemoveLines;
    }

    /**
     * An empty string fails at once; otherwise the work runs on AsyncTaskExecutor. The second
     * callback argument here is isLastPage (1 when "data" is absent), whereas parseData passes its
     * has-next-page flag.
     */
    public void parseHomeData(final String data, final IDataParseListener listener, boolean isRefresh, int id, String channelKey) {
        if (StringUtils2.isEmpty(data)) {
            listener.onParseError(CODE_INVALID_URL, CODE_ERROR);
            return;
        }

        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                try {
                    final JsonObject jObject = new JsonParser().parse(data).getAsJsonObject();
                    int code = jObject.get(KEY_CODE).getAsInt();
                    if (code == CODE_ERROR) {
                        listener.onParseError(code, CODE_ERROR);
                        return;
                    }
                    JsonObject jsonData = jObject.getAsJsonObject(KEY_DATA);//有可能为null

                    HomeListInfo homeList = null;
                    List<LineData> lines = new ArrayList<>();
                    if (jsonData != null) {
                        homeList = JsonUtils.fromJson(jsonData, HomeListInfo.class);
                        // head and id are overwritten with 0 and the caller's id before setInfo
                        // runs.
                        homeList.head = 0;
                        homeList.id = id;

                        homeList.setInfo(channelKey, isRefresh, true);

                        // A page with an empty data list yields no rows but still reports its
                        // isLastPage.
                        if (homeList != null && !StringUtils2.isEmptyCollection(homeList.data)) {
                            lines.addAll(homeList.Convert());
                        }
                    }
                    int lastPage = homeList == null ? 1 : homeList.isLastPage;
                    trimRedundantHeaders(lines, channelKey);
                    listener.onParseSuccess(lines, lastPage);
                } catch (Throwable throwable) {
                    Logger2.error("[parseData]", "[parseData error!]");
                    listener.onParseError(CODE_ERROR, CODE_ERROR);
                }
            }
        }, 0L);
    }
}
