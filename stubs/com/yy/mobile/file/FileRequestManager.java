// Stand-in for the mobile framework's file requests: FileRequestManager (com.yy.mobile.file), the queue that runs file requests.
package com.yy.mobile.file;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs file requests one after another on a background thread, in the order given. */
public final class FileRequestManager {

    private static final FileRequestManager INSTANCE = new FileRequestManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private FileRequestManager() {
    }

    public static FileRequestManager getInstance() {
        return INSTANCE;
    }

    public void submit(final FileRequest<?> request) {
        if (request == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                request.run();
            }
        });
    }

    public void addRequest(FileRequest<?> request) {
        submit(request);
    }

    public void execute(FileRequest<?> request) {
        submit(request);
    }
}
