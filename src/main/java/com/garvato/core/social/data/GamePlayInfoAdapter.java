/*
 * Gson deserializer that turns a game-play JSON object into a GamePlayInfo with a flat, ordered
 * list of display rows. The banner row is added first. Then each entry of "modules" yields a
 * margin row (except before the first), a title row when the module has a "data" array, and a live
 * row when its "type" is 2007. If "modules" is absent or empty, a single error row follows the
 * banner. For example, with two modules, the first of type 2007 with a data array and the second
 * with neither, the list is banner, title, live, margin.
 */
package com.garvato.core.social.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.garvato.core.live.livedata.HomeListInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 游戏玩法的TypeAdapter
 */
class GamePlayInfoAdapter implements JsonDeserializer<GamePlayInfo> {

    @Override
    public GamePlayInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Delegates straight to parse, which builds every field by hand instead of using
        // reflection on GamePlayInfo.
        return parse(json, typeOfT, context);
    }

    public GamePlayInfo parse(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

        GamePlayInfo gamePlayInfo = new GamePlayInfo();
        JsonObject jsonObject = json.getAsJsonObject();
        List<GamePlayTypeSuper> typeList = new ArrayList<>();
        // A plain Gson instance, not the context, maps the nested title and live objects, so they
        // go through default reflection rather than back through this adapter.
        Gson gson = new Gson();

        //添加头部banner数据
        addBannerInfo(gamePlayInfo, jsonObject, typeList);

        //解析modules中的数据
        if (jsonObject.has("modules")) {
            JsonArray modulesArr = jsonObject.get("modules").getAsJsonArray();
            if (modulesArr != null && modulesArr.size() != 0) {
                for (int i = 0; i < modulesArr.size(); i++) {
                    // The margin row goes between modules only, never before the first one or
                    // after the last.
                    if (i != 0)
                        typeList.add(new GamePlayTypeMagin());

                    // Called for every module regardless of type; addTitle itself decides whether
                    // the row is kept.
                    addTitle(typeList, gson, modulesArr.get(i));


                    // Only modules of type 2007 produce a live row; other types contribute at most
                    // a margin and a title.
                    if (modulesArr.get(i).getAsJsonObject().get("type").getAsInt() == 2007) {
                        //直播条目类型
                        addLiveItem(typeList, gson, modulesArr.get(i));
                    }
                }
            } else {
                typeList.add(new GamePlayTypeError());
            }
        }else {
            typeList.add(new GamePlayTypeError());
        }

        gamePlayInfo.typeList = typeList;
        return gamePlayInfo;
    }


    /**
     * Maps the whole module object, not just its "data" field, onto HomeListInfo and wraps it as
     * one live row.
     */
    private void addLiveItem(List<GamePlayTypeSuper> typeList, Gson gson, JsonElement data) {
        HomeListInfo homeListInfo = gson.fromJson(data, HomeListInfo.class);
        GamePlayTypeLive gamePlayTypeLive = new GamePlayTypeLive();
        gamePlayTypeLive.homeListInfo = homeListInfo;
        typeList.add(gamePlayTypeLive);
    }


    /**
     * 填充顶部 banner数据到实体类中
     *
     * @param gamePlayInfo 整体实体类（顶层实体类）
     * @param jsonObject   整个json文件对应的json对象
     * @param typeList     各种item的实体类集合
     */
    private void addBannerInfo(GamePlayInfo gamePlayInfo, JsonObject jsonObject, List<GamePlayTypeSuper> typeList) {
        // Each key is read only when present, so missing keys leave the banner and the info fields
        // null rather than failing.
        GamePlayTypeBanner gamePlayTypeBanner = new GamePlayTypeBanner();

        if (jsonObject.has("playtips")) {
            gamePlayInfo.playTips = jsonObject.get("playtips").getAsString();
        }
        if (jsonObject.has("action")) {
            gamePlayInfo.action = jsonObject.get("action").getAsString();
        }
        if (jsonObject.has("name")) {
            gamePlayInfo.name = jsonObject.get("name").getAsString();
        }
        if (jsonObject.has("rule")) {
            gamePlayTypeBanner.rule = jsonObject.get("rule").getAsString();
        }
        if (jsonObject.has("icon")) {
            gamePlayTypeBanner.icon = jsonObject.get("icon").getAsString();
        }
        if (jsonObject.has("bgImg")) {
            gamePlayTypeBanner.bgImg = jsonObject.get("bgImg").getAsString();
        }

        typeList.add(gamePlayTypeBanner);
    }

    /**
     * 解析当前条目的标题，data不为空时添加到集合中
     *
     * @param typeList 各种类型的数据集合
     * @param gson     用于解析的Gson实例
     * @param data     当前条目的整个json
     */
    private void addTitle(List<GamePlayTypeSuper> typeList, Gson gson, JsonElement data) {
        // Gson maps the module's id, name, head and url onto the title's fields through its
        // SerializedName annotations.
        GamePlayTypeTitle gamePlayTypeTitle = gson.fromJson(data, GamePlayTypeTitle.class);
        //如果当前title下的data为null，则不显示当前的类型
        if (data.getAsJsonObject().has("data") && data.getAsJsonObject().get("data").isJsonArray()) {
            typeList.add(gamePlayTypeTitle);
        }

    }
}
