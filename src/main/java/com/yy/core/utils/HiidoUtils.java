/*
 * Reports one upload attempt's size, timings, attempt count and result code to the Hiido
 * statistics service under the "pulllog" event.
 */
package com.yy.core.utils;

import com.yy.common.mLog.MLog;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.hiidostatis.api.StatisContent;

public class HiidoUtils {

    /**
     * Negative size, cost or count values are left out of the report, so a negative value means
     * absent. retcode, the current uid and sid are always sent; sid is sessionid parsed with
     * safeParseLong, and the attempt count goes under the key "uploadtime".
     */
    public static void sendUploadStatistic(long filesize, long compresscost, long uploadcost,
                                           long uploadtimes, int statusCode, String sessionid) {
        MLog.info("ShenquUtils",
                "anwei-SendUploadStatistic filesize = " + filesize + " compresscost = " + compresscost
                        + " uploadcost = " + uploadcost + " uploadtimes = " + uploadtimes
                        + " statusCode = " + statusCode + " sessionid = " + sessionid);

        StatisContent map = new StatisContent();
        if (filesize >= 0) {
            map.put("filesize", filesize);
        }
        if (compresscost >= 0) {
            map.put("compresscost", compresscost);
        }
        if (uploadcost >= 0) {
            map.put("uploadcost", uploadcost);
        }
        if (uploadtimes >= 0) {

            map.put("uploadtime", uploadtimes);
        }

        map.put("retcode", statusCode);
        map.put("uid", AuthCore.getInstance().getUid());
        map.put("sid", com.yy.common.util.StringUtils.safeParseLong(sessionid));
        HiidoStatisticCore.getInstance().reportContent("pulllog",map);
    }

}
