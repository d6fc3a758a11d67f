/*
 * Declares a core service that receives pass-through push messages as Android Intents.
 */
package com.garvato.core.push;

import android.content.Intent;

import com.garvato.core.IBaseCore;

public interface IPushHandlerCore extends IBaseCore {
    /**
     * 透传推送
     */
    void handlePush(Intent intent);
}
