// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.transfer.TransferManager: uploads objects to the bucket's BS2 upload host over okhttp, in one PUT or, for large unforced uploads, in parts.
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.auth.BS2SessionCredentials;
import com.yy.yycloud.bs2.conf.ConfigAppInfo;
import com.yy.yycloud.bs2.dns.SmartDnsResolver;
import com.yy.yycloud.bs2.event.ProgressEvent;
import com.yy.yycloud.bs2.event.ProgressEventType;
import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.model.PutObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TransferManager {
    /** The upload host of a bucket is "<bucket>." + this. */
    public static final String UPLOAD_HOST_SUFFIX = "bs2ul.storage.example";
    private static final int PART_SIZE = 4 * 1024 * 1024;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final BS2SessionCredentials credentials;
    private final ExecutorService executor;
    private final OkHttpClient client;

    public TransferManager(BS2SessionCredentials credentials, SmartDnsResolver resolver, ExecutorService executor) {
        this.credentials = credentials;
        this.executor = executor;
        this.client = new OkHttpClient.Builder().dns(resolver).build();
    }

    public Upload upload(final PutObjectRequest request) {
        return new Upload(executor.submit(new Callable<Upload.UploadResult>() {
            @Override
            public Upload.UploadResult call() {
                ProgressListener listener = request.getProgressListener();
                fire(listener, ProgressEventType.TRANSFER_STARTED_EVENT, 0);
                try {
                    Upload.UploadResult result = request.isForceOnceUpload() || request.getSize() <= PART_SIZE
                            ? putOnce(request) : putInParts(request);
                    fire(listener, ProgressEventType.TRANSFER_COMPLETED_EVENT, 0);
                    return result;
                } catch (RuntimeException e) {
                    boolean canceled = Thread.currentThread().isInterrupted();
                    fire(listener, canceled ? ProgressEventType.TRANSFER_CANCELED_EVENT : ProgressEventType.TRANSFER_FAILED_EVENT, 0);
                    throw e;
                }
            }
        }));
    }

    private static void fire(ProgressListener listener, ProgressEventType type, long bytes) {
        if (listener != null) {
            listener.progressChanged(new ProgressEvent(type, bytes));
        }
    }

    private String objectUrl(String host, PutObjectRequest request) {
        return "http://" + host + "/" + request.getKeyName();
    }

    private Response send(Request.Builder builder, PutObjectRequest request, String method) throws IOException {
        String token = credentials.getSessionToken(request.getBucketName(), request.getKeyName(), method);
        builder.header("Authorization", token).header("User-Agent", ConfigAppInfo.userAgent());
        return client.newCall(builder.build()).execute();
    }

    /** Sends one request, trying again on I/O failures as the request allows; returns the answer's ETag and body. */
    private String[] call(Request.Builder builder, PutObjectRequest request, String method) {
        IOException last = null;
        for (int attempt = 0; attempt <= Math.max(0, request.getRetryTimes()); attempt++) {
            try (Response response = send(builder, request, method)) {
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    throw new BS2ServiceException("HTTP " + response.code() + ": " + body);
                }
                return new String[] {response.header("ETag"), body};
            } catch (IOException e) {
                last = e;
            }
        }
        throw new BS2ClientException("cannot reach the upload host", last);
    }

    private static byte[] read(InputStream in, int n) {
        byte[] data = new byte[n];
        int off = 0;
        try {
            while (off < n) {
                int r = in.read(data, off, n - off);
                if (r < 0) {
                    break;
                }
                off += r;
            }
        } catch (IOException e) {
            throw new BS2ClientException("cannot read the upload", e);
        }
        if (off < n) {
            byte[] cut = new byte[off];
            System.arraycopy(data, 0, cut, 0, off);
            return cut;
        }
        return data;
    }

    private Upload.UploadResult putOnce(PutObjectRequest request) {
        byte[] data = read(request.getInput(), (int) request.getSize());
        String host = request.getBucketName() + "." + UPLOAD_HOST_SUFFIX;
        Request.Builder builder = new Request.Builder().url(objectUrl(host, request)).put(RequestBody.create(OCTET_STREAM, data));
        String[] answer = call(builder, request, "PUT");
        fire(request.getProgressListener(), ProgressEventType.REQUEST_BYTE_TRANSFER_EVENT, data.length);
        return new Upload.UploadResult(answer[0]);
    }

    /** BS2 multipart: POST ?uploads gives zone and upload id, each part is PUT there, and POST ?uploadid commits the part count. */
    private Upload.UploadResult putInParts(PutObjectRequest request) {
        String host = request.getBucketName() + "." + UPLOAD_HOST_SUFFIX;
        String[] init = call(new Request.Builder().url(objectUrl(host, request) + "?uploads")
                .post(RequestBody.create(OCTET_STREAM, new byte[0])), request, "POST");
        String zone;
        String uploadId;
        try {
            JSONObject json = new JSONObject(init[1].trim());
            zone = json.optString("zone", host);
            uploadId = json.getString("uploadid");
        } catch (JSONException e) {
            throw new BS2ServiceException("bad answer to the upload start", e);
        }
        ProgressListener listener = request.getProgressListener();
        if (listener != null) {
            listener.onPersistableTransfer(new PersistableTransfer(request.getBucketName(), request.getKeyName(), zone, uploadId));
        }
        long left = request.getSize();
        int partNumber = 0;
        while (left > 0) {
            byte[] part = read(request.getInput(), (int) Math.min(PART_SIZE, left));
            if (part.length == 0) {
                break;
            }
            call(new Request.Builder().url(objectUrl(zone, request) + "?partnumber=" + partNumber + "&uploadid=" + uploadId)
                    .put(RequestBody.create(OCTET_STREAM, part)), request, "PUT");
            fire(listener, ProgressEventType.REQUEST_BYTE_TRANSFER_EVENT, part.length);
            left -= part.length;
            partNumber++;
        }
        String[] done = call(new Request.Builder().url(objectUrl(zone, request) + "?uploadid=" + uploadId)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"partcount\":" + partNumber + "}")),
                request, "POST");
        return new Upload.UploadResult(done[0]);
    }
}
