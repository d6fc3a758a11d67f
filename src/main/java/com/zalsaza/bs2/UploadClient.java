/*
 * Starts single-shot uploads from a byte array and multipart uploads from a file path. Each method
 * packs its arguments into TaskParams and runs a task created on that call.
 */
package com.zalsaza.bs2;

import com.zalsaza.bs2.task.TaskParams;
import com.zalsaza.bs2.task.UploadImplyTask;

public class UploadClient {

	private UploadImplyTask implyTask = null;
	
	protected UploadClient(AppInfo appInfo, BS2TaskListener taskListener){
		if(implyTask == null){
			implyTask = new UploadImplyTask(appInfo, taskListener);
		}
	}
	
	public void uploadFile(byte[] binaryData, String fileName, String mime, int expireDay) throws Exception{
		
		// Each call builds a fresh inner task from the shared outer UploadImplyTask.
		UploadImplyTask.UploadFileTask uploadFileTask = implyTask.new UploadFileTask();
		
		TaskParams params = new TaskParams();
		params.put("binaryData", binaryData);
		params.put("mime", mime);
		params.put("fileName", fileName);
		params.put("expireDay", expireDay);
		
		uploadFileTask.execute(params);
		
	}
	
	public void uploadMultiPartFile(String path, int bufferSize, String fileName, String mime, int expireDay) throws Exception{
		UploadImplyTask.MuiltUploadFileTask muiltUploadFileTask = implyTask.new MuiltUploadFileTask();
		
		TaskParams params = new TaskParams();
		params.put("path", path);
		params.put("fileName", fileName);
		params.put("mime", mime);
		// This key is all lowercase, buffersize, unlike the camel-case keys used elsewhere.
		params.put("buffersize", bufferSize);
		
		muiltUploadFileTask.execute(params);
	}
}
