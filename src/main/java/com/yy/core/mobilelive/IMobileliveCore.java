/*
 * Reports whether the current session is a mobile live session.
 */
package com.yy.core.mobilelive;

public interface IMobileliveCore {
	
	public boolean isMobileLive();

}
