/*
 * Holds a download URL, zone and file URL. Nothing here fills them from a response, and only
 * fileUrl has a public setter.
 */
package com.zalsaza.bs2.ret;

public class OnceRet extends CallRet {
	String downloadUrl; 
	String zone;
	String fileUrl;
	public String getDownloadUrl() {
		return downloadUrl;
	}

	protected void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getZone() {
		return zone;
	}

	protected void setZone(String zone) {
		this.zone = zone;
	}

	public String getFileUrl() {
		return fileUrl;
	}
	
	public void setFileUrl(String url) {
		fileUrl = url;
	}	
}
