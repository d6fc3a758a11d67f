/*
 * Lazily created singleton that registers itself with NotificationCenter on construction.
 * isMobileLive always returns false.
 */
package com.yy.core.mobilelive;

import com.yy.common.notification.NotificationCenter;

public class MobileliveCore implements IMobileliveCore{
	
	private static IMobileliveCore instance = null;
	
	public static IMobileliveCore getInstance(){
		if(instance == null)
			instance = new MobileliveCore();
		return instance;
	}
	
	private MobileliveCore(){
		// Registration happens once, when getInstance first builds the instance.
		NotificationCenter.INSTANCE.addObserver(this);
	}

	@Override
	public boolean isMobileLive() {		
		return false;
	}

}
