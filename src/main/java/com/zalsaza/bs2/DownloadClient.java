/*
 * Starts downloads of a whole file or of a byte range by filling TaskParams and running a download
 * task created on each call.
 */
package com.zalsaza.bs2;

import com.zalsaza.bs2.task.ProtocalImplyTask;
import com.zalsaza.bs2.task.TaskParams;

public class DownloadClient {

	private ProtocalImplyTask implyTask = null;
	
	protected DownloadClient(AppInfo appInfo, BS2TaskListener taskListener){
		if(implyTask == null){
			implyTask = new ProtocalImplyTask(appInfo,taskListener);
		}
	}
	
	public void downloadFile(String fileName) throws Exception{
		// Same as a range request with both bounds set to -1.
		downloadFileRange(fileName, -1l, -1l);
	}
	
	public void downloadFileRange(String fileName, long rangeBeginPos, long rangeEndPos) throws Exception{
		
		ProtocalImplyTask.DownLoadFileTask downloadFileTask = implyTask.new DownLoadFileTask();
		
		TaskParams params = new TaskParams();
		params.put("fileName", fileName);
		// The bounds are stored as boxed Long values.
		params.put("rangeBeginPos", rangeBeginPos);
		params.put("rangeEndPos", rangeEndPos);
		
		downloadFileTask.execute(params); 
		
	}
	
	
}
