/*
 * Exposes three navigation endpoints under the MessageCenter module: the message main page, a
 * message detail page, and the history list for one message id. getRestApis returns them as
 * NavRestApi instances. Each endpoint reads the activity, URI and optional data from getNavParam()
 * and then switches to the UI thread through runOnUiThread before calling NavigationUtils.
 * getModule and getPath give the module name and the path pattern each endpoint is registered
 * under.
 */
package com.yy.mobile.ui.utils.rest;

import android.os.Bundle;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterApiList implements IRestApiList {

    /**
     * Module name shared by all three endpoints in this list, so their paths are grouped under one
     * module.
     */
    private final static String messageCenterModule = "MessageCenter";

    @Override
    public List<IRestApiEx> getRestApis() {
        // A new list and new endpoint instances are built on every call.
        List<IRestApiEx> apis = new ArrayList<>();
        apis.add(createMessageMainPageApi());
        apis.add(createMessageDetailPageApi());
        apis.add(createHistoryMessageListApi());
        return apis;
    }

    public IRestApiEx createMessageMainPageApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return messageCenterModule;
            }

            @Override
            public String getPath() {
                return "MessageMainPage";
            }

            @Override
            public void run() {
                // The activity in navParam must be non-null, because it is the only way this
                // endpoint reaches the UI thread.
                final INavParam navParam = getNavParam();
                // runOnUiThread runs the block at once when the caller is already on the UI thread
                // and posts it otherwise, so navigation starts on the UI thread.
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toMessageCenter(navParam.activity);
                        Logger2.info(this,"msgdev gotoMessageCenter");
                    }
                });
            }
        };
        return api;
    }

    public IRestApiEx createMessageDetailPageApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return messageCenterModule;
            }

            @Override
            public String getPath() {
                return "MessageDetailPage";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // navParam.data must be a Bundle or null. NavRestHandler's navigateToUri
                        // and navigateToPath pass null, and data of any other type fails this cast
                        // inside the posted block.
                        NavigationUtils.toMessageDetail(navParam.activity, (Bundle)navParam.data);
                        Logger2.info(this,"msgdev gotoMessageDetail");
                    }
                });
            }
        };
        return api;
    }

    public IRestApiEx createHistoryMessageListApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return messageCenterModule;
            }

            @Override
            public String getPath() {
                // The trailing '*' matches the message id, which run reads as path segment 1. For
                // example, segments [HistoryMessageList, 42] give messageId 42.
                return "HistoryMessageList/*";
            }

            @Override
            public void run() {
                // A missing or non-numeric id segment is caught and logged, and no navigation
                // happens. The posted block falls under this catch only when run is already on the
                // UI thread, because only then does the block run inline.
                try{
                    final INavParam param = getNavParam();
                    List<String> pathList = param.uri.getPathSegments();
                    final int messageId = Integer.valueOf(pathList.get(1));
                    param.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The message is looked up only to take its classify name as the page
                            // title.
                            ClassifyTemplateMessage message = CoreManager.getCore(IMessageNotifyCenterCore.class).getClassifyTemplateMessage(messageId);
                            // This fallback title is kept when the core has no message for the
                            // given id.
                            String title = "消息";
                            if(message != null){
                                title = message.classifyName;
                            }
                            NavigationUtils.toMessageHistory(param.activity, title, messageId);
                            Logger2.info(this, "msgdev HistoryMessageList");
                        }
                    });
                }catch (Throwable e){
                    Logger2.error("HistoryMessageList", "error=" + e);
                }
            }
        };
        return api;
    }
}
