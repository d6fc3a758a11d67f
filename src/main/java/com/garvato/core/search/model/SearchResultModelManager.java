/*
 * Turns search-service JSON into an ordered list of BaseSearchResultModel items for display,
 * mixing parsed documents with separator, title, empty-result and footer models.
 * handleSearchV3Data first stores the search type in currentSearchType, then checks tabs with
 * isTabEmpty and calls the parse methods, which look up the model class for each document in
 * modelClasses. The tab parsers record paging info in tabPageInfos through recordTabPageInfo, and
 * appendFooterIfMore later reads that entry to decide whether a footer closes a list. The maps and
 * the search type are static, so each call changes state that later calls read.
 */
package com.garvato.core.search.model;

import android.util.SparseArray;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.gson.SearchResultModelYYID;
import com.garvato.core.search.model.gson.SearchResultTabPageInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultModelManager {
    private static final String TAG = "SearchResultModelManager";
    /**
     * Search type of the request being handled; recordTabPageInfo and appendFooterIfMore are
     * passed this field rather than a parameter, so handleSearchV3Data sets it before any parsing.
     */
    public static int currentSearchType = 0;
    /**
     * Paging info keyed by search type, except that types -21 and -20 share the -20 entry.
     */
    public static SparseArray<SearchResultTabPageInfo> tabPageInfos = new SparseArray<>();
    /**
     * Maps type codes from the JSON, plus negative codes used for layout items, to the class a
     * document of that type is parsed into; several codes share a class, such as 11 and -8 both
     * mapping to SearchResultModelLiving, and 123 and 125 both mapping to
     * SearchResultModelGameTag.
     */
    public static SparseArray<Class<? extends BaseSearchResultModel>> modelClasses = new SparseArray<>();

    static {
        modelClasses.put(-10020, SearchResultModelFooter.class);
        modelClasses.put(-10000, SearchResultModelSeparator.class);
        modelClasses.put(-10086, SearchResultModelTitle.class);
        modelClasses.put(-10010, SearchResultModelEmpty.class);
        modelClasses.put(2, SearchResultModelChannel.class);
        modelClasses.put(1, SearchResultModelAnchor.class);
        modelClasses.put(115, SearchResultModelTopic.class);
        modelClasses.put(116, SearchResultModelDuanpai.class);
        modelClasses.put(114, SearchResultModelTieba.class);
        modelClasses.put(113, SearchResultModelTiezi.class);
        modelClasses.put(110, SearchResultModelShenqu.class);
        modelClasses.put(11, SearchResultModelLiving.class);
        modelClasses.put(-8, SearchResultModelLiving.class);
        modelClasses.put(118, SearchResultModelMobile.class);
        modelClasses.put(119, SearchResultModelMobileReplay.class);
        modelClasses.put(120, SearchResultModelLiveAll.class);
        modelClasses.put(125, SearchResultModelGameTag.class);
        modelClasses.put(-10030, SearchResultModeKey.class);
        modelClasses.put(124, SearchResultModeAnchorData.class);
        modelClasses.put(123, SearchResultModelGameTag.class);
        modelClasses.put(-3, SearchAssocResultText.class);
        modelClasses.put(126, SearchResultModelYYID.class);
    }

    /**
     * Sets the flag on every model in the list, and a null list is a no-op; the cast only lets the
     * wildcard list be iterated as its base type.
     */
    public static void setFromMixTab(List<? extends BaseSearchResultModel> list, boolean b) {
        if (list == null) {
            return;
        }
        for (BaseSearchResultModel model : ((List<BaseSearchResultModel>) list)) {
            model.isFromMixTab = b;
        }
    }

    /**
     * Same pattern as setFromMixTab for the mobile-living flag.
     */
    public static void setFromMobileLivingTab(List<BaseSearchResultModel> list, boolean b) {
        if (list == null) {
            return;
        }
        for (BaseSearchResultModel model : list) {
            model.isFromMobileLivingTab = b;
        }
    }

    public static void setFromChannelLive(List<BaseSearchResultModel> list, boolean b) {
        if (list == null) {
            return;
        }
        for (BaseSearchResultModel model : list) {
            model.isFromChannelLive = b;
        }
    }

    /**
     * Writes the isFromeAnchorTab field; handleSearchV3Data uses it for the anchor recommendations
     * of tab 124.
     */
    public static void setFromAnchorTab(List<BaseSearchResultModel> list, boolean b) {
        if (list == null) {
            return;
        }
        for (BaseSearchResultModel model : list) {
            model.isFromeAnchorTab = b;
        }
    }

    /**
     * Instantiates the mapped class with its no-arg constructor. An unmapped code gives a null
     * class, and the resulting exception is caught along with any other construction failure,
     * logged, and null is returned, so callers that chain doHandler on the result depend on the
     * code being mapped.
     */
    public static BaseSearchResultModel createModel(int i) {
        Class<? extends BaseSearchResultModel> aClass = modelClasses.get(i);
        BaseSearchResultModel instance = null;
        try {
            instance = aClass.newInstance();
        } catch (Throwable t) {
            Logger2.logThrowable("SearchResultModelManager", t);
        }
        return instance;
    }


    /**
     * A tab is empty when its key, the tab type as a string, is absent or its numFound is zero,
     * negative or missing. For {"2":{"numFound":3}}, tab 2 is not empty and tab 1 is.
     */
    public static Boolean isTabEmpty(int tabType, JSONObject jsonObject) {
        JSONObject tabObject = jsonObject.optJSONObject(String.valueOf(tabType));

        return (tabObject != null) ? (tabObject.optInt("numFound", 0) <= 0) : true;
    }

    /**
     * True when the correct field is absent or not positive.
     */
    public static Boolean isNoCorrection(JSONObject jsonObject) throws JSONException {
        return jsonObject.optInt("correct", 0) <= 0;
    }


    /**
     * Needs the tab object and its docs array to exist, since getJSONObject and getJSONArray throw
     * otherwise, which is why callers test isTabEmpty first. Every doc is parsed with the class
     * mapped to tabType, paging info is recorded under currentSearchType, and a footer may be
     * appended.
     */
    public static List<BaseSearchResultModel> parseTabDocs(int tabType, JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONObject tabObject = jsonObject.getJSONObject(String.valueOf(tabType));

        recordTabPageInfo(currentSearchType, tabType, tabObject);

        JSONArray jsonArray = tabObject.getJSONArray("docs");

        for (int i = 0; i < jsonArray.length(); i++) {
            String modelJson = jsonArray.getString(i);
            BaseSearchResultModel resultModel = JsonParser.parseJsonObject(modelJson, modelClasses.get(tabType));
            models.add(resultModel);
        }

        appendFooterIfMore(currentSearchType, -10020, models);

        return models;
    }

    /**
     * Builds one topic model from the whole docs array of tab 115 through doHandler, or returns
     * null when the array is empty.
     */
    public static BaseSearchResultModel parseTopicModel(JSONObject jsonObject) throws JSONException {
        JSONObject topicObject = jsonObject.getJSONObject(String.valueOf(115));
        JSONArray jsonArray = topicObject.getJSONArray("docs");

        return (jsonArray != null && jsonArray.length() > 0) ? new SearchResultModelTopic().doHandler(jsonArray) : null;
    }

    /**
     * Unlike parseTabDocs, each doc picks its own class from its type field, and docs with no type
     * or a type of zero or below are skipped. Tab 117 is the one recordTabPageInfo keeps for types
     * -21 and -20, so this call sets their paging.
     */
    public static List<BaseSearchResultModel> parseMixTabDocs(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONObject jo = jsonObject.getJSONObject(String.valueOf(117));

        recordTabPageInfo(currentSearchType, 117, jo);

        JSONArray ja = jo.getJSONArray("docs");

        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                int type = ja.getJSONObject(i).optInt("type", -1);
                if (type > 0) {
                    models.add(JsonParser.parseJsonObject(ja.getString(i), modelClasses.get(type)));
                }
            }
        }

        appendFooterIfMore(currentSearchType, -10020, models);

        return models;
    }

    /**
     * Reads tab 1171 the same way as parseMixTabDocs but records no paging info and appends no
     * footer.
     */
    public static List<BaseSearchResultModel> parseMobileLivingDocs(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONObject tabObject = jsonObject.getJSONObject(String.valueOf(1171));
        JSONArray jsonArray = tabObject.getJSONArray("docs");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                int type = jsonArray.getJSONObject(i).optInt("type", -1);
                if (type > 0) {
                    models.add(JsonParser.parseJsonObject(jsonArray.getString(i), modelClasses.get(type)));
                }
            }
        }

        return models;
    }

    /**
     * Parses tab -9 by per-doc type; when the search type is -9 the paging info is stored under -9
     * and decides the footer.
     */
    public static List<BaseSearchResultModel> parseChannelLiveDocs(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONObject tabObject = jsonObject.getJSONObject(String.valueOf(-9));

        recordTabPageInfo(currentSearchType, -9, tabObject);

        JSONArray jsonArray = tabObject.getJSONArray("docs");

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                int type = jsonArray.getJSONObject(i).optInt("type", -1);
                if (type > 0) {
                    models.add(JsonParser.parseJsonObject(jsonArray.getString(i), modelClasses.get(type)));
                }
            }
        }

        appendFooterIfMore(currentSearchType, -10020, models);

        return models;
    }

    /**
     * Parses the whole tab 125 object as a single model; getJSONObject throws if the tab is
     * absent.
     */
    public static List<BaseSearchResultModel> parseGameTagObject(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONObject tabObject = jsonObject.getJSONObject(String.valueOf(125));

        if (tabObject != null) {
            models.add(JsonParser.parseJsonObject(tabObject.toString(), modelClasses.get(125)));
        }

        return models;
    }


    /**
     * Uses optJSONObject, so a missing tab yields an empty list instead of an exception; the class
     * comes from the passed map, not from modelClasses.
     */
    public static List<BaseSearchResultModel> parseSingleModel(
            JSONObject jsonObject, int type, SparseArray<Class<? extends BaseSearchResultModel>> classes) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONObject tabObject = jsonObject.optJSONObject(String.valueOf(type));

        if (tabObject != null) {
            models.add(JsonParser.parseJsonObject(tabObject.toString(), classes.get(type)));
        }

        return models;
    }

    /**
     * Wraps the correction object as one model of the class mapped to -10030; a null object gives
     * an empty list.
     */
    private static List<BaseSearchResultModel> parseKeyModel(JSONObject jsonObject)
            throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        if (jsonObject != null) {
            models.add(JsonParser.parseJsonObject(jsonObject.toString(), modelClasses.get(-10030)));
        }

        return models;
    }

    /**
     * Builds the display list for one search type, with sections added in screen order; unhandled
     * types return an empty list.
     */
    public static List<BaseSearchResultModel> handleSearchV3Data(String searchContent, int type, JSONObject jsonObject,
                                                                 JSONObject correctObject) throws JSONException {
        List<BaseSearchResultModel> datas = new ArrayList<>();
        // Must come before any parse call, since those record paging info and add footers using
        // this field.
        currentSearchType = type;

        switch (type) {
            case -21: {
                if (!isTabEmpty(117, jsonObject)) {
                    List<BaseSearchResultModel> models = parseMixTabDocs(jsonObject);

                    setFromMixTab(models, true);
                    datas.addAll(models);
                }
                break;
            }
            //主页
            case -20: {

                // Clears the previous mixed-tab page info so the footer checks made while parsing
                // the channel, anchor and YY number tabs, which store no paging for this type,
                // find no entry; only the content tab, parsed last, stores a fresh one.
                resetMixTabPageInfo();

                // Only when all five tabs are empty and there is no correction does the list fall
                // back to the empty-result model followed by the search core's recommendations;
                // with no recommendations the list stays empty.
                if (isTabEmpty(2, jsonObject) && isTabEmpty(1, jsonObject)
                        && isTabEmpty(117, jsonObject) && isNoCorrection(jsonObject)
                        && isTabEmpty(125, jsonObject) && isTabEmpty(126, jsonObject)) {
                    List<BaseSearchResultModel> recomends = CoreManager.getCore(ISearchCore.class).getResultModels();

                    if (!StringUtils2.isEmpty(recomends)) {
                        datas.add(createModel(-10010));//没有任何结果
                        datas.addAll(recomends);
                    }
                } else {

                    // A correction, when present, is shown first as a key model.
                    if (correctObject != null && !isNoCorrection(correctObject)) {
                        datas.addAll(parseKeyModel(correctObject));
                    }
                    if (!isTabEmpty(2, jsonObject)) {//频道
                        datas.add(createModel(-10000));
                        datas.add(createModel(-10086).doHandler("直播间/频道").doHandler(false));

                        List<BaseSearchResultModel> models = parseTabDocs(2, jsonObject);

                        setFromMixTab(models, true);

                        datas.addAll(models);
                    }

                    List<BaseSearchResultModel> anchorModels = new ArrayList<>();

                    if (!isTabEmpty(1, jsonObject)) {//主播响应逻辑如下
                        anchorModels = parseTabDocs(1, jsonObject);
                        if (anchorModels.size() > 0) {
                            // The cast holds because tab 1 maps to SearchResultModelAnchor. A
                            // first anchor whose starAnchor is "1" is moved ahead of the game-tag
                            // section and removed from anchorModels so it is not shown again with
                            // the other anchors.
                            SearchResultModelAnchor anchorModel = (SearchResultModelAnchor) anchorModels.get(0);
                            if (   anchorModel.starAnchor != null && "1".equals(anchorModel.starAnchor)) {
                                datas.add(createModel(-10000));
                                datas.add(anchorModel);
                                anchorModels.remove(0);
                            }
                        }
                    }


                    if (!isTabEmpty(125, jsonObject)) {
                        datas.add(createModel(-10000));
                        datas.add(createModel(-10086).doHandler("为你推荐").doHandler(true).doHandler(jsonObject));

                        List<BaseSearchResultModel> models = parseSingleModel(jsonObject, 125, modelClasses);

                        List<SearchResultModelGameTag> subList = null;

                        if (!StringUtils2.isEmpty(models)) {
                            SearchResultModelGameTag model = (SearchResultModelGameTag) models.get(0);

                            // Flags and shared fields are pushed into the sub-items before
                            // getDisplayItems, whose items are displayed in place of the parent
                            // model.
                            if (!StringUtils2.isEmpty(model.docs)) {

                                setFromMixTab(model.docs, true);
                                model.copyCommonFieldsToSubItem();
                                subList = model.getDisplayItems();

                                datas.addAll(subList);
                            }
                        }

                        Property property = new Property();

                        int count = StringUtils2.size(subList);

                        String key = "";

                        // The statistics key lists the types of the displayed items: types 3 and 5
                        // give "3_5", a single item of type 3 gives "3", and any other count gives
                        // an empty key.
                        if (count == 2) {
                            key = String.format("%d_%d", subList.get(0).type, subList.get(1).type);
                        } else if (count == 1) {
                            key = String.valueOf(subList.get(0).type);
                        }

                        property.putString("key1", key);

                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                                "50305", "0009", property);
                    }

                    // Anchors left after the star anchor get their own titled section, whose title
                    // also receives the search core's result count for 2.
                    if (!StringUtils2.isEmpty(anchorModels)) {
                        if (anchorModels.size() >= 1) {
                            datas.add(createModel(-10000));
                            datas.add(createModel(-10086).doHandler("相关主播").doHandler(true)
                                    .doHandler(CoreManager.getCore(ISearchCore.class).getResultCount(2)));
                        } else if (!isTabEmpty(2, jsonObject)) {
                            datas.add(createModel(-10000));
                        }

                        setFromMixTab(anchorModels, true);
                        datas.addAll(anchorModels);
                    }

                    if (!isTabEmpty(126, jsonObject)) {
                        datas.add(createModel(-10000));
                        datas.add(createModel(-10086).doHandler("YY号码").doHandler(false));
                        List<BaseSearchResultModel> models = parseTabDocs(126, jsonObject);
                        // Only the first YY number result is shown.
                        if(models.size() > 0){
                            datas.add(models.get(0));
                        }
                    }

                    // Content docs close the list; without them a footer model is added in their
                    // place.
                    if (!isTabEmpty(117, jsonObject)) {
                        datas.add(createModel(-10000));
                        datas.add(createModel(-10086).doHandler("内容").doHandler(false));

                        List<BaseSearchResultModel> models = parseMixTabDocs(jsonObject);
                        setFromMixTab(models, true);
                        datas.addAll(models);
                    } else {
                        datas.add(createModel(-10020));
                    }
                }

                break;
            }
            case -9: {
                // Recommendations from tab 123 come first, then the channel-live docs, with a
                // separator between them only when both exist; when only recommendations exist a
                // footer ends the list.
                if (isTabEmpty(-9, jsonObject) && isTabEmpty(123, jsonObject)) {
                } else {
                    if (!isTabEmpty(123, jsonObject)) {
                        datas.add(createModel(-10000));
                        datas.add(createModel(-10086).doHandler("为你推荐").doHandler(false));

                        List<BaseSearchResultModel> models = parseSingleModel(jsonObject, 123, modelClasses);

                        setFromChannelLive(models, true);
                        datas.addAll(models);
                    }
                    if (!isTabEmpty(-9, jsonObject)) {
                        if (!isTabEmpty(123, jsonObject)) {
                            datas.add(createModel(-10000));
                        }

                        List<BaseSearchResultModel> models = parseChannelLiveDocs(jsonObject);
                        setFromChannelLive(models, true);

                        datas.addAll(models);
                    } else {
                        datas.add(createModel(-10020));
                    }
                }
                break;
            }
            case -8: {
                // The mobile-living tab is shown alone, with no separator, title or footer.
                if (!isTabEmpty(1171, jsonObject)) {
                    List<BaseSearchResultModel> models = parseMobileLivingDocs(jsonObject);

                    setFromMobileLivingTab(models, true);
                    datas.addAll(models);
                }

                break;
            }
            case -5: {
                // With content (116) but no topic (115), the content docs are shown untitled.
                // Otherwise the topic model comes first, and the content section gets a separator
                // and title only if a topic model was added.
                if (!isTabEmpty(116, jsonObject) && isTabEmpty(115, jsonObject)) {
                    datas.addAll(parseTabDocs(116, jsonObject));
                    break;
                }
                BaseSearchResultModel topicModel = null;
                if (!isTabEmpty(115, jsonObject)) {
                    topicModel = parseTopicModel(jsonObject);
                    if (topicModel != null) {
                        datas.add(createModel(-10000));
                        datas.add(parseTopicModel(jsonObject));
                    }
                }
                if (!isTabEmpty(116, jsonObject)) {
                    if (topicModel != null) {
                        datas.add(createModel(-10000));
                        datas.add(createModel(-10086).doHandler("内容").doHandler(false));
                    }
                    datas.addAll(parseTabDocs(116, jsonObject));
                }
                break;
            }
            //主播
            case 1: {
                // Mirrors case -9, with tab 124 as the recommendations and the anchor tab's own
                // docs after them.
                if (isTabEmpty(type, jsonObject) && isTabEmpty(124, jsonObject)) {
                } else {
                    if (!isTabEmpty(124, jsonObject)) {
                        datas.add(createModel(-10000));
                        datas.add(createModel(-10086).doHandler("为你推荐").doHandler(false));

                        List<BaseSearchResultModel> models = parseSingleModel(jsonObject, 124, modelClasses);

                        setFromAnchorTab(models, true);
                        datas.addAll(models);
                    }
                    if (!isTabEmpty(type, jsonObject)) {
                        if (!isTabEmpty(124, jsonObject)) {
                            datas.add(createModel(-10000));
                        }
                        datas.addAll(parseTabDocs(type, jsonObject));
                    } else {
                        datas.add(createModel(-10020));
                    }
                }
                break;
            }
            case 110: {
                // Single-tab types list their docs directly, and parseTabDocs adds any footer.
                if (!isTabEmpty(type, jsonObject)) {
                    datas.addAll(parseTabDocs(type, jsonObject));
                }
                break;
            }
            case 113:
            case 114:
            case 115: {
                if (!isTabEmpty(type, jsonObject) && !isTabEmpty(type, jsonObject)) {
                    datas.addAll(parseTabDocs(type, jsonObject));
                }
                break;
            }
            default:
                break;
        }

        Logger2.info(TAG, "[mirel] handleSearchV3RspData datas = " + datas.toString());

        return datas;
    }

    /**
     * The data array is required. The list starts with a title model, then one model per item
     * whose type is positive and mapped; doHandler fills it from the item's JSON, and items that
     * come out null are dropped. Kept items are marked as recommendations.
     */
    public static List<BaseSearchResultModel> parseRecommendList(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONArray ja = jsonObject.getJSONArray("data");
        if (ja != null) {
            models.add(createModel(-10086).doHandler("大家都在看").doHandler(false));
            for (int i = 0; i < ja.length(); i++) {
                int type = ja.getJSONObject(i).optInt("type", -1);
                if (type > 0) {
                    BaseSearchResultModel created = createModel(type);
                    BaseSearchResultModel item = (created != null) ? created.doHandler(ja.getJSONObject(i)) : null;
                    if (item != null) {
                        item.isFromRecommend = true;
                        models.add(item);
                    }
                }
            }
        }
        return models;
    }


    /**
     * Association results: the game-tag display items of tab 125 first, then the text suggestions
     * of tab -3. The statistics key is built as in handleSearchV3Data but reported under a
     * different event id, and the items are not flagged as mixed-tab.
     */
    public static List<BaseSearchResultModel> handleAssocResult(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> datas = new ArrayList<>();

        if (!isTabEmpty(125, jsonObject)) {

            List<BaseSearchResultModel> models = parseSingleModel(jsonObject, 125, modelClasses);

            List<SearchResultModelGameTag> subList = null;

            if (!StringUtils2.isEmpty(models)) {
                SearchResultModelGameTag model = (SearchResultModelGameTag) models.get(0);
                model.copyCommonFieldsToSubItem();
                subList = model.getDisplayItems();
                datas.addAll(subList);

                Property property = new Property();

                int count = StringUtils2.size(subList);

                String key = "";

                if (count == 2) {
                    key = String.format("%d_%d", subList.get(0).type, subList.get(1).type);
                } else if (count == 1) {
                    key = String.valueOf(subList.get(0).type);
                }

                property.putString("key1", key);

                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "50309", "0003", property);
            }
        }

        if (!isTabEmpty(-3, jsonObject)) {

            datas.addAll(parseAssocTextDocs(jsonObject));
        }


        Logger2.info("SeachResultTagManager", "handleSearchAssocRsp datas = " + datas.toString());

        return datas;
    }

    /**
     * Every doc of tab -3 is parsed with the class mapped to -3, with no type filter and no
     * footer.
     */
    public static List<BaseSearchResultModel> parseAssocTextDocs(JSONObject jsonObject) throws JSONException {
        List<BaseSearchResultModel> models = new ArrayList<>();
        JSONObject textObject = jsonObject.getJSONObject(String.valueOf(-3));

        JSONArray ja = textObject.getJSONArray("docs");

        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                models.add(JsonParser.parseJsonObject(ja.getString(i), modelClasses.get(-3)));
            }
        }

        return models;
    }

    /**
     * Types -25, -23, -9, 1 and 110 store any tab under their own type; -21 and -20 store only tab
     * 117, under -20; -5 stores only tab 116. Other types store nothing, so appendFooterIfMore
     * never adds a footer for them.
     */
    protected static void recordTabPageInfo(int type, int tabType, JSONObject jsonObject) {

        switch (type) {

            case -25:
            case -23:
            case -9:
            case 1:
            case 110: {
                SearchResultTabPageInfo pageInfo = new SearchResultTabPageInfo();
                fillPageInfo(pageInfo, jsonObject);
                tabPageInfos.put(type, pageInfo);
                break;
            }

            case -21:
            case -20: {
                if (tabType == 117) {
                    SearchResultTabPageInfo pageInfo = new SearchResultTabPageInfo();
                    fillPageInfo(pageInfo, jsonObject);
                    tabPageInfos.put(-20, pageInfo);
                }
                break;
            }

            case -5: {
                if (tabType == 116) {
                    SearchResultTabPageInfo pageInfo = new SearchResultTabPageInfo();
                    fillPageInfo(pageInfo, jsonObject);
                    tabPageInfos.put(-5, pageInfo);
                }
                break;
            }

            default:
                break;
        }
    }


    /**
     * numFound becomes the page size and start the page offset, both 0 when missing.
     */
    private static void fillPageInfo(SearchResultTabPageInfo pageInfo, JSONObject jsonObject) {
        pageInfo.tabPageSize = jsonObject.optInt("numFound");
        pageInfo.tabPageId = jsonObject.optInt("start");
    }

    // True once the recorded page of the tab reaches the end of the results or the 1000-item limit
    private static boolean hasMorePages(int type) {
        if (tabPageInfos != null && tabPageInfos.size() > 0) {
            int pageInfoIndex = (type == -21) ? -20 : type;
            SearchResultTabPageInfo pageInfo = tabPageInfos.get(pageInfoIndex);

            // Adding 20L makes the sum a long so a large start cannot overflow. For start 0 and
            // numFound 15, 0 + 20 >= 15 gives true; for start 20 and numFound 100 it gives false.
            return pageInfo != null
                    && (pageInfo.tabPageId + 20L >= pageInfo.tabPageSize || pageInfo.tabPageId >= 1000L);
        }

        return false;
    }

    /**
     * Adds one model of the given footer type when hasMorePages returns true for the search type;
     * an empty list never gets a footer.
     */
    protected static void appendFooterIfMore(int type, int defaultFooterType, List<BaseSearchResultModel> models) {
        if (hasMorePages(type) && !StringUtils2.isEmpty(models)) {
            models.add(createModel(defaultFooterType));
        }
    }

    /**
     * Removes only the shared -20 entry, which also serves type -21.
     */
    private static void resetMixTabPageInfo() {
        if (tabPageInfos.get(-20) != null) {
            tabPageInfos.remove(-20);
        }
    }
}
