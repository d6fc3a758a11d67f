/*
 * Manages one per-user database file named "<userId>.db" through a single static DbContext built
 * as a DbThread. init registers two observers: an IM login opens or reuses that user's database,
 * and an IM logout or account logout closes it. The helper created on the database thread builds
 * or upgrades the MaxSeqInfo and MessageListInfo tables and, once open, sends one of three
 * readiness events. getImDb hands out a shared ImDb wired to the context, and release drops the
 * context, the ImDb and both observers, after which init must run again.
 */
package com.yy.core.beardb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.beardb.bean.MaxSeqInfo;
import com.yy.core.beardb.bean.MessageListInfo;
import com.yy.core.im.ImAuthCore;
import com.yy.core.im.core.IImDbReadyClient;
import com.yy.core.im.core.ImDb;
import com.yy.core.im.nofity.IImAuthNotify;

import java.sql.SQLException;

/**
 * Manages the per-user IM database.
 *
 */
public class DbManager {
    /**
     * Passed as the schema version of each new helper; onDbUpgrade only acts when the stored
     * version is below 3, so raising this value alone changes no tables.
     */
    private static final int DB_VERSION = 3;


    /**
     * Null until init and again after release; the helpers that use it check for null first, while
     * getImDb passes it on as it is.
     */
    private static DbContext imDbContext;

    private static ImDb imDb;
    private static Context appContext;

    public static String TAG = "DbManager";


    /**
     * Both handlers are delivered on the UI thread, so database work they start is handed to the
     * database thread by createDbHelper.
     */
    private static Object imAuthObserver = new Object() {
        @CoreEvent(value = IImAuthNotify.class, threadMode = ThreadMode.UI)
        public void onImLoginSucceed(long userId) {
            // The user id is the IM login's id and becomes the database file name.
            createImDbByUserId(userId);
        }

        @CoreEvent(value = IImAuthNotify.class, threadMode = ThreadMode.UI)
        public void onImLogout() {
            closeImDb();
        }
    };

    /**
     * Only logout acts here: it closes the database just as an IM logout does.
     */
    private static Object authObserver = new Object() {
        @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
        public void onLoginSucceed(long loginInfo) {

        }

        @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
        public void onLogout() {
            closeImDb();
        }
    };

    /**
     * The context is set on every call, so an ImDb obtained before init gets the real context the
     * next time getImDb is called after init.
     */
    public static synchronized ImDb getImDb() {
        if (imDb == null) {
            imDb = new ImDb();
        }
        imDb.setDbContext(imDbContext);
        return imDb;
    }


    public static synchronized void init(@NonNull Context context) {
        MLog.info(TAG, "DbManager init");
        // Kept because the DbHelper built later on the database thread needs a Context, and the
        // application context outlives any activity.
        appContext = context.getApplicationContext();
        NotificationCenter.INSTANCE.addObserver(imAuthObserver);
        NotificationCenter.INSTANCE.addObserver(authObserver);
        // ImDb init
        initImDbThread(null);
        // initImDbThread has just created the context on a first init, so it is non-null here.
        imDbContext.onInit();
    }

    /** Initializes with the application's context, unless the IM database context already exists. */
    public static synchronized void init() {
        // Guards against a second setup: once a context exists this does nothing, and after
        // release it sets everything up again.
        if (imDbContext == null) {
            init(com.yy.common.util.AppContextHolder.getInstance().getContext());
        }
    }

    private static void createImDbByUserId(long userId) {
        if (imDbContext != null) {
            DbHelper helper = imDbContext.getDbHelper();
            // For userId 42 the name is "42.db", the same name deleteDatabaseByUserId removes.
            String dbName = userId + ".db";
            // If the open helper already serves this user, the ready event is sent at once instead
            // of reopening; otherwise createDbHelper switches to the new file.
            if (helper != null && helper.getDbName().equals(dbName)) {
                NotificationCenter.INSTANCE.getObserver(IImDbReadyClient.class).onImLoginDbReady(dbName);
            } else {
                imDbContext.createDbHelper(dbName);
                MLog.info(TAG, "createImDbByUserId :" + dbName);
            }
        }
    }

