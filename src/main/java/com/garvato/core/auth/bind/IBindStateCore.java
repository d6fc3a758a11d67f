/*
 * Contract for requesting a user's bind state for an app id.
 */
package com.garvato.core.auth.bind;

import com.garvato.core.IBaseCore;

public interface IBindStateCore extends IBaseCore {

    void requestBindState(long uid, int appId);

}
