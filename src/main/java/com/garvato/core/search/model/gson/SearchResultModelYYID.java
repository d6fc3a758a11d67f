package com.garvato.core.search.model.gson;

public class SearchResultModelYYID {
    public long entLiveSid;
    public long entLiveSsid;
    public String headurl;
    public boolean isFromMixTab;
    public int liveOn;
    public String name;
    public long uid;
    public String yyid;
}
