// Stand-in for the HTTP library's com.yy.mobile.http.QueryManager: a request queue; its threads send requests by priority and post the results to the main thread.
package com.yy.mobile.http;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class QueryManager {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private final ThreadPoolExecutor executor;

    public QueryManager() {
        this(4);
    }

    public QueryManager(int threads) {
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void submit(Request<?> request) {
        executor.execute(new Task(request));
    }

    public void shutdown() {
        executor.shutdownNow();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    /** Sends the request on the calling thread and delivers its result there. */
    static <T> void execute(Request<T> request) {
        Request.Response<T> response;
        try {
            if (!HttpManager.getInstance().intercept(request)) {
                return;
            }
            response = request.performWithRetry(HttpManager.getInstance().getHttpStack());
        } catch (RequestError e) {
            request.deliver(null, e);
            return;
        } catch (RuntimeException e) {
            request.deliver(null, new RequestError(e));
            return;
        }
        request.deliver(response.result, null);
    }

    private static final class Task implements Runnable, Comparable<Task> {
        private final Request<?> request;
        private final long sequence = SEQUENCE.incrementAndGet();

        Task(Request<?> request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (!request.isCanceled()) {
                run(request);
            }
        }

        private static <T> void run(final Request<T> request) {
            RequestError error = null;
            Request.Response<T> response = null;
            try {
                if (!HttpManager.getInstance().intercept(request)) {
                    return;
                }
                response = request.performWithRetry(HttpManager.getInstance().getHttpStack());
            } catch (RequestError e) {
                error = e;
            } catch (RuntimeException e) {
                error = new RequestError(e);
            }
            final RequestError finalError = error;
            final T result = response != null ? response.result : null;
            HttpManager.getInstance().runOnMain(new Runnable() {
                @Override
                public void run() {
                    request.deliver(result, finalError);
                }
            });
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }
}
