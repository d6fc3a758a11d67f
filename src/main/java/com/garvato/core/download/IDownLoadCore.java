package com.garvato.core.download;

import com.garvato.core.IBaseCore;

/**
 * 文件下载接口
 */
public interface IDownLoadCore extends IBaseCore{

	
	/**
	 * 加入下载队列
	 */
	public void addToDownloadQueue(DownLoadFileInfo fileInfo, int postion);
}
