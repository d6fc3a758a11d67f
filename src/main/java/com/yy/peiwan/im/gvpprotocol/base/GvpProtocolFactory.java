/*
 * Converts between GVP-wrapped message text and Method objects. parseMethod takes the first media
 * entry found by GvpProtocolFilter, decodes it and hands the JSON to the MethodGvpHandler
 * singleton. The create and to*GvpString methods go the other way: they build a versioned envelope
 * around a registered Method and wrap its JSON with GvpProtocolFilter.wrapContent.
 */
package com.yy.peiwan.im.gvpprotocol.base;

import android.support.annotation.Nullable;

import com.yy.common.richtext.media.GvpProtocolFilter;
import com.yy.common.util.FP;
import com.yy.common.util.StringUtils;
import com.yy.mobile.richtext.media.MediaFilter;
import com.yy.peiwan.im.gvpprotocol.handle.MethodGvpHandler;

import java.util.List;

public final class GvpProtocolFactory {

    /**
     * 解析为IM自定义method对象
     */
    @Nullable
    public static final Method parseMethod(String gvpString) {
        List<MediaFilter.MediaInfo> mediaInfos = GvpProtocolFilter.parseMediaInfos(gvpString);
        // Only the first parsed entry is used; null or empty lists and empty content all yield
        // null.
        if (!FP.isEmpty(mediaInfos)) {
            String protoString = mediaInfos.get(0).content;
            if (!StringUtils.isNullOrEmpty(protoString)) {
                protoString = StringUtils.decodeString(protoString);
                return MethodGvpHandler.getInstance().parseMethod(protoString);
            }
        }
        return null;
    }
    
    /**
     * 创建 V1协议对象
     */
    public static final <T extends Params> MethodProtocolV1<Method<T>> createProtocolV1(String methodName, Params params) {
        // Rejects empty names and null params up front; the name must also be registered in
        // MethodRegisterCenter for newMethod to create an instance.
        if (StringUtils.isNullOrEmpty(methodName) || params == null) {
            throw new IllegalArgumentException("methodName or params should not be null");
        }
        MethodProtocolV1<Method<T>> protocol = new MethodProtocolV1<Method<T>>();
        Method method = MethodGvpHandler.getInstance().newMethod(methodName);
        method.setParams(params);
        protocol.payload = method;
        return protocol;
    }
    
    /**
     * 创建 V2协议对象
     */
    public static final <T extends Params> MethodProtocolV2<Method<T>> createProtocolV2(String methodName, Params params) {
        if (StringUtils.isNullOrEmpty(methodName) || params == null) {
            throw new IllegalArgumentException("methodName or params should not be null");
        }
        // Identical to createProtocolV1 except that the envelope sets version 2.
        MethodProtocolV2<Method<T>> protocol = new MethodProtocolV2<Method<T>>();
        Method method = MethodGvpHandler.getInstance().newMethod(methodName);
        method.setParams(params);
        protocol.payload = method;
        return protocol;
    }
    
    
    /**
     * Delegates to the protocol's own toJson, so the whole envelope, not just the Method, is what
     * gets wrapped.
     */
    public static final String toGvpString(GvpProtocol protocol) {
        return GvpProtocolFilter.wrapContent(protocol.toJson());
    }
    
    /**
     * 包装V1协议内容
     */
    public static final String toV1GvpString(String methodName, Params params) {
        return toGvpString(createProtocolV1(methodName, params));
    }
    
    /**
     * 包装V2协议内容
     */
    public static final String toV2GvpString(String methodName, Params params) {
        return toGvpString(createProtocolV2(methodName, params));
    }
}
