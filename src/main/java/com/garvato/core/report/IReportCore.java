package com.garvato.core.report;

import com.garvato.core.IBaseCore;
import java.util.Map;

public interface IReportCore extends IBaseCore {

    void sendReport(int reportType, long targetUid, int reportSource, long sourceUid, String description, String pictureUrl, String extraInfo, Map<String, String> extraParams);

    void uploadScreenShot(String filePath, int requestType, String bizId, String callbackTag);

    void notifyChatScreenShot(String url);

    void notifyBroadChatScreenShot(String cid, String url);

    void report(int arg0, long arg1, int arg2, long arg3, String arg4, String arg5, String arg6, Map<String,String> arg7);
}
