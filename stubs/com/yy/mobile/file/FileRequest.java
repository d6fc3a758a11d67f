// Stand-in for the mobile framework's file requests: FileRequest (com.yy.mobile.file), one file operation run in the background.
package com.yy.mobile.file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One file operation. {@link FileRequestManager} runs {@link #perform()} on its worker thread;
 * the result or the failure then goes, on the main thread, to every listener that was set.
 */
public abstract class FileRequest<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;

    private SuccessCallback<T> successCallback;
    private SuccessListener<T> successListener;
    private FileRequestSuccessListener<T> savedListener;
    private FileResponseListener<T> responseListener;
    private ErrorCallback errorCallback;
    private ErrorListener errorListener;
    private FileRequestErrorListener requestErrorListener;
    private FileResponseErrorListener responseErrorListener;
    private FileErrorListener fileErrorListener;

    protected FileRequest(Context context) {
        this.context = context;
    }

    /** Does the work; runs on the worker thread. */
    protected abstract T perform() throws FileRequestException;

    public void setSuccessCallback(SuccessCallback<T> l) {
        successCallback = l;
    }

    public void setSuccessListener(SuccessListener<T> l) {
        successListener = l;
    }

    public void setSuccessListener(FileRequestSuccessListener<T> l) {
        savedListener = l;
    }

    public void setResponseListener(FileResponseListener<T> l) {
        responseListener = l;
    }

    public void setErrorCallback(ErrorCallback l) {
        errorCallback = l;
    }

    public void setErrorListener(ErrorListener l) {
        errorListener = l;
    }

    public void setErrorListener(FileRequestErrorListener l) {
        requestErrorListener = l;
    }

    public void setErrorListener(FileResponseErrorListener l) {
        responseErrorListener = l;
    }

    public void setErrorListener(FileErrorListener l) {
        fileErrorListener = l;
    }

    /** Runs the request on the calling thread and posts the outcome to the main thread. */
    void run() {
        try {
            final T result = perform();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliver(result);
                }
            });
        } catch (final FileRequestException e) {
            fail(e);
        } catch (final RuntimeException e) {
            fail(new FileRequestException(e));
        }
    }

    private void fail(final FileRequestException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                deliverError(e);
            }
        });
    }

    private void deliver(T result) {
        if (successCallback != null) {
            successCallback.onSuccess(result);
        }
        if (successListener != null) {
            successListener.onSuccess(result);
        }
        if (savedListener != null) {
            savedListener.onSaved(result);
        }
        if (responseListener != null) {
            responseListener.onResponse(result);
        }
    }

    private void deliverError(FileRequestException e) {
        if (errorCallback != null) {
            errorCallback.onError(e);
        }
        if (errorListener != null) {
            errorListener.onError(e);
        }
        if (requestErrorListener != null) {
            requestErrorListener.onRequestError(e);
        }
        if (responseErrorListener != null) {
            responseErrorListener.onErrorResponse(e);
        }
        if (fileErrorListener != null) {
            fileErrorListener.onErrorResponse(e);
        }
    }
}
