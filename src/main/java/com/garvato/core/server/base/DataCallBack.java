/*
 * Receives a request's outcome as either a typed entity or a Throwable.
 */
package com.garvato.core.server.base;

/**
 * 描述：网络请求返回统一回调接口
 */
public interface DataCallBack<T> {

    void onSuccess(T entity);

    void onFailure(Throwable t);
}
