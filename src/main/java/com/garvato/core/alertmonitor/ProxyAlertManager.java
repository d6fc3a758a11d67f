package com.garvato.core.alertmonitor;

/**
 * Forwards posts, clears and the enable switch to one static manager that all instances share.
 * Each call does nothing until setManager supplies a non-null manager.
 */
public class ProxyAlertManager {
	private static IAlertEventManager manager;

	public static void setManager(IAlertEventManager manager) {
		ProxyAlertManager.manager = manager;
	}

	public void postEvent(AlertEvent event) {
		if (manager != null) {
			manager.addAlertEvent(event);
		}
	}

	public void clearAlerts() {
		if (manager != null) {
			manager.cleanAllAlertEvent();
		}
	}

	public void setEnabled(boolean enabled) {
		if (manager != null) {
			manager.setReportEnable(enabled);
		}
	}
}
