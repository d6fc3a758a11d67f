package com.garvato.core.search.model;

public class SearchResultModelLiving {
    public long entLiveSid;
    public long entLiveSsid;
    public String liveId;
    public String headurl;
    public boolean isFromMixTab;
    public boolean isFromRecommend;
    public String name;
    public String nickname;
    public String plays;
    public int source;
    public String tpl;
}
