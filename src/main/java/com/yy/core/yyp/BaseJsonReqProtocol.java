/*
 * Gives JSON request protocols their marshall step: the subclass instance is serialized by
 * JsonParser.toJson, pushed as one string into a Pack, and the packed bytes become the packet
 * body.
 */
package com.yy.core.yyp;

import com.yy.core.yyp.base.IEntProtocol;
import com.yy.common.util.json.JsonParser;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;

/**
 * JSON协议请求基类.实现IEntProtocol接口
 */
public abstract class BaseJsonReqProtocol implements IEntProtocol {

    @Override
    public void marshall(ProtocolPacket out) {
        Pack o = new Pack();
        o.pushString(JsonParser.toJson(this));
        out.setBody(o.toBytes());
    }

}
