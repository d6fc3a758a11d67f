/*
 * Uploads a file to cloud storage over a raw socket, either as one PUT of an in-memory byte array
 * (UploadFileTask) or as a resumable multipart upload read from disk (MuiltUploadFileTask). Every
 * request method here rebuilds the shared httpRequest, writes it to the inherited socket and
 * parses one HttpResponse from the same socket, so calls must be strictly sequential. The
 * multipart flow must run in order: set objectPath, then InitMultipartUpload (or restore state
 * from a last-part query), then uploadPart repeatedly, then completeUpload. Progress, data and
 * results reach the caller only through the BS2TaskListener.
 */
package com.zalsaza.bs2.task;

import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.bs2.AppInfo;
import com.zalsaza.bs2.BS2TaskListener;
import com.zalsaza.bs2.BaseClient;
import com.zalsaza.bs2.ret.CallRet;
import com.zalsaza.bs2.ret.MulInitRet;
import com.zalsaza.bs2.ret.OnceRet;
import com.zalsaza.bs2.ret.QueryFileLastPartRet;
import com.zalsaza.bs2.ret.QueryFileUploadStatusRet;
import com.zalsaza.bs2.ret.QueryPartRet;
import com.zalsaza.bs2.util.HttpResponse;
import com.zalsaza.bs2.util.log.DebugLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * 上传类文件任务
 */
public class UploadImplyTask extends BaseClient {
	/**
	 * Number of the next part to send. InitMultipartUpload sets it to 0, each 200 reply from
	 * uploadPart raises it by one, and completeUpload sends it as the part count.
	 */
	private long partNumber;
	private String objectPath;
	private String contentType;
	private String initialHost = null;
	private BS2TaskListener listener = null;
    /**
     * Shared by both tasks for isTimeout. It is set when a task starts, and the multipart task
     * resets it after every successful part, so there it measures time since the last successful
     * part.
     */
    private long startTimeMillis = 0;
    /**
     * 200 * 1000 = 200000 ms, so isTimeout reports true once more than 200 seconds have passed
     * since startTimeMillis.
     */
    private long timeoutMillis = 200 * 1000;
	
	/**
	 * Holds the upload id and host from InitMultipartUpload. On resume, its upload id and zone are
	 * overwritten from the last-part query; uploadPart, completeUpload and queryPartInfo all read
	 * from it.
	 */
	MulInitRet mulInitRet = new MulInitRet();

    /**
     * @param appInfo    云存储基本配置信息
     * @param listener  任务回调监听
     */
	public UploadImplyTask(AppInfo appInfo, BS2TaskListener listener) {
		super(appInfo);
		// The upload host is built from the access key; InitMultipartUpload may replace it later
		// with a host named by the server.
		host = this.appInfo.getAccessKey() + ".bs2ul.storage.example";
		initialHost = host;
		this.listener = listener;
	}
	
	public long getPartNumber(){
		return partNumber;
	}

	public void setPartNumber(long partNumber){
		this.partNumber = partNumber;
	}
	
	public String getObjectPath(){
		return objectPath;
	}

	public void setObjectPath(String objectPath){
		this.objectPath = objectPath;
	}

	public String getContentType(){
		return contentType;
	}

	public void setContentType(String contentType){
		this.contentType = contentType;
	}

    // Keeps the Authorization value out of the logs
    private static String maskAuthorization(String header) {
        // Replaces everything from "Authorization:" up to the line break. For example,
        // "Authorization: abc\r\nHost: h" becomes "Authorization: ***\r\nHost: h", and the other
        // headers stay readable.
        return header.replaceAll("Authorization:[^\r\n]*", "Authorization: ***");
    }

