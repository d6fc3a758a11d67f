/*
 * Keeps a first-in, first-out queue of file downloads and runs them one at a time through
 * HttpManager, writing each file into a cache download directory. addToDownloadQueue appends an
 * entry and starts work only when the queue goes from empty to one entry. Each success or error
 * callback removes the head entry and calls startNextDownload, so the chain runs until the queue
 * is empty. A successful file is also offered to an ACTION_VIEW intent. IDownLoadClient clients
 * get notification info per file, progress updates, and a result once the queue is empty.
 */
package com.garvato.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.StoragePaths;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载
 */
public class DownLoadCoreImpl extends AbstractBaseCore implements IDownLoadCore {
	/**
	 * Read once when the object is built; openFile skips the activity when it is null, but the
	 * toasts use it as is.
	 */
	private Context context = AppConfig.getInstance().getAppContext();
	static String DOWNLOAD_DIR_NAME = "download";
	File downloadDir;
	protected List<DownLoadFileInfo> downloadQueue;

	/**
	 * Advances the queue before anything else, so a missing type or a failed intent still lets the
	 * next download start. NEW_TASK is needed because an application context, not an Activity,
	 * starts the viewer.
	 */
	private void openFile(File f, String type) {
		startNextDownload();
		if (StringUtils2.isNullOrEmpty(type)) {
			return;
		}
		Intent toopen = null;
		try {
			Logger2.info(this, "[DownLoad].[Open File].name=" + f.getName());
			toopen = new Intent(Intent.ACTION_VIEW);
			toopen.setDataAndType(Uri.fromFile(f), type);
			toopen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (context != null) {
				context.startActivity(toopen);
			}
		} catch (Throwable thr) {
			Logger2.error(this, "[DownLoad].[open fail].fileName=" + f.getAbsolutePath());
		}
	}

	@Override
	public void addToDownloadQueue(DownLoadFileInfo info, int position) {
		if (info == null) {
			Logger2.info(this, "[download].[file info is null]");
			return;
		}
		if (StringUtils2.isNullOrEmpty(info.downLoadUrl)) {
			Logger2.info(this, "[download].[download url is null]");
			return;
		}

		if (downloadQueue == null) {
			downloadQueue = new ArrayList<DownLoadFileInfo>();
		}

		// Only -1 really enqueues; any other position skips the add, still shows the added toast
		// and starts nothing. The duplicate check goes through DownLoadFileInfo.equals (url, name,
		// storage name).
		if (position == -1) {
			if (downloadQueue.contains(info)) {
				Toast.makeText(context, "文件正在下载", Toast.LENGTH_SHORT).show();
				return;
			}
			downloadQueue.add(info);
		}
		Toast.makeText(context, "成功加入下载队列", Toast.LENGTH_SHORT).show();
		// Size 1 right after an add means the queue was empty and idle. Example: A is running and
		// B is added, so the size is 2 and nothing starts. When A ends, index 0 is removed and
		// startNextDownload picks B.
		if (position == -1 && downloadQueue.size() == 1) {
			initDownloadDir("yymelon" + File.separator + DOWNLOAD_DIR_NAME);
			startNextDownload();
		}
	}

	public void startNextDownload() {
		if (downloadQueue != null && downloadQueue.size() > 0) {
			final DownLoadFileInfo info = downloadQueue.get(0);
			// An empty storageName gives a file named by the current millisecond count. Any old
			// file with the chosen name is deleted first.
			final File localFile = new File(downloadDir, StringUtils2.isNullOrEmpty(info.storageName) ? String.valueOf(System.currentTimeMillis()) : info.storageName);
			if (localFile != null) {
				if (localFile.exists()) {
					localFile.delete();
				}
				Logger2.info(this, "[DownLoad].[start download file].url=" + info.downLoadUrl);
				// The count passed is how many entries still wait after this one.
				notifyClients(IDownLoadClient.class, "setNotificationInfo", info, downloadQueue.size() - 1);
				HttpManager.getInstance().submitDownloadRequest(info.downLoadUrl, localFile.getAbsolutePath(), new ResponseListener<String>() {
					@Override
					public void onResponse(String response) {
						Logger2.info(this, "[Download].[success].response = " + response);
						// Index 0 is still the finished entry because only the head is ever in
						// flight.
						downloadQueue.remove(0);
						openFile(localFile, info.fileType);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(RequestError error) {
						Logger2.info(this, "[Download].error = " + (error == null ? "null" : error.getMessage()));
						downloadQueue.remove(0);
						startNextDownload();
					}

				}, new ProgressListener() {

					@Override
					public void onProgress(ProgressInfo progress) {
						notifyClients(IDownLoadClient.class, "onDownLoadProgress", progress.getProgress(), progress.getTotal());
					}

				}, false);
			}
		} else {
			// The empty-queue branch ends the chain, so clients get DownloadSuccess here however
			// the last entry ended.
			Logger2.info(this, "[download].[file list is null]");
			notifyClients(IDownLoadClient.class, "onDownLoadResult", DownLoadResult.DownloadSuccess);
		}
	}

	/**
	 * Only the first call resolves the directory. If mkdirs fails it falls back to the app files
	 * directory. If the cache lookup gives null it falls back to the relative path. If an
	 * exception leaves the field null, new File(null, name) resolves the name alone.
	 */
	private void initDownloadDir(String dirName) {
		try {
			if (downloadDir == null) {
				downloadDir = StoragePaths.getCacheDir(context, dirName);
				if (downloadDir != null) {
					if (!downloadDir.exists() && !downloadDir.mkdirs()) {
						Logger2.error(this, "Can't create update dir " + downloadDir);
						downloadDir = context.getFilesDir();
					}
				} else {
					downloadDir = new File(dirName);
					downloadDir.mkdirs();
				}
			}
		} catch (Exception e) {
			Logger2.info(this, "setDownLoadDir error = " + e.getMessage());
		}
	}
}
