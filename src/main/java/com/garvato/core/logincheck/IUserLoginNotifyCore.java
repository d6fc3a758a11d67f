/*
 * Contract for requesting the daily login notification and showing it in a context.
 */
package com.garvato.core.logincheck;

import android.content.Context;

import com.garvato.core.IBaseCore;

public interface IUserLoginNotifyCore extends IBaseCore {
	void showLoginNotify(Context context);
	void requestLoginNotify();
}
