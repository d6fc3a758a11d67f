/*
 * Singleton that turns network responses into sorted list rows for the social screens.
 * requestLiveList parses its string argument as JSON on a background executor, lets LiveListInfo
 * build the rows, and reports through IParseDataListener on that executor's thread.
 * parsePeopleList builds people rows with login-dependent header rows and running positions held
 * in this instance. parsePrivateList pulls a list of strings out of a code/message/data envelope.
 * The static itemTypeOrder is filled only by the first getInstance call, and every row's sort key
 * is a type's index in it plus one.
 */
package com.garvato.core.social.data;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.social.ISocialCore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ParseData {
	private static final String TAG = "ParseData";

	public static final String KEY_DATA = "data";
	public static final String KEY_TYPE = "type";
	public static final String KEY_CODE = "code";
	public static final String KEY_MESSAGE = "message";


	/**
	 * Order of row types; for example, 2000 sorts as 1, 211 as 4 and 260 as 10.
	 */
	public static List<Integer> itemTypeOrder = new ArrayList<Integer>();

	public static final int RESULT_ERROR = -1;
	public static final int RESULT_OK = 0;

	private static ParseData instance;
	private Gson gson = new Gson();

    private int itemPosition;

    /**
     * Fills itemTypeOrder only on the first call; code that computes sort keys before any
     * getInstance call sees an empty list.
     */
    public static ParseData getInstance() {
		if (instance == null) {
			itemTypeOrder.add(2000);
			itemTypeOrder.add(210);
			itemTypeOrder.add(220);
			itemTypeOrder.add(211);
			itemTypeOrder.add(212);
			itemTypeOrder.add(213);
			itemTypeOrder.add(214);
			itemTypeOrder.add(250);
			itemTypeOrder.add(240);
			itemTypeOrder.add(260);
			instance = new ParseData();
		}
		return instance;
	}

	public void requestLiveList(final String url, final IParseDataListener listener, final int page) {
		// An empty input fails at once on the caller's thread, before any background work.
		if (StringUtils2.isNullOrEmpty(url)) {
			listener.onParseFailed();
			return;
		}

		AsyncTaskExecutor.instance().execute(new Runnable() {
			@Override
			public void run() {
				// The url parameter is parsed as the JSON response body itself, not fetched.
				NearByNetResponse result = gson.fromJson(url, NearByNetResponse.class);
				// Only code -1 counts as failure; any other code goes on to read data.
				if (result.getCode() == RESULT_ERROR) {
					listener.onParseFailed();
					return;
				}

				LiveListInfo liveListInfo = result.getData();
				// A missing data object counts as not the last page.
				int isLastPage = liveListInfo != null ? liveListInfo.isLastPage : 0;

				// True only on the last page, in which case LiveListInfo keeps an incomplete final
				// row instead of carrying it over.
				boolean isRefresh = isLastPage == 1;

				List<ItemTypeData> data = new ArrayList<ItemTypeData>();
				if (liveListInfo != null) {
					Logger2.info(TAG, "response liveListInfo = " + liveListInfo, new Object[0]);
					data.addAll(liveListInfo.buildItems(page, isRefresh));

					// The pop anchor is reported before onParseSuccess.
					if (liveListInfo.popAnchor != null) {
						listener.onPopAnchorParsed(liveListInfo.popAnchor);
					}
				}

				// Success is still reported when data is missing, with an empty row list.
				listener.onParseSuccess(data, isLastPage);
			}
		}, 0);
	
	}
	
	public List<ItemTypeData> parsePeopleList(List<PeopleItemInfo> peopleItems, boolean isRefresh, boolean isSearchResult) {
		List<ItemTypeData> items = new ArrayList<ItemTypeData>();
		if (StringUtils2.isEmpty(peopleItems)) {
			return items;
		}
		
		// Without search mode, every given item is shown in its given order.
		List<PeopleItemInfo> newItems = new ArrayList<PeopleItemInfo>(peopleItems);

        // Search mode keeps only people not already in the core's cached list, by PeopleItemInfo
        // equality, and stores just those new ones back to the core.
        if (isSearchResult) {
    		List<PeopleItemInfo> oldItems = new ArrayList<PeopleItemInfo>(CoreManager.getCore(ISocialCore.class).getPeopleItems());
    		Set<PeopleItemInfo> newSet = new LinkedHashSet<PeopleItemInfo>();
    		int positions = oldItems.size();
    		newSet.addAll(oldItems);
    		newSet.addAll(peopleItems);
    		List<PeopleItemInfo> tempItems = new ArrayList<PeopleItemInfo>(newSet);
    		int positions2 = tempItems.size();
    		newItems.clear();
    		if (positions < positions2) {
    			newItems.addAll(tempItems.subList(positions, positions2));
    		}
    		CoreManager.getCore(ISocialCore.class).setPeopleItems(newItems);
        }
        
		// If the search added nobody new, the result is empty, with no header rows either.
		if (StringUtils2.isEmpty(newItems)) {
			return items;
		}

        // A refresh restarts the numbering and adds header rows: when logged in, 212 if the page
        // size is non-zero and then 214; when logged out, 213.
        if (isRefresh) {
            itemPosition = 0;
            // 首页时先添加与登录状态相关的提示项
            if (LoginUtil.isLoggedIn()) {
            	if (CoreManager.getCore(ISocialCore.class).getPageSize() != 0) {
            		items.add(new ItemTypeData<Void>(212, itemTypeOrder.indexOf(212) + 1));
            	}
            	ItemTypeData<Void> stringItemTypeData = new ItemTypeData<Void>(214, itemTypeOrder.indexOf(214) + 1);
            	items.add(stringItemTypeData);
            } else {
                items.add(new ItemTypeData<Void>(213, itemTypeOrder.indexOf(213) + 1));
            }
        }

		List<Long> uids = new ArrayList<Long>();
        for (int i = 0; i < newItems.size(); i++) {
            ItemTypeData<PeopleItemInfo> item = new ItemTypeData<PeopleItemInfo>(211, itemTypeOrder.indexOf(211) + 1);
            // Positions continue across calls until the next refresh: 5 people give pos 1 to 5,
            // and a following non-refresh call with 3 gives 6 to 8.
            newItems.get(i).pos = ++itemPosition;
            item.data = newItems.get(i);
            items.add(item);
            uids.add(newItems.get(i).uid);
        }
        // Only this batch's uids are passed to the core, in row order.
        CoreManager.getCore(ISocialCore.class).setUserIds(uids);

		return items;
	
	}


    /**
     * Parses the string argument as JSON. Code 0 maps the "data" array to a list of strings; any
     * other code logs code and message and returns an empty list.
     */
    public List<String> parsePrivateList(String url) {
        List<String> list = new ArrayList<String>();
        JsonArray data;
        JsonParser jsonParser = new JsonParser();
        Gson gson = new Gson();

        JsonObject jsonObject = jsonParser.parse(url).getAsJsonObject();
        int code = jsonObject.getAsJsonPrimitive(KEY_CODE).getAsInt();
        String message = jsonObject.getAsJsonPrimitive(KEY_MESSAGE).getAsString();
        if(code == 0){
            data = jsonObject.getAsJsonArray(KEY_DATA);

            Type type = new TypeToken<List<String>>(){}.getType();

            list = gson.fromJson(data,type);

        }else{
            //数据解析有误
            Logger2.error(this, "[kai] ParseData parsePrvList failed, %d, %s",
                                    code, message);
        }

        return list;
    }


}
