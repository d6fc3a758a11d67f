/*
 * Declares requests for share info by channel and anchor, and for personalised share language by
 * page and content.
 */
package com.garvato.core.share;

import com.garvato.core.IBaseCore;

public interface IShareTextConfigurationCore extends IBaseCore {

    void requestShareInfo(long sid, long ssid, long aid);

    void requestShareLanguagePersonalInfo(int pageId, int contentType, int contentTypeSub, int shareType, long anchorUid, long sid, long ssid, String resid);
}