    private static void closeImDb() {
        if (imDbContext != null) {
            imDbContext.closeDbHelper();
        }
    }

    /**
     * Returns the result of Context.deleteDatabase, which is true only when the file was removed.
     */
    public boolean deleteDatabaseByUserId(Context context, long userId) {
        return context.deleteDatabase(userId + ".db");
    }

    private static void initImDbThread(String dbNameInAuth) {
        if (imDbContext == null) {
            if (imDbContext == null) {
                // The thread is created with a null database name; a file is only opened when
                // createDbHelper receives a non-empty name.
                imDbContext = new DbThread("ImDbThread", dbNameInAuth) {

                    @Override
                    public void createDbHelper(final String dbName) {
                        // An empty or null name is ignored, leaving any open helper as it is.
                        if (FP.empty(dbName)) {
                            return;
                        }
                        // Off the database thread the work is handed to switchDatabase; only on
                        // the database thread itself is the helper replaced directly.
                        if (Looper.myLooper().getThread() != this) {
                            MLog.info("DbManager", "im createDbHelper called not in mImDb thread: " + dbName);
                            switchDatabase(dbName);
                        } else {
                            // The previous helper is closed before a new one is assigned, so only
                            // one user file stays open.
                            if (dbHelper != null) {
                                MLog.info("DbManager", "DbManager, close previous im mImDb: " + dbHelper.getDbName());
                                closeDbHelper();

                            }
                            MLog.info("DbManager", "im createDbHelper for " + dbName);
                            dbHelper = new DbHelper(appContext, dbName, DB_VERSION) {
                                @Override
                                protected void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
                                    MLog.debug(logTag, "onDbUpgrade dbName" + oldVersion + " + " + newVersion);
                                    // Any file older than version 3 loses its MessageListInfo and
                                    // MaxSeqInfo rows, and both tables are recreated empty. Errors
                                    // are logged and rethrown, so the upgrade is not recorded.
                                    if (oldVersion < 3) {
                                        try {
                                            TableUtils.dropTable(connectionSource, MessageListInfo.class, true);
                                            TableUtils.dropTable(connectionSource, MaxSeqInfo.class, true);
                                            TableUtils.createTableIfNotExists(connectionSource, MaxSeqInfo.class);
                                            TableUtils.createTableIfNotExists(connectionSource, MessageListInfo.class);
                                        } catch (Exception e) {
                                            MLog.error(this, "onDbUpgrade error!" + e.toString());
                                            throw e;
                                        }
                                    }
                                }

                                @Override
                                protected void onDbCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException {
                                    MLog.debug(logTag, "onDbCreate dbName");
                                    try {
                                        TableUtils.createTableIfNotExists(connectionSource, MaxSeqInfo.class);
                                        TableUtils.createTableIfNotExists(connectionSource, MessageListInfo.class);
                                    } catch (Exception e) {
                                        MLog.error(this, "onDbCreate error!" + e.toString());
                                        throw e;
                                    }
                                }

                                @Override
                                public void onOpen(SQLiteDatabase db) {
                                    // Chooses one readiness event in priority order: auto login
                                    // enabled gives onImLoginDbReady, otherwise a successful IM
                                    // auth gives onAuthLoginDbReady, otherwise a non-empty name
                                    // gives onLastAccountDbReady. Exceptions are only logged, so
                                    // opening the file never fails from here.
                                    try {
                                        super.onOpen(db);
                                        imDbContext.onDbOpened();
                                        // This local hides the dbNameInAuth parameter of
                                        // initImDbThread, so each event carries the name of the
                                        // file just opened.
                                        String dbNameInAuth = getDbName();
                                        if (AuthCore.getInstance().isAutoLoginEnabled()) {
                                            MLog.debug("DbManager", "DbManager, mImDb helper has opened and notify when onImLoginDbReady");
                                            // tryFetchImDbData dispatches on these same three
                                            // action strings, so both places must use identical
                                            // names.
                                            notifyDbReady("onImLoginDbReady", dbNameInAuth);
                                        } else if (ImAuthCore.getInstance().isAuthSucceed()) {
                                            MLog.debug("DbManager", "DbManager, mImDb helper has opened and notify when onAuthLoginDbReady");
                                            notifyDbReady("onAuthLoginDbReady", dbNameInAuth);
                                        } else if (!FP.empty(dbNameInAuth)) {
                                            MLog.debug("DbManager", "DbManager, mImDb helper has opened and notify when onLastAccountDbReady");
                                            notifyDbReady("onLastAccountDbReady", dbNameInAuth);
                                        }
                                    } catch (Exception e) {
                                        MLog.error(this, "onOpen error!", e);
                                    }
                                }

                            };
                            try {
                                // Opening the writable database runs onDbCreate or onDbUpgrade and
                                // then onOpen; onImLoginDbReady is then sent directly with the new
                                // name, in addition to whatever event onOpen chose.
                                dbHelper.getWritableDatabase();//init database
                                NotificationCenter.INSTANCE.getObserver(IImDbReadyClient.class).onImLoginDbReady(dbHelper.getDbName());
                            } catch (Exception e) {
                                MLog.error(this, "DBManager ImDbThread can not get writable database");
                            }
                        }
                    }
                };
            }
        }
    }

    @Nullable
    private static String getLastLoginDbName() {
        AccountInfo accountInfo = null;
        try {
            accountInfo = AuthCore.getInstance().getLastLoginAccount();
        } catch (Exception e) {
            MLog.error("DbManager", "getLastLoginAccount error! " + e);
        }
        String lastDbName;
        if (accountInfo != null && accountInfo.userId > 0) {
            lastDbName = accountInfo.userId + ".db";
        } else {
            MLog.error(TAG, "Not found last AccountInfo, created imDb error");
            lastDbName = null;
        }
        return lastDbName;
    }

    /**
     * After this, getImDb builds a new ImDb with a null context until init runs again.
     */
    public static synchronized void release() {
        closeImDb();
        imDbContext = null;
        imDb = null;
        NotificationCenter.INSTANCE.removeObserver(imAuthObserver);
        NotificationCenter.INSTANCE.removeObserver(authObserver);
    }

    /**
     * fetch  pending state event
     */
    public static void tryFetchImDbData() {
        // Sends the pending event only when both the pending name and the pending action are
        // non-empty; an action other than the three known names is ignored.
        if (imDbContext != null && imDbContext.getDbHelper() != null) {
            String pendingDbName = imDbContext.getDbHelper().getPendingDbName();
            String pendingAction = imDbContext.getDbHelper().getPendingAction();
            MLog.verbose("", "tryFetchImDbData dbName = " + pendingDbName + ", action = " + pendingAction);
            if (!FP.empty(pendingAction) && !FP.empty(pendingDbName)) {
                if (pendingAction.equals("onImLoginDbReady")) {
                    NotificationCenter.INSTANCE.getObserver(IImDbReadyClient.class).onImLoginDbReady(pendingDbName);
                } else if (pendingAction.equals("onAuthLoginDbReady")) {
                    NotificationCenter.INSTANCE.getObserver(IImDbReadyClient.class).onAuthLoginDbReady(pendingDbName);
                } else if (pendingAction.equals("onLastAccountDbReady")) {
                    NotificationCenter.INSTANCE.getObserver(IImDbReadyClient.class).onLastAccountDbReady(pendingDbName);
                }
            }
        } else {
            MLog.verbose("", "tryFetchImDbData imDbContext = " + imDbContext);
        }
    }

    public static void createTableForUser(long configId, DatabaseTableConfig config) throws SQLException {
        // Creates the table only when a context and helper exist and configId is positive;
        // configId 0, for example, just logs a warning and returns without throwing.
        if (imDbContext != null && imDbContext.getDbHelper() != null && configId > 0) {
            TableUtils.createTableIfNotExists(imDbContext.getDbHelper().getConnectionSource(), config);
        } else {
            MLog.warn("DbManager", "configId = " + configId + ", dbcontext = " + imDbContext);
        }
    }
}
