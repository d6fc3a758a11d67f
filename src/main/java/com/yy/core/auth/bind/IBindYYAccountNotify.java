/*
 * Callback reporting whether binding an account for a user id succeeded.
 */
package com.yy.core.auth.bind;

/**
 * 绑定帐号结果通知
 */
public interface IBindYYAccountNotify {

    void onBindYYAccountResult(long userId, boolean isSuccess);
}
