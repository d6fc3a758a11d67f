/*
 * Two callbacks without arguments: one to open phone binding, one after it succeeds.
 */
package com.garvato.core.auth;

import com.garvato.core.ICoreClient;

/**
 * Told after a login that the user should bind a phone number.
 */
public interface BindPhoneAfterLoginClient extends ICoreClient {

    void onNavToBindPhone();

    void onBindPhoneSuccess();
}
