/*
 * Sends single HTTP requests to storage hosts named from the app's access key, using a connection,
 * request builder and date format inherited from BaseClient. DeleteFileTask issues a DELETE;
 * DownLoadFileTask issues a GET with an optional byte range and follows one 302 redirect on a
 * fresh socket. Each task calls the listener with onStart and onData from doTaskInBackground, then
 * onPostExecute hands the Result to handleResult for onFinish and onResult. Both tasks call the
 * listener without checking it, so they need the two-argument constructor.
 */
package com.zalsaza.bs2.task;

import android.util.Log;

import com.zalsaza.bs2.AppInfo;
import com.zalsaza.bs2.BS2TaskListener;
import com.zalsaza.bs2.BaseClient;
import com.zalsaza.bs2.Result;
import com.zalsaza.bs2.ret.CallRet;
import com.zalsaza.bs2.ret.DownloadRet;
import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.DebugLog;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Calendar;

public class ProtocalImplyTask extends BaseClient {

	private BS2TaskListener listener = null;
	private long lastActivityTime = 0;
	private long timeoutMillis = 100 * 1000;

	public ProtocalImplyTask(AppInfo appInfo) {
		super(appInfo);
	}

	public ProtocalImplyTask(AppInfo appInfo,BS2TaskListener listener) {
		super(appInfo);
		this.listener = listener;
	}

	// Keeps the authorization value out of logged request headers.
	private static String hideSecret(String req, String secret) {
		// An empty secret is returned unchanged because replacing the empty string would insert
		// the marker between every character; for example, secret "abc" turns "Authorization: abc"
		// into "Authorization: <hidden>".
		if (req == null || secret == null || secret.isEmpty()) {
			return req;
		}
		return req.replace(secret, "<hidden>");
	}
	
	public class DeleteFileTask extends GenericTask {

		public DeleteFileTask() {
			taskName = "DeleteFileTask";
			host = appInfo.getAccessKey() + ".storage.example";
		}

		@Override
		protected Result doTaskInBackground(TaskParams... params) {

			lastActivityTime = System.currentTimeMillis();
			listener.onStart();

			TaskParams taskParams = params[0];

			Result result = null;

			try {

				String filename = taskParams.getString("fileName");

				ensureConnected();

				long expire = Calendar.getInstance().getTimeInMillis()/1000;
				String expireStr = String.valueOf(expire);

				httpRequest.reset();
				httpRequest.setFileName(filename);
				httpRequest.setMethod("DELETE");
				httpRequest.setHeader("Host", host);
				httpRequest.setHeader("Date",
						dateFormat.format(Calendar.getInstance().getTime()));
				
				// The header carries the secret key as is, which is why the logged copy is masked.
				String authorization = appInfo.getSecretKey();
				httpRequest.setHeader("Authorization", authorization);
				String req = httpRequest.toString();
				Log.i("StorageTest", "req header:\r\n" + hideSecret(req, authorization));

				socket.getOutputStream().write(req.getBytes());
				HttpResponse httpResponse = new HttpResponse();
				httpResponse.parse(socket.getInputStream());

				// The response is passed on whatever its status code, so a Result of 0 means only
				// that no exception was thrown.
				listener.onData(new  CallRet(httpResponse));
				result = new Result(0);
			} catch (Exception ex) {
				result = new Result(ex);
			} finally {
				// Disconnecting here runs on success and on failure; handleResult disconnects
				// again afterwards.
				disconnect();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Result) result);
		}

