/*
 * Loads anchor tags over two paths. Ent-core protocol requests, for recommended tags and for
 * submitting custom tags, are answered through onReceive and onError. HTTP requests fetch anchor
 * labels and live labels. Recommended tags are split into pages of eight held in tagPages with
 * keys starting at 1, and nextTagPage cycles through those pages. For each protocol kind the
 * request context string is stored: a reply is handled only while its context is non-empty, and
 * handling clears it. A new request cancels the pending one. Results reach listeners through
 * notifyClients or main-thread notifications from the handler core.
 */
package com.garvato.core.anchortag;

import android.util.SparseArray;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.TimeoutError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkUriProvider;
import com.yy.core.yyp.retry.DefaultEntRetryPolicy;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorTagImpl extends AbstractBaseCore implements IAnchorTagCore {
    public static final String TAG = "AnchorTagImpl";

    private static final int TAGS_PER_PAGE = 8;
    /**
     * Key of the page last handed out, starting at 1. It stays 0 until a tag reply arrives or
     * nextTagPage first runs.
     */
    private int pageIndex = 0;
    /**
     * Only stored. The protocol reply passes the current value back, so that path leaves it
     * unchanged.
     */
    private int version = 0;

    private String anchorTagContext = "";//获取推荐标签
    private String anchorTagInputContext = "";//获取输入标签

    private List<String> userTags = new ArrayList<>();//用户设置的标签
    /**
     * Keyed by page number from 1 upward, with no key 0.
     */
    private SparseArray<List<String>> tagPages = new SparseArray<>();

    private List<String> liveLabels = new ArrayList<>();

    public AnchorTagImpl() {
        CoreManager.addClient(this);
        // Registers with the core manager and sets up the tag protocols before any request can be
        // sent.
        AnchorTagProtocol.registerProtocols();
    }

    @Override
    public List<String> nextTagPage() {
        List<String> anchorPageTags = null;
        // Returns null when there are no pages, or when pageIndex already points past the last
        // page (possible if setTagsData shrank the pages). Otherwise it advances and wraps: with 3
        // pages, index 3 becomes 4 and then 1.
        if (tagPages != null && tagPages.size() > 0 && pageIndex <= tagPages.size()) {
            pageIndex++;
            if (pageIndex > tagPages.size()) {
                pageIndex = 1;
            }
            anchorPageTags = tagPages.get(pageIndex);
        }
        return anchorPageTags;
    }

    //设置标签数据
    public void setTagsData(List<String> anchorTags, List<String> usertags, int version) {
        // A null or empty tag list leaves the previous pages in place rather than clearing them.
        if (anchorTags != null && anchorTags.size() > 0) {
            String steText;
            tagPages.clear();
            // Example: 20 tags give pageSize 2 and size 16, so pages 1 and 2 hold eight tags each
            // and page 3 holds the last four. Null or empty entries are logged and skipped, so a
            // page can hold fewer than eight.
            int pageSize = anchorTags.size() / TAGS_PER_PAGE;
            int size = pageSize * TAGS_PER_PAGE;
            int k = 0;
            int m = 1;
            for (int j = 0; j < pageSize; j++) {
                List<String> stes = new ArrayList<>();
                for (int i = 0; i < TAGS_PER_PAGE; i++, k++) {
                    steText = anchorTags.get(k);
                    if (steText != null && !steText.isEmpty()) {
                        stes.add(steText);
                    } else {
                        Logger2.error("setTagsData", "anchorTags steText = " + steText + ", i = " + k, new Object[0]);
                    }
                }
                // m runs from 1 to pageSize here, and the remainder page below takes pageSize + 1.
                tagPages.put(m, stes);
                m++;
            }

            // Only a partial final page is added here; with exactly 16 tags no page 3 is created.
            if (anchorTags.size() % TAGS_PER_PAGE > 0) {
                List<String> tes = new ArrayList<>();
                int index = size;
                for (int i = size; i < anchorTags.size(); i++, index++) {
                    steText = anchorTags.get(i);
                    if (steText != null && !steText.isEmpty()) {
                        tes.add(steText);
                    } else {
                        Logger2.error("setTagsData", "anchorTags steText = " + steText + ", i = " + index, new Object[0]);
                    }
                }
                tagPages.put(m, tes);
            }
        }

        // A null list keeps the current user tags, while an empty list clears them.
        if (usertags != null) {
            userTags.clear();
            String steText;
            for (int k = 0; k < usertags.size(); k++) {
                steText = usertags.get(k);
                if (steText != null && !steText.isEmpty()) {
                    userTags.add(steText);
                } else {
                    Logger2.error("setTagsData", "userTags steText = " + steText + ", i = " + k, new Object[0]);
                }
            }
        }

        // The version is overwritten on every call, even when both lists were ignored.
        this.version = version;
    }

    @Override
    public void requestAnchorTag(long uid) {
        if (CoreManager.getEntCore() != null) {
            // Cancels the pending request, if any, so only the reply to the newest request matches
            // the stored context.
            if (anchorTagContext != null && !anchorTagContext.isEmpty()) {
                CoreManager.getEntCore().cancelRequest(anchorTagContext);
            }

            AnchorTagProtocol.PAnchorTagReq anchorTagReq = new AnchorTagProtocol.PAnchorTagReq();
            anchorTagReq.userId = Uint32.toUInt(uid);
            // The returned context marks this request as outstanding, and onReceive ignores
            // replies while it is empty.
            anchorTagContext = CoreManager.getEntCore().sendWithPolicy(anchorTagReq, new DefaultEntRetryPolicy(3 * 1000, 2, 0F, false));
        } else {
            Logger2.error("questAnchorTag", "CoreManager.getEntCore = null", new Object[0]);
        }
    }

    @Override
    public void requestAnchorTagInput(long uid, boolean input, List<String> tags) {
        if (CoreManager.getEntCore() != null) {
            if (anchorTagInputContext != null && !anchorTagInputContext.isEmpty()) {
                CoreManager.getEntCore().cancelRequest(anchorTagInputContext);
            }
            AnchorTagProtocol.PAnchorTagInputReq anchorTagReq = new AnchorTagProtocol.PAnchorTagInputReq();
            anchorTagReq.userId = Uint32.toUInt(uid);
            // The flag is sent as 1 for true and 0 for false.
            anchorTagReq.tagType = input ? Uint32.toUInt(1) : Uint32.toUInt(0);
            anchorTagReq.tagNames = tags;
            anchorTagInputContext = CoreManager.getEntCore().sendWithPolicy(anchorTagReq, new DefaultEntRetryPolicy(3 * 1000, 2, 0F, false));
        } else {
            Logger2.error("questAnchorTagInput", "CoreManager.getEntCore = null", new Object[0]);
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol protocolData) {
        if (protocolData.getMaxType().equals(AnchorTagProtocol.MsgMaxType.maxType)) {
            if (protocolData.getMinType().equals(AnchorTagProtocol.MsgMinType.rspType)) {
                //获取主播标签信息回包
                if (StringUtils2.isEmpty(anchorTagContext)) {
                    Logger2.warn("onReceive", "ANCHOR_TAG_MIN_RSP requestAnchorTagContext empty", new Object[0]);
                    return;
                }
                // Clearing the context marks the request as answered, so a second reply of this
                // type is dropped by the check above.
                anchorTagContext = "";
                AnchorTagProtocol.PAnchorTagRsp anchorTagRsp = (AnchorTagProtocol.PAnchorTagRsp) protocolData;
                // The reply's tagIds fill the pages and its tagNames fill userTags; the current
                // version is passed back unchanged.
                setTagsData(anchorTagRsp.tagIds, anchorTagRsp.tagNames, version);

                // Starts at the first page, which is shown now. The next nextTagPage call then
                // returns page 2, or page 1 again when there is only one page.
                pageIndex = 1;
                AnchorTagInfo anchorTagInfo = new AnchorTagInfo();
                anchorTagInfo.count = anchorTagRsp.count.intValue();
                if (tagPages != null && tagPages.size() > 0) {
                    anchorTagInfo.tags = tagPages.get(pageIndex);
                }

                if (userTags != null && userTags.size() > 0) {
                    // Hands over the internal list itself, which the next setTagsData clears and
                    // refills in place.
                    anchorTagInfo.userTags = userTags;
                }

                // Listeners receive the reply's result code together with the count, the first
                // page and the user tags.
                notifyClients(IAnchorTagClient.class, "onAnchorTag", anchorTagRsp.result.intValue(), anchorTagInfo);
            } else if (protocolData.getMinType().equals(AnchorTagProtocol.MsgMinType.inputRspType)) {
                //获取用户自定义标签回包
                if (StringUtils2.isEmpty(anchorTagInputContext)) {
                    Logger2.warn("onReceive", "ANCHOR_TAG_INPUT_MIN_RSP requestAnchorTagInputContext empty", new Object[0]);
                    return;
                }
                anchorTagInputContext = "";
                AnchorTagProtocol.PAnchorTagInputRsp anchorTagInputRsp = (AnchorTagProtocol.PAnchorTagInputRsp) protocolData;
                notifyClients(IAnchorTagClient.class, "onAnchorTagInput", anchorTagInputRsp.result.intValue());
            }
        }
    }

    @CoreEvent(value = IEntClient.class)
    public void onError(IEntProtocol protocolData, EntError error) {
        if (protocolData.getMaxType().equals(AnchorTagProtocol.MsgMaxType.maxType)) {
            if (protocolData.getMinType().equals(AnchorTagProtocol.MsgMinType.rspType)) {
                //获取主播标签信息错误回包
                anchorTagContext = "";
                AnchorTagProtocol.PAnchorTagRsp anchorTagRsp = (AnchorTagProtocol.PAnchorTagRsp) protocolData;
                notifyClients(IAnchorTagClient.class, "onAnchorTagError", anchorTagRsp.result.intValue());
                Logger2.error("onError", "ANCHOR_TAG_MIN_RSP error =  " + error, new Object[0]);
            } else if (protocolData.getMinType().equals(AnchorTagProtocol.MsgMinType.inputRspType)) {
                //获取用户自定义标签错误回包
                anchorTagInputContext = "";
                AnchorTagProtocol.PAnchorTagInputRsp anchorTagInputRsp = (AnchorTagProtocol.PAnchorTagInputRsp) protocolData;
                notifyClients(IAnchorTagClient.class, "onAnchorTagInputError", anchorTagInputRsp.result.intValue());
                Logger2.error("onError", "ANCHOR_TAG_INPUT_MIN_RSP error =  " + error, new Object[0]);
            }
        }
    }

    private class AnchorLabelResponse implements ErrorListener, ResponseListener<String> {
        /**
         * Set before submission so the callback can report which anchor the labels were requested
         * for.
         */
        long anchorId = 0;

        @Override
        public void onResponse(String response) {
            handleLabelResponse(response);
        }

        @Override
        public void onErrorResponse(RequestError error) {
            // Failures are only logged; listeners get no onAnchorLabelResponse call.
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (error.responseData != null) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }
        }


        public void handleLabelResponse(String response) {
            try {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("jdoe", "AnchorLabelResponse " + response);
                }
                // A missing "code" reads as 0 and a missing or non-array "data" as null. A parse
                // error is caught and logged, and no one is notified.
                JSONObject jsonObject = new JSONObject(response);
                int resultCode = jsonObject.optInt("code");
                JSONArray arrarJson = jsonObject.optJSONArray("data");
                // Passes the raw JSON array to listeners on the main thread, together with the
                // anchor id.
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLabelResponse", resultCode, anchorId, arrarJson);
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("jdoe", "AnchorLabelResponse resultCode is " + resultCode);
                }
            } catch (Exception e) {
                Logger2.error("jdoe", "AnchorLabelResponse Exception:" + e, new Object[0]);
            }

        }
    }

    @Override
    public void requestAnchorLabel(long anchorId) {
        final AnchorTagImpl.AnchorLabelResponse respone = new AnchorTagImpl.AnchorLabelResponse();
        respone.anchorId = anchorId;
        String url = LinkUriProvider.ANCHOR_LABEL_URL;
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put("aid", String.valueOf(anchorId));
        // The same object serves as both the success and the error listener.
        HttpManager.getInstance().submitRequest(url, params, respone, respone);
    }

    private class AnchorLiveLabelResponse implements ErrorListener, ResponseListener<String> {

        @Override
        public void onResponse(String response) {
            handleLiveLabelResponse(response);
        }

        @Override
        public void onErrorResponse(RequestError error) {
            if (error instanceof TimeoutError) {
                Logger2.warn(this, "request time out.");
            }
            if (error.responseData != null) {
                Logger2.warn(this, "request fail. code:%d", error.responseData.statusCode);
            }

            // Unlike the anchor-label path, a failure still notifies listeners, with 0 and an
            // empty AnchorTagInfo.
            ICoreManagerBase.getCore(IHandlerCore.class)
                    .notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", 0, new AnchorTagInfo());
        }

        public void handleLiveLabelResponse(String response) {
            try {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(AnchorTagImpl.TAG, "AnchorLiveLabelResponse " + response);
                }

                AnchorTagInfo anchorTagInfo = new AnchorTagInfo();
                JSONObject jsonObject = new JSONObject(response);
                int resultCode = jsonObject.optInt("code");
                // A non-zero code notifies with uid 0 and empty info and leaves liveLabels
                // unchanged.
                if (resultCode != 0) {
                    ICoreManagerBase.getCore(IHandlerCore.class)
                            .notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", 0L, anchorTagInfo);
                    return;
                }

                JSONObject dataJson = jsonObject.optJSONObject("data");
                long uid = 0L;
                // Missing "data" leaves uid 0 and no tags, yet the reply still counts as a success
                // below.
                if (dataJson != null) {
                    uid = dataJson.optLong("uid");
                    JSONArray tagsJson = dataJson.optJSONArray("tags");
                    if (tagsJson != null) {
                        for (int i = 0; i < tagsJson.length(); i++) {
                            anchorTagInfo.tags.add(tagsJson.optString(i));
                        }
                    }
                }
                // liveLabels is replaced only after a zero code, and in place, so callers holding
                // the list see the new contents.
                liveLabels.clear();
                liveLabels.addAll(anchorTagInfo.tags);
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", uid, anchorTagInfo);
            } catch (Throwable e) {
                // Any throwable, including malformed JSON, ends in the same uid-0, empty-info
                // callback as an error response.
                ICoreManagerBase.getCore(IHandlerCore.class)
                        .notifyClientsInMainThread(IAnchorTagClient.class, "onAnchorLiveLabelResponse", 0, new AnchorTagInfo());
                Logger2.error(AnchorTagImpl.TAG, "AnchorLiveLabelResponse Exception:" + e, new Object[0]);
            }
        }
    }

    @Override
    public void requestAnchorLiveLabel(long uid) {
        // A uid of 0 sends nothing and produces no callback.
        if (uid != 0L) {
            AnchorTagImpl.AnchorLiveLabelResponse responseCallback = new AnchorTagImpl.AnchorLiveLabelResponse();
            // The uid is appended straight onto the end of the base URL.
            String url = LinkUriProvider.ANCHOR_LIVE_LABEL_URL + uid;
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("TAG", "requestLiveLabelData " + url);
            }

            RequestParams params = CommonParamUtil.buildCommonParams();
            HttpManager.getInstance().submitRequest(url, params, responseCallback, responseCallback);
        }
    }

    @Override
    public List<String> getLiveLabels() {
        // Returns the internal list, which later successful live-label replies overwrite.
        return liveLabels;
    }
}
