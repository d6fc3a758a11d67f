/*
 * Builds an outgoing JSON request envelope. The constructor fills in the uri, the source tag, the
 * client timestamp and the device id. setParams serializes the business parameters into a JSON
 * string, and toString renders the whole envelope for logging.
 */
package com.yy.core.ent.peiwan;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.json.JsonUtils;

public class PwJSONRequest<T> implements IPwReqProtocol<T> {

    public long uri; //协议号码
    public long seq;//序号
    public long ts;// 客户端请求的时间戳
    public String from;// 数据来源
    public String mac;
    public String ip;// 客户端IP
    public int encrypted;
    // 业务协议Json格式
    public String params;
    public String extjson;
    public String md5;

    /**
     * seq, ip, md5 and extjson are not set here, so they stay 0 or null until a caller assigns
     * them.
     */
    public PwJSONRequest(long uri) {
        this.uri = uri;
        this.from = "android";
        // Milliseconds since the epoch, captured when the object is constructed.
        this.ts = System.currentTimeMillis();
        // The mac field is filled with the device id that HiidoSDK reports for the application
        // context.
        this.mac = HiidoSDK.instance().getDeviceId(AppContextHolder.getInstance().getAppContext());
        this.encrypted = 0;
    }

    @Override
    public long getUri() {
        return uri;
    }

    @Override
    public void setParams(T requestParams) {
        // Each call overwrites params with the JSON of the newest argument.
        this.params = JsonUtils.toJson(requestParams);
    }

    @Override
    public String toString() {
        // seq, ts and encrypted are always printed. The remaining fields appear only when they are
        // non-null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("uri=" + uri);
        buffer.append("  seq=" + seq);
        if (from != null) {
            buffer.append("  from=" + from);
        }
        if(ip != null) {
            buffer.append("  ip=" + ip);
        }

        if(mac != null) {
            buffer.append("  mac=" + mac);
        }
        buffer.append("  ts =" + ts);

        if(md5 != null) {
            buffer.append("  md5=" + md5);
        }

        buffer.append("  encrypted=" + encrypted);

        if(params != null) {
            buffer.append("  params = "+params);
        }

        if(extjson != null) {
            buffer.append("  extjson=" + extjson);
        }

        return buffer.toString();
    }
}
