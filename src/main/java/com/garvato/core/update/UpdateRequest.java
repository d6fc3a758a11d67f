/*
 * Kinds of update actions that callers pass to the update core.
 */
package com.garvato.core.update;

public enum UpdateRequest {
	ManualCheck,
	Check,
	RemindLater,
	Download,
	Install,
	SilentDownload,
	SilentInstall
}
