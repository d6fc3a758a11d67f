/*
 * Contract for asking the server for the user's login-day data.
 */
package com.garvato.core.logincheck;

import com.garvato.core.IBaseCore;

public interface ILoginDayCore extends IBaseCore {
	void requestLoginDay();
}
