/*
 * States an update check, download or install can end in or pass through.
 */
package com.garvato.core.update;

public enum UpdateResult {
	Updating,
	Error,
	Recent,
	NetworkError,
	NeedDownload,
	Downloading,
	DownloadError,
	DownloadSuccess,
	Ready,
	InstallError,
	SilentDownload,
	SilentInstall,
	NeedInstall
}
