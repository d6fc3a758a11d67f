/*
 * A plain data holder whose public fields are named like the JSON keys. getName is just another
 * name for the method field.
 */
package com.yy.peiwan.im.gvpprotocol.base;

import com.yy.common.util.DontProguardClass;

/**
 * The payload of a method-GVP message: the method's name and its parameters, written to and read
 * from JSON as {"method": name, "params": {...}}.
 */
@DontProguardClass
public class Method<T extends Params> implements Payload {

    public String method;

    public T params;

    public String getName() {
        return method;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "Method{method=" + method + ", params=" + params + "}";
    }
}