		@Override
		protected void handleResult(Result result) {

			disconnect();

			listener.onFinish();

			// Success is reported only through onData; onResult fires just for errors, after
			// onFinish.
			if (result.getErrorCode() != 0) {
				listener.onResult(result);
			}
		}
	}

	public class DownLoadFileTask extends GenericTask {

		public DownLoadFileTask() {
			taskName = "DownLoadFileTask";
			host = appInfo.getAccessKey() + ".storage-dl.example";
		}

		@Override
		protected Result doTaskInBackground(TaskParams... params) {

			lastActivityTime = System.currentTimeMillis();
			listener.onStart();
			
			TaskParams taskParams = params[0];

			Result result = null;

			// Progress goes 0 here, 50 before the redirected request and 100 in handleResult on
			// success.
			listener.onProgress(0);
			
			try {
				String filename = taskParams.getString("fileName");

				long rangeBeginPos = taskParams.getLong("rangeBeginPos");
				long rangeEndPos = taskParams.getLong("rangeEndPos");
				ensureConnected();

				long expire = (Calendar.getInstance().getTimeInMillis()/1000) + 360000;
				String expireStr = String.valueOf(expire);

				httpRequest.reset();
				httpRequest.setFileName(filename);
				httpRequest.setMethod("GET");

				httpRequest.setHeader("Host", host);
				httpRequest.setHeader("Date",
						dateFormat.format(Calendar.getInstance().getTime()));
				
				String authorization = appInfo.getSecretKey();
				httpRequest.setHeader("Authorization", authorization);

				// Equal positions mean no Range header and the whole file; begin 0 and end 1023
				// give "bytes=0-1023".
				if (rangeBeginPos != rangeEndPos) {
					String rangeHead = "bytes=" + String.valueOf(rangeBeginPos);
					rangeHead = rangeHead.concat("-");
					rangeHead = rangeHead.concat(String.valueOf(rangeEndPos));
					httpRequest.setHeader("Range", rangeHead);
				}

				String req = httpRequest.toString();
				DebugLog.logInfoDefault("req header:\r\n" + hideSecret(req, authorization));
				socket.getOutputStream().write(req.getBytes());
				HttpResponse httpResponse = new HttpResponse();
				httpResponse.parse(socket.getInputStream());

				// Any status other than 302 is handed to the listener as the download.
				if (httpResponse.getStatusCode() != 302) {
					listener.onData(new DownloadRet(httpResponse));
					result = new Result(0);
				} else {
					DebugLog.logInfoDefault("302 redirect:");
					DebugLog.logInfoDefault(httpResponse.getHeaders().toString());
					
					String location = httpResponse.getHeader("location");
					if (location.toLowerCase().startsWith("http://")) {
						location = location.substring("http://".length());
					}

					String[] stringArr = location.split("/", 2);
					String redirectHost = stringArr[0];
					String path = stringArr[1];

					// This local host holds the resolved address used only to open the socket on
					// port 80; the Host header below keeps the name.
					InetAddress addr = InetAddress.getByName(redirectHost);
					String host = addr.getHostAddress();

					// Up to three connection attempts; the last failure is rethrown.
					Socket socket = null;
					for (int i = 0; i < 3; ++i) {
						try {
							socket = new Socket(host, 80);
							socket.setKeepAlive(false);
							break;
						} catch (Exception ex) {
							if (i == 2) {
								throw ex;
							}
						}
					}
					
					// Another host gets the request without the Authorization header.
					if (!redirectHost.equalsIgnoreCase(ProtocalImplyTask.this.host)) {
						// On the same host the earlier request is kept, Authorization included,
						// and only the path and Host change.
						httpRequest.reset();
						httpRequest.setMethod("GET");
						httpRequest.setHeader("Date", dateFormat.format(Calendar.getInstance().getTime()));
						if (rangeBeginPos != rangeEndPos) {
							httpRequest.setHeader("Range", "bytes=" + rangeBeginPos + "-" + rangeEndPos);
						}
					}
					httpRequest.setPath(path);
					httpRequest.setHeader("Host", redirectHost);
					req = httpRequest.toString();

					listener.onProgress(50);
					
					DebugLog.logInfoDefault("302 redirect header:\r\n" + hideSecret(req, authorization));
					socket.getOutputStream().write(req.getBytes());

					httpResponse = new HttpResponse();
					httpResponse.parse(socket.getInputStream());
					listener.onData(new DownloadRet(httpResponse));
					result = new Result(0);
				}
			} catch (Exception ex) {
				result = new Result(ex);
			} finally {
				disconnect();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Result) result);
		}

		@Override
		protected void handleResult(Result result) {

			disconnect();
			
			// Errors go to onResult; otherwise progress is completed, and onFinish always comes
			// last here.
			if (result.getErrorCode() != 0) {
				listener.onResult(result);
			} else {
				listener.onProgress(100);
			}
			
			listener.onFinish();
		}


	}

}
