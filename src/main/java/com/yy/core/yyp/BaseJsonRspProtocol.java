/*
 * Base for JSON response protocols: unmarshall pops one string from the packet body into json and,
 * when the entity type is known, parses it into entity. The type comes from the subclass's generic
 * superclass, read once in the constructor.
 */
package com.yy.core.yyp;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.common.util.json.JsonParser;
import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JSON协议响应基类，实现IEntProtocol
 */
public abstract class BaseJsonRspProtocol<T extends BaseEntity> implements IEntProtocol {

    public String json; //存入json对象
    public T      entity; //实体对象

    private Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public BaseJsonRspProtocol() {
        // Yields the entity class only for a subclass that extends this with a concrete type
        // argument, as in FooRsp extends BaseJsonRspProtocol<FooEntity>; a raw subclass leaves
        // entityClass null and entity is then never filled.
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            if (params != null && params.length > 0) {
                entityClass = (Class) params[0]; //获取第一个参数(范型)
            }
        }
    }

    @Override
    public void unmarshall(ProtocolPacket packet) {
        Unpack o = new Unpack(packet.getBody());
        json = o.popString(); //获取json对象
        if (entityClass != null) {
            //解释成为实体类对象
            entity = JsonParser.fromJson(json, entityClass);
        }
    }

    @Override
    public String toString() {
        return "{" + "json='" + json + '\'' + '}';
    }
}