    /**
     * 初始化分块上传
     * @param objectPath  文件的URI
     * @param contentType 文件对应的content type
     * @return 分块上传内部使用标识
     * @throws Exception
     */
	public MulInitRet InitMultipartUpload(String objectPath, String contentType) throws Exception {
		String ts = String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);
		// httpRequest is shared by every request method, so it must be reset before each build, or
		// headers and params from the previous call would carry over.
		httpRequest.reset();
		httpRequest.setPath(objectPath);
		httpRequest.setMethod("POST");
		// An empty "uploads" query parameter marks this POST as the start of a multipart upload,
		// not as a plain object write.
		httpRequest.addParam("uploads", "");
		httpRequest.addHeader("Host", host);
		httpRequest.addHeader("Date", dateFormat.format(Calendar.getInstance().getTime()));
		httpRequest.addHeader("Authorization",this.appInfo.getSecretKey());

		// The Content-Type header is left out only when contentType is exactly the empty string.
		if (!"".equals(contentType)) {
			httpRequest.addHeader("Content-Type", contentType);
		}
		
		String reqData = httpRequest.toString();
		DebugLog.logInfoDefault("req header:\r\n" + maskAuthorization(reqData));
		DebugLog.logInfoDefault("req ip :\r\n" + lastIp);
        long t2 = System.currentTimeMillis();
		socket.getOutputStream().write(reqData.getBytes());
        long t3 = System.currentTimeMillis();
        DebugLog.logInfoDefault("multipartUploadTime:init"+(t3-t2));
		HttpResponse response = new HttpResponse();
		// The reply is read from the same socket before anything else is sent, which keeps request
		// and response in step on the single connection.
		response.parse(socket.getInputStream());
		mulInitRet.parseResponse(response);
		// Part numbering restarts at 0 for every new upload id.
		partNumber = 0;
		// If the server names a different host for this upload, the task switches to it, clears
		// lastIp and reconnects, so later part requests go over a socket to that host.
		if(mulInitRet.getHost()!=null && host.compareTo(mulInitRet.getHost()) != 0){
			host = mulInitRet.getHost();
			lastIp="";
			connect();
		}
		
