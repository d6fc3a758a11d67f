/*
 * Starts a bind-state query whose answer arrives through IBindStateNotify.
 */
package com.yy.core.auth.bind;

/**
 * 绑定core
 */
public interface IBindStateCore {
    void requestBindState(long uid, int appId);
}
