/*
 * Gson deserializer that turns one JSON tab object into a HomeTabInfo, copying only the keys that
 * are present and leaving the rest at their defaults. The url key is parsed into a Uri whose
 * scheme-specific part, minus its first character, is looked up first as a HomeTabId and then as a
 * SubTabId. For a web-view tab, the url is then rewritten and resolved through ARouter so that the
 * route's extras end up in the tab's bundle.
 */
package com.yy.mobile.ui.home;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TabDeserializer implements JsonDeserializer<HomeTabInfo> {
    @Override
    public HomeTabInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HomeTabInfo deserialize = null;
        deserialize = parseTab(json, typeOfT, context);
        return deserialize;
    }

    /**
     * Throws if json is not an object. The getAs calls throw if a value cannot be read as the
     * requested type.
     */
    public HomeTabInfo parseTab(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        HomeTabInfo homeTabInfo = new HomeTabInfo();
        if (jsonObject.has("id")) {
            homeTabInfo.id = jsonObject.get("id").getAsInt();
        }
        if (jsonObject.has("name")) {
            homeTabInfo.setTitle(jsonObject.get("name").getAsString());
        }
        if (jsonObject.has("alias")) {
            homeTabInfo.alias = jsonObject.get("alias").getAsString();
        }
        if (jsonObject.has("selected")) {
            // Only the value 1 means selected; 0, 2 or any other number leaves it false.
            homeTabInfo.selected = jsonObject.get("selected").getAsInt() == 1;
        }
        if (jsonObject.has("thumb")) {
            homeTabInfo.setThumb(jsonObject.get("thumb").getAsString());
        }
        if (jsonObject.has("selectThumb")) {
            homeTabInfo.setSelectThumb(jsonObject.get("selectThumb").getAsString());
        }
        if (jsonObject.has("url")) {
            homeTabInfo.url = Uri.parse(jsonObject.get("url").getAsString());
            String part = homeTabInfo.url.getSchemeSpecificPart();
            // The first character of the scheme-specific part is dropped: "app:/live" becomes
            // "live". An empty part is kept as it is.
            part = part.isEmpty() ? part : part.substring(1, part.length());
            // When neither enum knows the name, the tab id is set to null.
            ITabId tabId = HomeTabId.getTabId(part);
            if (tabId == null) {
                tabId = SubTabId.getTabId(part);
            }
            homeTabInfo.setTabId(tabId);
            handleWebTab(homeTabInfo);
        }
        return homeTabInfo;
    }

    private void handleWebTab(HomeTabInfo homeTabInfo) {
        if (homeTabInfo.getTabId() == SubTabId.WEBVIEW) {
            // The new uri is the web-view id, then ?url= and the last path segment of the original
            // url. Example: an original url ending in /page gives a query of url=page.
            String uri = homeTabInfo.getTabId().getId() + "?url=" + homeTabInfo.url.getLastPathSegment();
            homeTabInfo.url = Uri.parse(uri);
            Postcard postcard = ARouter.getInstance().build(homeTabInfo.url);
            // tryCompletion fills the postcard from the matching route, so the extras read next
            // belong to that route.
            ARouter.getInstance().tryCompletion(postcard);
            homeTabInfo.setBundle(postcard.getExtras());
        }
    }
}
