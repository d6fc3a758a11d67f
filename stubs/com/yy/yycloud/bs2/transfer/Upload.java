// Stand-in for the BS2 upload SDK's com.yy.yycloud.bs2.transfer.Upload: an upload under way, whose result can be waited for.
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class Upload {
    private final Future<UploadResult> future;

    /** The stored object's ETag, as the server answered it. */
    public static class UploadResult {
        private final String eTag;

        public UploadResult(String eTag) {
            this.eTag = eTag;
        }

        public String getETag() {
            return eTag;
        }
    }

    Upload(Future<UploadResult> future) {
        this.future = future;
    }

    /** Blocks until the upload ends; a failed upload throws BS2ClientException. */
    public UploadResult waitForUploadResult() throws InterruptedException {
        try {
            return future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof BS2ClientException) {
                throw (BS2ClientException) cause;
            }
            throw new BS2ClientException("upload failed", cause);
        }
    }
}
