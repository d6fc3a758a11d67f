/*
 * Response body returned to page script and serialised to JSON. The code defaults to 0, and
 * JavaScriptInterface uses -1 for failures; msg and data default to empty strings.
 */
package com.yy.common.javascript;

import com.yy.common.util.DontProguardClass;

/**
 * h5 调用 native 返回结构
 */
@DontProguardClass
public class ResultData{
    public ResultData() {
    }

    public ResultData(int code) {
        this.code = code;
    }

    /**
     * JSON 序列化
     */
    public int code = 0;

    /**
     * JSON 序列化
     */
    public String msg = "";

    /**
     * JSON 序列化
     */
    public Object data = "";

    @DontProguardClass
    public static class MorningData{
        public String time;
        public String orderId;
        public int sex;
    }

}
