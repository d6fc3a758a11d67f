/*
 * Declares sending a report about a user with its description, picture and extras, uploading a
 * screenshot file, and passing screenshot URLs for chat and broadcast chat.
 */
package com.garvato.core.report;

import com.garvato.core.IBaseCore;
import java.util.Map;

public interface IReportCore extends IBaseCore {

    void sendReport(int reportType, long targetUid, int reportSource, long sourceUid, String description, String pictureUrl, String extraInfo, Map<String, String> extraParams);

    void uploadScreenShot(String filePath, int requestType, String bizId, String callbackTag);

    void notifyChatScreenShot(String url);

    void notifyBroadChatScreenShot(String cid, String url);
}
