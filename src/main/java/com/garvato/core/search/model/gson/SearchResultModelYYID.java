/*
 * Result of an id search, holding a numeric uid, the yyid string, channel ids, a head url and an
 * int liveOn.
 */
package com.garvato.core.search.model.gson;

import com.garvato.core.search.model.BaseSearchResultModel;

public class SearchResultModelYYID extends BaseSearchResultModel {
    public long entLiveSid;
    public long entLiveSsid;
    public String headurl;
    public int liveOn;
    public String name;
    public long uid;
    public String yyid;
}
