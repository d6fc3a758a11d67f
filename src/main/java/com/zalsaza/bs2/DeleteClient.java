/*
 * Deletes a remote file by handing a one-key params map to a delete task.
 */
package com.zalsaza.bs2;

import com.zalsaza.bs2.task.ProtocalImplyTask;
import com.zalsaza.bs2.task.TaskParams;

public class DeleteClient {

	private ProtocalImplyTask implyTask = null;
	
	protected DeleteClient(AppInfo appInfo, BS2TaskListener taskListener){
		if(implyTask == null){
			implyTask = new ProtocalImplyTask(appInfo,taskListener);
		}
	}
	
	public void deleteFile(String fileName){
		
		// Creates a new inner task instance on each call, bound to the shared outer task.
		ProtocalImplyTask.DeleteFileTask deleteFileTask = implyTask.new DeleteFileTask();
		
		TaskParams params = new TaskParams();
		params.put("fileName", fileName);
		
		deleteFileTask.execute(params);
	}
	
}
