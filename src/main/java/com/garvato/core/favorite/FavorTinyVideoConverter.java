/*
 * Turns the string maps carried by a favourite-video query response into FavorTinyVideoDetail
 * objects, one per map, in list order.
 */
package com.garvato.core.favorite;

import com.yy.mobile.util.StringUtils3;
import com.garvato.core.shenqu.ShenquUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavorTinyVideoConverter {

    public static List<FavorTinyVideoDetail> convert(List<Map<String, String>> data){
        List<FavorTinyVideoDetail> favorTinyVideoDetailList = new ArrayList<>();
        // A null or empty input yields an empty, non-null list, so callers can iterate the result
        // without a null check.
        if(data != null && data.size() > 0){
            for (Map<String, String> item : data){
                FavorTinyVideoDetail favorTinyVideoDetail = new FavorTinyVideoDetail();
                // A key absent from a map gives null from Map.get. String fields then stay null,
                // and numeric fields take whatever the StringUtils3 helpers return for null.
                favorTinyVideoDetail.resid = StringUtils3.safeParseLong(item.get("resid"));
                favorTinyVideoDetail.addtime = item.get("addtime");
                favorTinyVideoDetail.resdesc = item.get("resdesc");
                favorTinyVideoDetail.resurl = item.get("resurl");
                favorTinyVideoDetail.snapshoturl = item.get("snapshoturl");
                favorTinyVideoDetail.owneruid = item.get("owneruid");
                favorTinyVideoDetail.ownername = item.get("ownername");
                favorTinyVideoDetail.logo_index = StringUtils3.safeParseInt(item.get("logo_index"));
                favorTinyVideoDetail.logo_url = item.get("logo_url");
                favorTinyVideoDetail.duration = StringUtils3.safeParseInt(item.get("duration"));
                favorTinyVideoDetail.dpi = item.get("dpi");
                // The raw dpi string is kept and is also turned into ratio by
                // ShenquUtils.dpiToRatio.
                favorTinyVideoDetail.ratio = ShenquUtils.dpiToRatio(item.get("dpi"));
                favorTinyVideoDetail.watchCount = StringUtils3.safeParseInt(item.get("watchCount"));
                favorTinyVideoDetail.resource_type = StringUtils3.safeParseInt(item.get("resource_type"));
                favorTinyVideoDetailList.add(favorTinyVideoDetail);
            }
        }
        return favorTinyVideoDetailList;
    }

}
