/*
 * Reports an upload's size, timings and outcome as a pulllog statistics event through
 * IHiidoStatisticCore.
 */
package com.garvato.core.utils;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * hiido 事件发送帮助类
 */
public class HiidoUtils {

    public static void sendUploadStatistic(long fileSize, long compressCost, long uploadCost, long uploadTimes, int statusCode, String sessionId) {

        // The log text is built only when debug logging is enabled.
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("ShenquUtils", "mori-SendUploadStatistic filesize = " + fileSize + " compresscost = " + compressCost
                            + " uploadcost = " + uploadCost + " uploadtimes = " + uploadTimes + " statusCode = " + statusCode + " sessionid = " + sessionId
            );
        }

        // Optional fields below are omitted when negative, so -1 leaves one out while zero is
        // still sent. retcode, uid (whoever is logged in at send time) and sid are always put.
        StatisContent ev = new StatisContent();
        //上传的文件大小
        if (fileSize >= 0L) {
            ev.put("filesize", fileSize);
        }

        //压缩总耗时
        if (compressCost >= 0L) {
            ev.put("compresscost", compressCost);
        }

        //上传总耗时
        if (uploadCost >= 0L) {
            ev.put("uploadcost", uploadCost);
        }

        //上传次数
        if (uploadTimes >= 0L) {
            // The upload count is sent under the key uploadtime.
            ev.put("uploadtime", uploadTimes);
        }

        //返回接口调用的返回码
        ev.put("retcode", statusCode);

        //上传时候的UID
        ev.put("uid", LoginUtil.getCurrentUserId());

        //此表示某个会话的标识
        ev.put("sid", StringUtils3.getSafeString(sessionId));
        // sessionId passes through StringUtils3.getSafeString before being put, and the event goes
        // out under the id pulllog.
        CoreManager.getCore(IHiidoStatisticCore.class).sendStatistic("pulllog", ev);

    }
}
