/*
 * Stores one typed parameter object for an API entry and exposes it through IRestApiEx's untyped
 * getter and setter, which cast to and from T.
 */
package com.yy.mobile.ui.utils.rest.base;

public abstract class AbsRestApi<T extends IRestParam> extends IRestApiEx {

    private T param;

    @Override public Object getParamObject() {
        return getParam();
    }

    @Override public void setParamObject(Object object) {
        // Unchecked cast: a value of the wrong type is not rejected here, and fails later where
        // the result of getParam is used as T.
        setParam((T) object);
    }

    public void setParam(T param) {
        this.param = param;
    }

    public T getParam() {
        return param;
    }
}
