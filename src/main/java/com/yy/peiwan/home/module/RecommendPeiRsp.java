/*
 * Recommendation page reply: result code, isNewer and hasMore as int flags, and the list of
 * RecommendPeiItem entries. toString prints all four for logging.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class RecommendPeiRsp {

    public int result;
    public int isNewer;
    public int hasMore;
    public List<RecommendPeiItem> data;

    @Override
    public String toString() {
        return "RecommendPeiRsp{" +
                "result=" + result +
                ", isNewer=" + isNewer +
                ", hasMore=" + hasMore +
                ", data=" + data +
                '}';
    }
}