		return mulInitRet;
	}

    /**
     * 上传指定分块
     * @param buf    文件内容数据(bytes)
     * @param bufLen 文件内容数据长度
     * @return 分块上传结果
     * @throws Exception
     */
	public CallRet uploadPart(byte[]buf,int bufLen) throws Exception {

        String ts = String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);
        httpRequest.reset();
        // This uses the objectPath field, not the argument passed to InitMultipartUpload, so
        // setObjectPath must be called before uploading parts.
        httpRequest.setPath(objectPath);
        httpRequest.setMethod("PUT");
		httpRequest.addParam("partnumber", String.valueOf(partNumber));
        httpRequest.addParam("uploadid", mulInitRet.getUploadId());
		
        // Parts go to the host recorded in mulInitRet, not to the host field.
        httpRequest.addHeader("Host", mulInitRet.getHost());
        httpRequest.addHeader("Date", dateFormat.format(Calendar.getInstance().getTime()));
        httpRequest.addHeader("Content-Length", String.valueOf(bufLen));
		httpRequest.addHeader("Authorization",this.appInfo.getSecretKey());

		String reqData = httpRequest.toString();
		DebugLog.logInfoDefault("req header:\r\n" + maskAuthorization(reqData));
		DebugLog.logInfoDefault("req ip :\r\n" + lastIp);
        long d1 = System.currentTimeMillis();
		socket.getOutputStream().write(reqData.getBytes());
		// Only the first bufLen bytes of buf are sent, matching Content-Length, so a short final
		// read uploads correctly from a full-size buffer.
		socket.getOutputStream().write(buf, 0, bufLen);
        long d2 = System.currentTimeMillis();
        DebugLog.logInfoDefault("multipartUploadTime:part d2-d1:"+(d2-d1));
		HttpResponse response = new HttpResponse();
		response.parse(socket.getInputStream());
        // The counter moves forward only on status 200. On any other status the caller can resend
        // the same part number, or correct it through queryPartInfo.
        if (response.getStatusCode() == 200) {
            partNumber++;
        }
       return new CallRet(response);
    }

    /**
     * 分块上传完毕
     * @param contentType 文件的content type
     * @return 分块上传结果
     * @throws Exception
     */
    public CallRet completeUploadWithType(String contentType) throws Exception{
        setContentType(contentType);
        return completeUpload();
    }

    /**
     * 分块上传完毕
     * @return 分块上传结果
     * @throws Exception
     */
	public CallRet completeUpload() throws Exception{
		String ts = String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);
		// With three parts sent (numbers 0, 1, 2), partNumber is 3 and the body is
		// {"partcount":3}, which is 16 characters long.
		String jsonStr = "{ " + "\"partcount\":" + partNumber + "}";
		httpRequest.reset();
		httpRequest.setPath(objectPath);
		httpRequest.setMethod("POST");
		httpRequest.addParam("uploadid", mulInitRet.getUploadId());
		
		httpRequest.addHeader("Host", mulInitRet.getHost());
		httpRequest.addHeader("Date", dateFormat.format(Calendar.getInstance().getTime()));
		httpRequest.addHeader("Authorization", appInfo.getSecretKey());

		if (!"".equals(contentType)) {
			httpRequest.addHeader("Content-Type", contentType);
		}
		// The body is pure ASCII, so its String length equals its byte count and can serve as
		// Content-Length.
		httpRequest.addHeader("Content-Length", String.valueOf(jsonStr.length()));
		
		String reqData = httpRequest.toString();
		DebugLog.logInfoDefault("req header:\r\n" + maskAuthorization(reqData));
		socket.getOutputStream().write(reqData.getBytes());
		socket.getOutputStream().write(jsonStr.getBytes());
		
		HttpResponse response = new HttpResponse();
		response.parse(socket.getInputStream());
		return new CallRet(response);
	}

    /**
     * 查询分块信息
     * @return 查询结果
     * @throws Exception
     */
	public QueryPartRet queryPartInfo() throws Exception{
		String ts = String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);
		httpRequest.reset();
		httpRequest.setPath(objectPath);
		httpRequest.setMethod("GET");
		// A GET with getlastpart and the current upload id asks the upload host how far this
		// upload got; the multipart task uses the reply to reset partNumber after a failed part.
		httpRequest.addParam("getlastpart", "");
		httpRequest.addParam("uploadid", mulInitRet.getUploadId());
		
		httpRequest.addHeader("Host", mulInitRet.getHost());
		httpRequest.addHeader("Date", dateFormat.format(Calendar.getInstance().getTime()));
		httpRequest.addHeader("Authorization", appInfo.getSecretKey());

		String reqData = httpRequest.toString();
		DebugLog.logInfoDefault("req header:\r\n" + maskAuthorization(reqData));
		socket.getOutputStream().write(reqData.getBytes());
		
		HttpResponse response = new HttpResponse();
		response.parse(socket.getInputStream());
		return new QueryPartRet(response);
	}

    /**
     * 查询文件上传状态
     * @return 查询结果
     * @throws Exception
     */
    public QueryFileUploadStatusRet queryFileUploadStatus() throws Exception{
        String ts = String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);
        httpRequest.reset();
        httpRequest.setPath(objectPath);
        httpRequest.setMethod("GET");
        httpRequest.addParam("fileinformation", "");

        // The status query uses a host built from the access key that differs from the upload
        // host, but it is still written to the currently open socket.
        httpRequest.addHeader("Host", this.appInfo.getAccessKey() + ".bs2dl.storage.example");
        httpRequest.addHeader("Date", dateFormat.format(Calendar.getInstance().getTime()));
        httpRequest.addHeader("Authorization", appInfo.getSecretKey());

        String reqData = httpRequest.toString();
        DebugLog.logInfo("queryFileUploadStatus","req header:\r\n" + maskAuthorization(reqData));
        socket.getOutputStream().write(reqData.getBytes());

        HttpResponse response = new HttpResponse();
        response.parse(socket.getInputStream());
        return new QueryFileUploadStatusRet(response);
    }


    /**
     * 查询文件已上传的最后一块
     */
    public QueryFileLastPartRet queryFileLastPart(QueryFileUploadStatusRet statusRet) throws Exception{
        String ts = String.valueOf(Calendar.getInstance().getTimeInMillis()/1000);
        httpRequest.reset();
        // The statusRet argument is not read. The request is identified only by objectPath and a
        // Host header built from the access key.
        httpRequest.setPath(objectPath);
        httpRequest.setMethod("GET");
        httpRequest.addParam("getlastpart", "");

        httpRequest.addHeader("Host", this.appInfo.getAccessKey() + ".bs2.storage.example");
        httpRequest.addHeader("Date", dateFormat.format(Calendar.getInstance().getTime()));
        httpRequest.addHeader("Authorization", appInfo.getSecretKey());

        String reqData = httpRequest.toString();
        DebugLog.logInfo("queryFileLastPart","req header:\r\n" + maskAuthorization(reqData));
        socket.getOutputStream().write(reqData.getBytes());

        HttpResponse response = new HttpResponse();
        response.parse(socket.getInputStream());
        return new QueryFileLastPartRet(response);
    }

    /**
     * 上传文件任务
     */
	public class UploadFileTask extends GenericTask {
        /**
         * 16 * 1024 * 1024 = 16777216 bytes; larger arrays are rejected before any connection is
         * made.
         */
        private final int maxFileSize =16*1024*1024;

        public UploadFileTask() {
			super.taskName = "UploadFileTask";
			// Sets host back to the access-key upload host, because InitMultipartUpload may have
			// switched it to another server.
			host = UploadImplyTask.this.appInfo.getAccessKey() + ".bs2ul.storage.example";
		}

		@Override
		protected void onPostExecute(Object o) {
			handleResult((com.zalsaza.bs2.Result) o);
		}

		@Override
		protected com.zalsaza.bs2.Result doTaskInBackground(final TaskParams... params) {

			// The timeout checked in handleResult covers the whole single upload, counted from
			// this point.
			startTimeMillis = System.currentTimeMillis();
			listener.onStart();
			TaskParams para = params[0];
			listener.onProgress(0);
			try {
                byte[] file = para.getBytes("binaryData");
                // A missing byte array yields 40103 and an oversized one yields 40104. Both return
                // before ensureConnected, but the finally block still calls disconnect.
                if (file == null) {
                    return new com.zalsaza.bs2.Result(40103);
                }
                if (file.length > maxFileSize ) {
                    return new com.zalsaza.bs2.Result(40104);
                }
                int dataLen = file.length;
				String contentType= para.getString("mime");
                String objectPath= para.getString("fileName");
                int days = para.getInt("expireDay");

                // The socket must be open before the request is written; the finally block closes
                // it again whatever the outcome.
                ensureConnected();

				String ts = String.valueOf(Calendar.getInstance()
						.getTimeInMillis() / 1000);
				httpRequest.reset();
				// Without a file name, no path is set on the freshly reset request.
				if (!TextUtils.isEmpty(objectPath)) {
					httpRequest.setPath(objectPath);
				}
				
				httpRequest.setMethod("PUT");
				httpRequest.addHeader("Host", host);
				httpRequest.addHeader("Date", dateFormat.format(Calendar
						.getInstance().getTime()));

                httpRequest.addHeader("Authorization", UploadImplyTask.this.appInfo.getSecretKey());

				if (!"".equals(contentType)) {
					httpRequest.addHeader("Content-Type", contentType);
				}
                httpRequest.addHeader("Content-Length", String.valueOf(file.length));

                // Only a positive day count adds an expiry header. For example, expireDay 7 puts
                // the current time plus 7 days into x-bs2-expiry-date, formatted with the same
                // dateFormat as the Date header.
                if(days > 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE,days);
                    httpRequest.addHeader("x-bs2-expiry-date", dateFormat.format(cal.getTime()));
	             }
				
				String reqData = httpRequest.toString();
				// Progress jumps to 50 once the request is built, before any bytes are sent; 100
				// is reported only from handleResult on success.
				listener.onProgress(50);
				Log.i("BS2Test", "req header:\r\n" + maskAuthorization(reqData));
				socket.getOutputStream().write(reqData.getBytes());
				socket.getOutputStream().write(file, 0, dataLen);

				HttpResponse response = new HttpResponse();
				response.parse(socket.getInputStream());
				OnceRet ret = new OnceRet();
				ret.parseResponse(response);
                // The etag header of the reply is stored as the file URL in the OnceRet passed to
                // onData.
                ret.setFileUrl(response.getHeader("etag"));
				listener.onData(ret);

			} catch (Exception e) {
				return new com.zalsaza.bs2.Result(e);
			}finally {
                // Runs on every path, including the early returns, so the single-shot task never
                // leaves its socket open.
                disconnect();

            }
			return new com.zalsaza.bs2.Result(0);
		}


        @Override
        protected void handleResult(com.zalsaza.bs2.Result code) {
            // disconnect runs again here after the finally block in doTaskInBackground, and
            // onFinish always comes before any result or progress callback.
            disconnect();
            listener.onFinish();
            // The timeout is checked separately from the result code. A success that took more
            // than 200 seconds delivers 40108 through onResult and then progress 100.
            if(isTimeout()){
                listener.onResult(new com.zalsaza.bs2.Result(40108));
            }
            if (code.getErrorCode() != 0) {
                listener.onResult(code);
            } else {
                listener.onProgress(100);
            }
        }

        private boolean isTimeout(){
            long curMillis = System.currentTimeMillis();
            long spend = curMillis - startTimeMillis;
            // Example: started at 1000 ms and now at 201500 ms gives a spend of 200500 and a
            // difference of 500 > 0, so the method returns true. At exactly 200000 ms it returns
            // false.
            long ret = spend - timeoutMillis;
            if(ret>0)return true;
            return false;
        }
    }
	
	 /**
     * 分块上传任务封装
     */
	public class MuiltUploadFileTask extends GenericTask {
        public static final String TASK_NAME = "MuiltUploadFileTask";
        @Override
        public String getTaskName() {
            return TASK_NAME;
        }

		@Override
		protected com.zalsaza.bs2.Result doTaskInBackground(final TaskParams... params) {
			// In this task the clock restarts after each successful part, so the 200 second limit
			// applies per stretch without progress.
			startTimeMillis = System.currentTimeMillis();

			listener.onStart();
			TaskParams para = params[0];

			RandomAccessFile fileReader = null;
			try {
                // The status and last-part queries below need an open socket before the file is
                // even opened.
                ensureConnected();
				String path = para.getString("path");
                String objectPath= para.getString("fileName");
                String contentType= para.getString("mime");

				fileReader = new RandomAccessFile(path, "r");
				long fileLen = fileReader.length();
                int bufferLen = para.getInt("buffersize");
                // A missing or non-positive buffer size falls back to 10 * 400 * 1024 = 4096000
                // bytes.
                if(bufferLen<=0){bufferLen=10*400*1024;}
                // Files smaller than the buffer get a buffer of exactly their length. For example,
                // a 1000-byte file reads in one 1000-byte part, and an empty file ends the read
                // loop at once.
                if(fileLen<bufferLen){ bufferLen = (int)fileLen;}
                // uploadPart reads the objectPath field, so it has to be set here before any part
                // is sent.
                setObjectPath(objectPath);
                try {
                    byte[] buf = new byte[bufferLen];

                    int len = 0;
                    long seekOffset = 0; //文件指针偏移地址

                    publishProgress(0);
                    listener.onProgress(0);

                    //queryfileupload
                    boolean isContinueUpload  = false;
                    // With an empty file name no resume check is made, and the task goes straight
                    // to a new multipart upload.
                    if(!"".equals(objectPath)){
                        QueryFileUploadStatusRet statusRet = queryFileUploadStatus();
                        if (statusRet.getStatusCode() != 200) {
                            // Status mapping: 401 or 407 gives 40102, 403 gives 40106, 404 means
                            // nothing to resume and falls through to a new upload, and any other
                            // non-200 status gives 40105.
                            if(statusRet.getStatusCode() == 407 || statusRet.getStatusCode() == 401) {
                                return new com.zalsaza.bs2.Result(40102);
                            }else if(statusRet.getStatusCode() == 403) {
                                return new com.zalsaza.bs2.Result(40106);
                            }
                            else  if(statusRet.getStatusCode() == 404) {
                                DebugLog.logInfoDefault("--statusRet.getCode()--" + statusRet.getStatusCode());
                                isContinueUpload  = false;
                            }else{
                                return new com.zalsaza.bs2.Result(40105);
                            }
                        } else {
                            // A 200 status with isUploaded() false stops the task with 40109. Only
                            // isUploaded() true leads to the last-part query.
                            if (statusRet.isUploaded() == false) {
                                return new com.zalsaza.bs2.Result(40109);
                            } else {
                                //查询出上一次最大块的block File
                                QueryFileLastPartRet lastPartRet = queryFileLastPart(statusRet);
                                if (lastPartRet.getStatusCode() != 200) {
                                    // The connection is closed on every non-200 last-part reply;
                                    // only the 404 branch opens it again so InitMultipartUpload
                                    // has a socket to use.
                                    disconnect();
                                    if(lastPartRet.getStatusCode() == 407 || lastPartRet.getStatusCode() == 401) {
                                        return new com.zalsaza.bs2.Result(40102);
                                    }else  if(lastPartRet.getStatusCode() == 404) {
                                        DebugLog.logInfoDefault("--lastPartRet.getCode()--" + lastPartRet.getStatusCode());
                                        isContinueUpload = false;
                                        ensureConnected();
                                    }else  if(lastPartRet.getStatusCode() == 403) {
                                        return new com.zalsaza.bs2.Result(40106);
                                    }else{
                                        return new com.zalsaza.bs2.Result(40105);
                                    }
                                } else {
                                    isContinueUpload = true;
                                    // Resume state comes from the server. The file pointer and
                                    // seekOffset jump to the stored size, and numbering continues
                                    // after the last stored part. For example, a last part of 4
                                    // with 16384000 bytes stored resumes reading at byte 16384000
                                    // with part 5.
                                    fileReader.seek(lastPartRet.getCurrentSize());
                                    seekOffset = lastPartRet.getCurrentSize();
                                    setPartNumber(lastPartRet.getPartNumber() + 1); //切换到下一个block
                                    mulInitRet.setZone(lastPartRet.getZone());
                                    mulInitRet.setUploadId(lastPartRet.getUploadId());
                                }
                            }
                        }
                    }

                    // A new upload id is requested only when no resume state was found.
                    if (isContinueUpload == false) {
                        MulInitRet initRet = InitMultipartUpload(objectPath,contentType);
                        DebugLog.logInfoDefault("init ret info:");
                        DebugLog.logInfoDefault(initRet.toString());
                        if(initRet.getStatusCode() != 200 ) {
                            // Any failed init closes the connection and maps the status: 401 or
                            // 407 gives 40102, 404 gives 40103, 403 gives 40106, and others give
                            // 40105.
                            disconnect();
                            if ( initRet.getStatusCode() == 407 || initRet.getStatusCode() == 401) {
                                return new com.zalsaza.bs2.Result(40102);
                            }
                            if(initRet.getStatusCode() == 404) {
                                return new com.zalsaza.bs2.Result(40103);
                            }else if(initRet.getStatusCode() == 403) {
                                return new com.zalsaza.bs2.Result(40106);
                            }else {
                                return new com.zalsaza.bs2.Result(40105);
                            }
                        }
                    }

                    CallRet ret;
                    boolean success = true;
                    // The loop ends only when a read returns no bytes, or when failures with no
                    // successful part for over 200 seconds lead to 40108.
                    while (true) {
                        // After a failed part, no new data is read, so the same buf and len are
                        // sent again, possibly under a part number corrected by queryPartInfo.
                        if (success) {
                            len = fileReader.read(buf);
                            if (len <= 0) {
                                break;
                            }
                        }
                        DebugLog.logInfoDefault("datalen:"+buf.length+", retlen:"+len);
                        ret = uploadPart(buf,len);

                        // Example: a 10000000-byte file with 4096000-byte parts reports 40, then
                        // 81, then 100, since the float percent is cut down to an int.
                        if (ret.getStatusCode() == 200) { //上传成功才更新进度条
                            success = true;
                            seekOffset += len;
                            float f = seekOffset;
                            float percent = (f / fileLen) * 100;
                            listener.onProgress((int)percent);
                            // Restarting the clock here makes the timeout count only time spent
                            // without a successful part.
                            startTimeMillis = System.currentTimeMillis();

                            publishProgress((int)percent);
                        } else {
                            //上传失败的分块信息
                            DebugLog.logInfoDefault(
                                    "upload part error:");
                            DebugLog.logInfoDefault(ret.toString());
                            //上传失败,查询分块信息
                            QueryPartRet qret = queryPartInfo();
                            if (qret.getStatusCode() == 200) {
                                setPartNumber(qret.getPartNumber());
                            } else {
                                //查询上传分块信息失败
                                DebugLog.logInfoDefault(
                                        "query part info error:");
                                DebugLog.logInfoDefault(qret.toString());

                            }
                            // The task gives up with 40108 only after repeated failures, since
                            // startTimeMillis was last reset on a success or at the start.
                            if (isTimeout()) {
                                return new com.zalsaza.bs2.Result(40108);
                            }
                            // Clearing the flag makes the next pass resend the current buffer
                            // instead of reading further into the file.
                            success = false;
                        }
                    }

                    // The complete call sends partNumber as the part count, so it reflects every
                    // part acknowledged with 200, including those counted before a resume.
                    ret = completeUpload();

                    DebugLog.logInfoDefault(
                            "upload complete  resp:");
                    DebugLog.logInfoDefault(ret.toString());
                    listener.onData(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new com.zalsaza.bs2.Result(e);
                }
            }
			catch (Exception e) {
				return new com.zalsaza.bs2.Result(e);
			}
            finally {
                // The file is closed on every path. The socket is not closed here; handleResult
                // closes it.
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
            
			return new com.zalsaza.bs2.Result(0);
		}
		
		@Override
		protected void onPostExecute(Object o){
			handleResult((com.zalsaza.bs2.Result) o);
		}

        @Override
        protected void handleResult(com.zalsaza.bs2.Result code) {
            // The socket is closed here after every multipart run, and onResult is called only for
            // non-zero result codes.
            disconnect();
            listener.onFinish();
            if (code.getErrorCode() != 0) {
                listener.onResult(code);
            }
        }

        /**
         * Same 200 second check as the single-shot task, but measured from the last successful
         * part because doTaskInBackground resets startTimeMillis.
         */
        private boolean isTimeout(){
            long curMillis = System.currentTimeMillis();
            long spend = curMillis - startTimeMillis;
            long ret = spend - timeoutMillis;
            if(ret>0)return true;
            return false;
        }
    }

}
