/*
 * Holds the access key and secret key pair that the clients and task objects receive as
 * credentials.
 */
package com.zalsaza.bs2;

public class AppInfo {
	String accessKey;
	String secretKey;
	public String getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

}
