/*
 * Runs every database command on one dedicated looper thread, so commands execute one at a time in
 * the order they were posted. run prepares the looper, publishes the handler under the object's
 * lock and wakes callers waiting in post. It then opens the database before the loop starts, so
 * the database is open before any posted command runs. Other threads reach the looper only through
 * post, and each command's outcome goes back to the main thread through mainHandler. dbHelper is
 * volatile because close may clear it from any thread while commands read it here.
 */
package com.garvato.core.db;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;

/**
 * A thread with its own looper that owns one database: it opens the database given at creation
 * (through createDbHelper, which subclasses write) and runs the commands given to it in order.
 * Command results are delivered on the main thread.
 */
public abstract class DbThread extends Thread implements DbContext {
    private static final String TAG = "DbThread";

    protected volatile DbHelper dbHelper;
    protected final String dbName;
    private volatile Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DbThread(String name, String dbName) {
        super(name);
        this.dbName = dbName;
    }

    /** Opens the named database and sets dbHelper; called on this thread. */
    public abstract void createDbHelper(String dbName);

    @Override
    public void launch() {
        start();
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            handler = new Handler(Looper.myLooper());
            // Wakes any post call that is waiting for the handler to exist.
            notifyAll();
        }
        if (dbName != null) {
            // Runs directly, before Looper.loop, so it comes ahead of every task already queued. A
            // null dbName leaves the thread with no database until postCreateDbHelper is used.
            createDbHelper(dbName);
        }
        Looper.loop();
    }

    /** Opens the named database on this thread, later, whatever thread calls. */
    public void postCreateDbHelper(final String dbName) {
        post(new Runnable() {
            @Override
            public void run() {
                createDbHelper(dbName);
            }
        });
    }

    @Override
    public DbHelper getDbHelper() {
        return dbHelper;
    }

    @Override
    public void executeCommand(final DbCommand command) {
        if (command == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                runCommand(command);
            }
        });
    }

    @Override
    public void close() {
        // Reads the helper once and clears the field first, so commands that run afterwards see no
        // database and fail instead of using a closed helper. A failure to close is only logged.
        DbHelper helper = dbHelper;
        dbHelper = null;
        if (helper != null) {
            try {
                helper.close();
            } catch (Throwable e) {
                Logger2.error(TAG, "close " + helper.getDbName() + " failed: " + e);
            }
        }
    }

    private void runCommand(final DbCommand command) {
        CoreError error = null;
        if (dbHelper == null) {
            error = new CoreError(CoreError.Domain.Db, CoreError.ERROR_1000, "database " + dbName + " is not open");
        } else {
            try {
                command.execute();
            } catch (Throwable e) {
                Logger2.error(TAG, getName() + " command failed: " + e);
                // String.valueOf turns a null exception message into the text "null".
                error = new CoreError(CoreError.Domain.Db, CoreError.ERROR_1000, String.valueOf(e.getMessage()), e);
            }
        }
        final CoreError failure = error;
        // The callback runs on the main thread after execute has returned, so onSuccess sees
        // whatever execute left in result.value.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    command.onSuccess(command.result.value);
                } else {
                    command.onFailure(failure);
                }
            }
        });
    }

    private void post(Runnable task) {
        Handler h;
        synchronized (this) {
            // Waits in 100 ms steps only while the thread is alive and has no handler yet. A
            // thread that was never started is not alive, so its tasks are dropped at once. An
            // interrupt restores the interrupt flag and stops the wait.
            while (handler == null && isAlive()) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            h = handler;
        }
        if (h != null) {
            h.post(task);
        } else {
            Logger2.warn(TAG, getName() + " is not running, task dropped");
        }
    }
}
