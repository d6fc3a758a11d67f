/*
 * Turns one home-page component JSON object into a NewHomeConfig.HomeComponent and picks the
 * element type of its data array from componentType. Optional header fields are copied only when
 * present. The parsed items are then packed into parsedData in one of two shapes. Types 101, 102
 * and 105 become a single wrapper holding every item with the component's header. Types 103 and
 * 104 add each card directly, with uiType set to the component type.
 */
package com.yy.peiwan.home.module;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//对首页json数组转换成对应的bean
public class HomeResultDeserializer implements JsonDeserializer<NewHomeConfig.HomeComponent> {
	/**
	 * Returns null for a null element. Otherwise it returns a component whose parsedData is left
	 * as it was when data is absent, empty or of an unlisted componentType.
	 */
	@Override
	public NewHomeConfig.HomeComponent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		NewHomeConfig.HomeComponent component = null;
		if (json != null) {
			MLog.info("HomeResultDeserializer", "deserialize " + json.toString());
			// A JSON null or array passes the null check but makes getAsJsonObject throw
			// IllegalStateException.
			JsonObject object = json.getAsJsonObject();

			component = new NewHomeConfig.HomeComponent();
			List<MainBaseData> dataList = null;
			if (object.has("loadMore")) {
				component.loadMore = object.get("loadMore").getAsInt();
			}
			if (object.has("position")) {
				component.position = object.get("position").getAsInt();
			}
			// Read without a has() check: if the key is missing, get returns null and this line
			// throws NullPointerException.
			component.componentType = object.get("componentType").getAsInt();
			if (object.has("title")) {
				component.title = object.get("title").getAsString();
			}
			if (object.has("secondTitle")) {
				component.secondTitle = object.get("secondTitle").getAsString();
			}
			if (object.has("link")) {
				component.link = object.get("link").getAsString();
			}

			if (object.has("topicCount")) {
				component.topicCount = object.get("topicCount").getAsInt();
			}
			if (object.has("categoryId")) {
				component.categoryId = object.get("categoryId").getAsLong();
			}

			// Each case has Gson's context parse the data array as a list of the type that fits
			// componentType. Any other value leaves dataList null, so nothing is packed below.
			if (object.has("data")) {
				switch (component.componentType) {
					case 101:
						dataList = context.deserialize(object.get("data"), new TypeToken<List<NewHomeConfig.BannerData>>() {
						}.getType());
						break;
					case 102:
						dataList = context.deserialize(object.get("data"), new TypeToken<List<NewHomeConfig.CategoryData>>() {
						}.getType());
						if (!FP.empty(dataList)) {
							// Numbers categories in arrival order from 0, so the third category
							// gets category_item_pos 2.
							int pos = 0;
							for (MainBaseData data : dataList) {
								((NewHomeConfig.CategoryData) data).category_item_pos = pos;
								pos++;
							}
						}
						break;
					case 103:
						dataList = context.deserialize(object.get("data"), new TypeToken<List<NewHomeConfig.UserInfoCardData>>() {
						}.getType());
						if (!FP.empty(dataList)) {
							// Same 0-based numbering for cards, stored in user_info_card_pos.
							int pos = 0;
							for (MainBaseData data : dataList) {
								((NewHomeConfig.UserInfoCardData) data).user_info_card_pos = pos;
								pos++;
							}
						}
						break;
					// 104 parses the same card type as 103; the two differ only in the packing
					// step below.
					case 104:
						dataList = context.deserialize(object.get("data"), new TypeToken<List<NewHomeConfig.UserInfoCardData>>() {
						}.getType());
						if (!FP.empty(dataList)) {
							int pos = 0;
							for (MainBaseData data : dataList) {
								((NewHomeConfig.UserInfoCardData) data).user_info_card_pos = pos;
								pos++;
							}
						}
						break;
                    case 105:
                        dataList = context.deserialize(object.get("data"), new TypeToken<List<DiscoverChannelBean>>() {
                        }.getType());
                        break;
				}
			}

			if (!FP.empty(dataList)) {
				// Created only when missing, so items are appended to any list the component
				// already has.
				if (null == component.parsedData) {
					component.parsedData = new ArrayList<>();
				}
				// One wrapper per component, shared by all of its items.
				NewHomeConfig.ParsedListDataWrapper parsedListDataWrapper = new NewHomeConfig.ParsedListDataWrapper();
				switch (component.componentType) {
					case 101:
					case 105:
					case 102:
						// Header fields get the same values on every pass. Three banners therefore
						// yield one wrapper with a dataList of size 3 and the component's title
						// and position.
						for (MainBaseData data : dataList) {
							parsedListDataWrapper.uiType = component.componentType;
							parsedListDataWrapper.title = component.title;
							parsedListDataWrapper.position = component.position;
							parsedListDataWrapper.secondTitle = component.secondTitle;
							parsedListDataWrapper.link = component.link;
							parsedListDataWrapper.topicId = component.topicId;
							parsedListDataWrapper.topicCount = component.topicCount;
							parsedListDataWrapper.dataList.add(data);
						}
						// Added once, after the loop, so parsedData gains a single entry for this
						// component.
						component.parsedData.add(parsedListDataWrapper);
						break;
					case 103:
					case 104:
						for (MainBaseData data : dataList) {
							// Both 103 and 104 produce card objects, so this filter keeps each of
							// them, and each card becomes its own parsedData entry.
							if (data instanceof NewHomeConfig.CategoryData || data instanceof NewHomeConfig.UserInfoCardData) {
								data.uiType = component.componentType;
								// Only 104 cards take the component's categoryId and title; 103
								// cards keep the values parsed from their own JSON.
								if (component.componentType == 104) {
									//设置默认抵用券的categoryid
									data.categoryId = component.categoryId;
									data.title = component.title;
								}
								component.parsedData.add(data);
							}
						}
						break;
				}
			}
		} else {
			// The component stays null, so the caller receives null.
			MLog.info("HomeResultDeserializer", "deserialize json is null");
		}
		return component;
	}
}
