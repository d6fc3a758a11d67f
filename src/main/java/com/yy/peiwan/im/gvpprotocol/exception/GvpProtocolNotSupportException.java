/*
 * Checked exception carrying the GVP protocol string that could not be handled.
 */
package com.yy.peiwan.im.gvpprotocol.exception;

import com.yy.common.util.StringUtils;

/**
 * 不支持的GVP异常
 */
public class GvpProtocolNotSupportException extends Exception {
    
    private String protoString;
    
    public GvpProtocolNotSupportException(String content) {
        // Null or empty content leaves protoString null, so getProtoString can return null.
        if (!StringUtils.isNullOrEmpty(content)) {
            protoString = content;
        }
    }
    
    public String getProtoString() {
        return protoString;
    }
    
    /**
     * Returns "GVP: null protocol string." for null or empty input, otherwise "GVP:" followed by
     * the content and " not support.".
     */
    private static String genDetailMessage(String content) {
        String temp;
        if (StringUtils.isNullOrEmpty(content)) {
            temp = "GVP: null protocol string.";
        } else {
            temp = new StringBuilder().append("GVP:").append(content).append(" not support.").toString();
        }
        return temp;
    }
}
