/*
 * Abstract base for incoming JSON responses. It holds the envelope fields, keeps the business
 * payload as a raw JSON string in data, and leaves producing the typed T to subclasses through
 * getData.
 */
package com.yy.core.ent.peiwan;

public abstract class PwJSONResponse<T> implements IPwRspProtocol<T> {

    public long uri;//协议号
    /**
     * Declared as a String here, while the request envelope uses a long seq.
     */
    public String seq; //序号
    public long ts;//服务器响应时间戳
    public int result; //结果
    public String reason; //错误原因
    public boolean encrypted;//是否加密
    public String data; //业务 Json格式.
    public String extjson;

    public PwJSONResponse(long uri) {
        this.uri = uri;
    }

    @Override
    public long getUri() {
        return uri;
    }

    public abstract T getData();
}
