/*
 * Static factories for upload, download and delete clients. Each call builds a new client with its
 * own task object bound to the given credentials and listener.
 */
package com.zalsaza.bs2;

public class Bs2Client{

	
    public static UploadClient newUploadClient(AppInfo appInfo, BS2TaskListener taskListener){
    	return new UploadClient(appInfo, taskListener);
    }
    
    public static DownloadClient newDownloadClient(AppInfo appInfo, BS2TaskListener taskListener){
    	return new DownloadClient(appInfo, taskListener);
    }
    
    public static DeleteClient newDeleteClient(AppInfo appInfo, BS2TaskListener taskListener){
    	return new DeleteClient(appInfo, taskListener);
    }
    
}
