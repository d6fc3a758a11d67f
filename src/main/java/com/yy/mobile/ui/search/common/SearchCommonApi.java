/*
 * Forwards a search keyword and a duration string to the search core's saveResult; the user id is
 * not passed on.
 */
package com.yy.mobile.ui.search.common;

import com.garvato.core.CoreFactory;
import com.garvato.core.search.ISearchCore;

/**
 * 搜索公用API
 */
public class SearchCommonApi {
    public static void reportSearch(long currentUserId, String keyWord, String durationCount) {
        CoreFactory.getCore(ISearchCore.class).saveResult(keyWord, durationCount);
    }
}
