/*
 * Callbacks from ParseData.requestLiveList: the built rows with their last-page flag, a failure,
 * or a parsed pop anchor.
 */
package com.garvato.core.social.data;

import com.yy.mobile.ui.common.baselist.ItemTypeData;

import java.util.List;

public interface IParseDataListener {

	void onParseSuccess(List<ItemTypeData> data, int lastPage);

	void onParseFailed();
	
	void onPopAnchorParsed(LiveItemInfo popAnchor);
}
