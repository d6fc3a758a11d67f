/*
 * Carries the metadata of one available update and derives download locations from it. The first
 * CDN entry is used as the host, and the update-info path or the APK path is appended to it. A
 * mutable downloadState tracks silent background download progress, and two flags mark
 * silent-download and forced-update modes.
 */
package com.garvato.core.update;

import android.os.SystemClock;

import java.util.List;
import java.util.Random;

public class NewUpdateInfo {
	private String name;
	private java.util.List<String> cdnList;
	private int ruleId;
	private String md5;
	private String ver;
	private String updateInfo;
	private String link;
	private String note;
	private String apkUrl;

	public enum SilentDownloadState {
		NONE,
		START,
		DOWNLOADING,
		DONE,
		DOWNLOAD_ERROR,
        NETWORK_ERROR
	}

	/**
	 * Public and mutable; it starts at NONE and is printed by toString through name().
	 */
	public SilentDownloadState downloadState = SilentDownloadState.NONE;
	/**
	 * 是否静默下载
	 */
	private boolean silentDownload;

	/** 是否强制更新 */
	private boolean forceUpdate;
	
	public boolean isSilentDownload() {
		return silentDownload;
	}

	public void setSilentDownload(boolean silentDownload) {
		this.silentDownload = silentDownload;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public List<String> getCdnList() {
		return cdnList;
	}
	public void setCdnList(List<String> cdnList) {
		this.cdnList = cdnList;
	}
	
	public int getRuleId() {
		return ruleId;
	}
	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}
	
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	
	public String getUpdateInfo() {
		return updateInfo;
	}
	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
	
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	// //////////////////////////////////////////////////////
	// Convenient helper method
	//
	public String getCdnHost() {
		// Only the first CDN entry is ever used; this returns null when the list is null or empty,
		// which makes both URL helpers below return null.
		return ((cdnList != null) && (cdnList.size() > 0)) ? cdnList.get(0) : null;
	}

	public static int nextRandomId() {
		// Seeds a fresh Random from uptime, so two calls within the same millisecond yield the
		// same id.
		return (Math.abs(new Random(android.os.SystemClock.uptimeMillis()).nextInt()));
	}

	public String getUpdateInfoUrl() {
		String cdnHost = getCdnHost();
		// Host and path are joined with no separator, so updateInfo must start with a slash; for
		// example, host h and path /i.json give the http-scheme URL ending in h/i.json.
		return ((getUpdateInfo() != null) && (cdnHost != null)) ? "http://" + cdnHost + getUpdateInfo() : null;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getApkDownloadUrl() {
		String cdnHost = getCdnHost();
		// Also returns null when updateInfo is missing, even though only apkUrl is appended to the
		// host.
		return ((getUpdateInfo() != null) && (cdnHost != null) && (apkUrl != null)) ? "http://" + cdnHost + apkUrl : null;
	}

	@Override
	public String toString() {
		return "NewUpdateInfo{n='" + name + "', cdnList=" + cdnList + ", ruleId=" + ruleId + ", md5='" + md5 + "', ver='" + ver + "', updateInfo='" + updateInfo + "', link='" + link
				+ "', note='" + note + "', apkUrl='" + apkUrl + "', isSilentDownload='" + silentDownload
				+ "', downloadState='" + downloadState.name() + "'}";
	}
}
