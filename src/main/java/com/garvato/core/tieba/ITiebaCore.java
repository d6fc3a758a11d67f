/*
 * Declares the tieba operations a core offers: a per-anchor tieba URL lookup, a file upload that
 * reports progress back to a JS callback, a manager-rights query and a discovery data fetch.
 */
package com.garvato.core.tieba;

import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.garvato.core.IBaseCore;

public interface ITiebaCore extends IBaseCore {

    String queryTiebaUrl(long anchorId);

    /**
     * JS 文件上传
     */
    void uploadToBS2File(String host, String localFileName, String bs2Object, String postToken,
                         String token, String putToken, String fileType, String fileId,
                         IApiModule.JsCallback webJsInterface);

    /**
     * 返回吧页面，查询是否是吧主
     */
    void getTiebaManageRight(long id, long anchorId, long tiebaId);

    /**
     * 兴趣部落吧数据
     */
    void getDiscoveryTiebaInfo();
}
