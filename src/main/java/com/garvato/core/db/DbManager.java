/*
 * Builds three database threads once per process: one for the shared core tables, one for a
 * per-account message notification database, and one for music info. Each thread creates its
 * DbHelper with table creation and upgrade hooks and opens the database right away. Auth events
 * registered here switch, reopen or close the notification database as the user logs in or out.
 * getDbCore is the entry point for callers: it initializes lazily, looks up the registered core
 * and binds it to the thread that owns its tables.
 */
package com.garvato.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.IBaseCore;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.livemusic.MobileLiveMusicDb;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDb;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDbClient;
import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;
import com.garvato.core.mobilelive.MobileLiveMusicInfo;
import com.garvato.core.user.UserInfo;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

public class DbManager {

    private static final String TAG = "DbManager";

    /**
     * An existing core database at CORE_DB_VERSION_PREV has its three tables dropped and rebuilt
     * when upgraded to CORE_DB_VERSION.
     */
    private static final int CORE_DB_VERSION_PREV = 1;
    private static final int CORE_DB_VERSION = 2;
    private static final int MESSAGE_NOTIFY_DB_VERSION = 2;

    private static final int MUSIC_DB_VERSION_PREV = 1;
    private static final int MUSIC_DB_VERSION = 1;

    /**
     * getDbCore reads this flag to decide whether lazy initialization is still needed.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static DbContext coreDbThread; // core相关的db表，保存在core.db中
    private static DbContext messageNotifyCenterDbThread; // 消息通知中心所有的表，以账号区分
    private static DbContext musicInfoDbThread; // 音乐信息表


    /**
     * 初始化core、消息通知中心和音乐信息的DbThread，只执行一次。
     */
    public static void init(final Context context) {

        // compareAndSet flips the flag atomically, so only the first caller runs this block, even
        // when callers race.
        if (initialized.compareAndSet(false, true)) {
            Logger2.info(TAG, "DbManager init", new Object[0]);
            if (coreDbThread == null) {
                // Core tables live in the fixed file core.db, which is shared by all accounts.
                coreDbThread = new DbThread("CoreDbThread", "core.db") {
                    @Override
                    public void createDbHelper(String privateMessageDbName) {
                        Logger2.info(TAG, "DbManager createDbHelper for " + privateMessageDbName, new Object[0]);
                        /*** 重写onDbCreate方法，调用TableUtils.createTable方法来建表 */
                        dbHelper = new DbHelper(context, privateMessageDbName, CORE_DB_VERSION) {
                            /*** 重写onOpen方法 */
                            @Override
                            public void onOpen(SQLiteDatabase db) {
                            }

                            @Override
                            protected void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
                                // Only an upgrade from version 1 acts, and it discards every row
                                // of the three tables before recreating them. Any other old
                                // version leaves the schema untouched.
                                if (oldVersion == CORE_DB_VERSION_PREV) {
                                    TableUtils.dropTable(connectionSource, AccountInfo.class, true);
                                    TableUtils.dropTable(connectionSource, ChannelInfo.class, true);
                                    TableUtils.dropTable(connectionSource, UserInfo.class, true);
                                    TableUtils.createTable(connectionSource, AccountInfo.class);
                                    TableUtils.createTable(connectionSource, ChannelInfo.class);
                                    TableUtils.createTable(connectionSource, UserInfo.class);
                                }
                            }

                            @Override
                            protected void onDbCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
                                TableUtils.createTable(connectionSource, AccountInfo.class);
                                TableUtils.createTable(connectionSource, ChannelInfo.class);
                                TableUtils.createTable(connectionSource, UserInfo.class);
                            }
                        };

                        // Requesting the writable database here opens it on this thread while the
                        // helper is built. A failure is only logged, and the helper stays
                        // assigned.
                        try {
                            dbHelper.getWritableDatabase();
                        } catch (Throwable e) {
                            Logger2.error(TAG, "DBManager CoreDbThread can not get writable database. " + e, new Object[0]);
                        }

                    }
                };
                coreDbThread.launch();
            }


            if (messageNotifyCenterDbThread == null)
            {
                // The listener is registered before the thread below is assigned, so its handlers
                // read the static field and check it for null rather than capturing a reference.
                CoreManager.addClient(new Object() {
                    @CoreEvent(value = IAuthClient.class)
                    public void onLoginSucceed(long uid) {
                        if (messageNotifyCenterDbThread != null) {
                            DbHelper dbHelper = messageNotifyCenterDbThread.getDbHelper();
                            // For uid 42 the name is 42_messageNotifyCenter.db, so each account
                            // gets its own file.
                            String dbName = uid + "_messageNotifyCenter.db";
                            // A new helper is built when none exists or when it points at another
                            // account's file. If the file already matches, nothing is reopened;
                            // the ready event is sent again, but only while LoginUtil reports a
                            // login.
                            if (dbHelper == null || !dbHelper.getDbName().equals(dbName)) {
                                Logger2.info(TAG, "DbManager messageNotifyCenter createDbHelper for logined user " + uid, new Object[0]);
                                messageNotifyCenterDbThread.createDbHelper(dbName);
                            } else if (LoginUtil.isLogined()) {
                                Logger2.info(TAG, " messageNotifyCenter db helper has opened and notify when account is Logined", new Object[0]);
                                /** messageNotifyCenterDbName触发IMessageNotifyCenterDbClient的onAuthLoginMessageNotifyCenterDbReady方法*/
                                CoreManager.notifyClients(IMessageNotifyCenterDbClient.class, "onAuthLoginMessageNotifyCenterDbReady", dbName);
                            }

                        }

                    }

                    @CoreEvent(value = IAuthClient.class)
                    public void onLogout() {
                        /**logout时关闭db*/
                        if (messageNotifyCenterDbThread != null) {
                            Logger2.info(TAG, "DbManager close messageNotifyCenter db due to logout", new Object[0]);
                            messageNotifyCenterDbThread.close();
                        }
                    }
                });
                AccountInfo lastLogin;
                // Any failure while reading the last account is logged and treated as having no
                // last account.
                try {
                    lastLogin = CoreManager.getAuthCore().getLastLoginAccount();
                } catch (Exception e) {
                    Logger2.error(TAG, "messageNotifyCenter getLastLoginAccount error! " + e);
                    lastLogin = null;
                }

                String messageNotifyCenterDbName = null;
                // Only a positive user id yields a name. Otherwise the name stays null and
                // createDbHelper returns at once, so no notification database exists until a login
                // event supplies one.
                if (lastLogin != null && lastLogin.userId > 0) {
                    messageNotifyCenterDbName = lastLogin.userId + "_messageNotifyCenter.db";

                } else {
                    Logger2.info(TAG, "messageNotifyCenter no last login account, no im db now", new Object[0]);
                }

                // Copied into a final local so the anonymous helper's onOpen can still report the
                // name chosen at init.
                final String lastAccountDbName = messageNotifyCenterDbName;
                messageNotifyCenterDbThread = new DbThread("MessageNotifyCenterDbThread", messageNotifyCenterDbName) {

                    @Override
                    public void createDbHelper(String messageNotifyCenterDbName) {
                        if (messageNotifyCenterDbName == null)
                            return;

                        // Helper creation must run on this DbThread itself. Calls from other
                        // threads, such as the login handler, are handed to postCreateDbHelper and
                        // return without building anything.
                        if (Looper.myLooper().getThread() != this) {
                            // not in db thread
                            Logger2.info(TAG, "DbManager, messageNotifyCenterDbName createDbHelper called not in db thread: " + messageNotifyCenterDbName, new Object[0]);
                            postCreateDbHelper(messageNotifyCenterDbName);
                            return;
                        }

                        // Reached when the login handler switches to another account's file.
                        if (dbHelper != null) { // 其实就是关闭前一个了
                            Logger2.info(TAG, "DbManager, close previous messageNotifyCenterDbName db: " + dbHelper.getDbName(), new Object[0]);
                            close();
                        }
                        Logger2.info(TAG, "messageNotifyCenterDbName createDbHelper for " + messageNotifyCenterDbName, new Object[0]);
                        /*** 重写onDbCreate方法，调用TableUtils.createTable方法来建表 */
                        dbHelper = new DbHelper(context, messageNotifyCenterDbName, MESSAGE_NOTIFY_DB_VERSION) {
                            /*** 重写onOpen方法 */
                            @Override
                            public void onOpen(SQLiteDatabase db) {
                                // The base onOpen runs before any ready notification below is
                                // sent.
                                super.onOpen(db);
                                try
                                {
                                    // If the user is logged in, the auth-login ready event is
                                    // sent. Otherwise, if a last account exists, the last-account
                                    // ready event is sent. If neither holds, nothing is sent. The
                                    // auth-login event carries the opened db's name, and the
                                    // last-account event carries the name captured at init.
                                    if (LoginUtil.isLogined())
                                    {
                                        if (!Logger2.isLogLevelAboveDebug())
                                        {
                                            Logger2.debug(TAG, "DbManager, messageNotifyCenter db helper has opened and notify when onAuthLoginDbReady", new Object[0]);
                                        }
                                        /**
                                         * messageNotifyCenterDbName触发IMessageNotifyCenterDbClient的onAuthLoginMessageNotifyCenterDbReady方法
                                         * */
                                        CoreManager.notifyClients(IMessageNotifyCenterDbClient.class, "onAuthLoginMessageNotifyCenterDbReady", getDbName());
                                    }
                                    else if (!StringUtils2.isEmpty(lastAccountDbName))
                                    {
                                        if (!Logger2.isLogLevelAboveDebug())
                                        {
                                            Logger2.debug(TAG, "DbManager, messageNotifyCenter db helper has opened and notify when onLastAccountDbReady", new Object[0]);
                                        }
                                        CoreManager.notifyClients(IMessageNotifyCenterDbClient.class, "onLastAccountMessageNotifyCenterDbReady", lastAccountDbName);
                                    }
                                }
                                catch (Throwable e)
                                {
                                    // Any throwable from the login checks or the notifications is
                                    // logged and swallowed, so it does not abort opening the
                                    // database.
                                    Logger2.errorWithThrowable(TAG, "messageNotifyCenterDb onOpen error!", e, new Object[0]);
                                }
                            }

                            @Override
                            protected void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
                                Logger2.info(TAG, "DbManager, messageNotifyCenterDb onDbUpgrade", new Object[0]);
                                if (oldVersion != newVersion) {
                                    // From version 1, the MessageNotifyCenterInfo table is dropped
                                    // with its rows and recreated in the current layout. Other old
                                    // versions fall to the default case and keep their schema.
                                    switch (oldVersion) {
                                        case 1:
                                            TableUtils.dropTable(connectionSource, MessageNotifyCenterInfo.class, true);
                                            TableUtils.createTableIfNotExists(connectionSource, MessageNotifyCenterInfo.class);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            protected void onDbCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
                                Logger2.info(TAG, "DbManager, messageNotifyCenterDb onDbCreate", new Object[0]);
                                // Errors are logged and rethrown, so the db is not recorded as
                                // created without this table.
                                try {
                                    TableUtils.createTableIfNotExists(connectionSource, MessageNotifyCenterInfo.class);
                                } catch (Throwable e) {
                                    Logger2.printThrowable(TAG, e);
                                    throw e;
                                }
                            }
                        };

                        try {
                            // As with the core database, the file is opened immediately and
                            // failures are only logged.
                            dbHelper.getWritableDatabase();
                        } catch (Throwable e) {
                            Logger2.error(TAG, "DBManager messageNotifyCenterDb DbThread can not get writable database", new Object[0]);
                        }
                    }
                };
                messageNotifyCenterDbThread.launch();
            }

            // Music setup sits inside the once-only block, so it also runs a single time.
            initMusicInfoDb(context);
        }
    }

    /**
     * Follows the same pattern as the notification thread, with a fixed file name: a null name is
     * ignored, and calls made off the thread are reposted.
     */
    private static void initMusicInfoDb(final Context context){
        if (musicInfoDbThread == null) {
            musicInfoDbThread = new DbThread("MusicInfoMsgDbThread", "mobile_live_music_info.db") {
                @Override
                public void createDbHelper(String musicInfoDbName) {
                    if (musicInfoDbName == null)
                        return;

                    if (Looper.myLooper().getThread() != this) {
                        // not in db thread
                        Logger2.info(TAG, "DbManager, musicInfo createDbHelper called not in db thread: " + musicInfoDbName, new Object[0]);
                        postCreateDbHelper(musicInfoDbName);
                        return;
                    }

                    if (dbHelper != null) {
                        Logger2.info(TAG, "DbManager, close previous musicInfo db: " + dbHelper.getDbName(), new Object[0]);
                        close();
                    }
                    Logger2.info(TAG, "musicInfo createDbHelper for " + musicInfoDbName, new Object[0]);
                    /*** 重写onDbCreate方法，调用TableUtils.createTable方法来建表 */
                    dbHelper = new DbHelper(context, musicInfoDbName, MUSIC_DB_VERSION) {
                        /*** 重写onOpen方法 */
                        @Override
                        public void onOpen(SQLiteDatabase db) {
                            super.onOpen(db);

                        }

                        @Override
                        protected void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
                            // The upgrade hook only logs, so raising MUSIC_DB_VERSION leaves
                            // existing tables as they are.
                            Logger2.info(TAG, "DbManager, musicInfo onDbUpgrade", new Object[0]);
                        }

                        @Override
                        protected void onDbCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException {
                            Logger2.info(TAG, "DbManager, musicInfo onDbCreate", new Object[0]);
                            // The error is logged and rethrown, so creation is not treated as
                            // having succeeded without the music table.
                            try {
                                TableUtils.createTableIfNotExists(connectionSource, MobileLiveMusicInfo.class);
                            } catch (Throwable e) {
                                Logger2.error(TAG, "create musicInfo error" + e);
                                throw e;
                            }
                        }
                    };

                    try {
                        dbHelper.getWritableDatabase();
                    } catch (Throwable e) {
                        Logger2.error(TAG, "DBManager privatemsg DbThread can not get writable database");
                    }
                }
            };
            musicInfoDbThread.launch();
        }
    }

    /**
     * Closes each of the three threads that exists. The initialized flag and the static fields are
     * kept, so a later init call builds nothing new.
     */
    public static void releaseAll() {
        if (coreDbThread != null) {
            coreDbThread.close();
        }
        if (messageNotifyCenterDbThread != null) {
            messageNotifyCenterDbThread.close();
        }

        if(musicInfoDbThread!=null){
            musicInfoDbThread.close();
        }
    }

    /**
     * The core must already be registered with CoreManager, and its implementation must extend
     * AbstractBaseDb; otherwise IllegalArgumentException is thrown. The context is set again on
     * every call.
     */
    public static <T extends IBaseCore> T getDbCore(Class<T> cls) {
        // ensure initialized
        if (!initialized.get()) {
            // If init has not run yet, it runs here using the application context from AppConfig.
            init(AppConfig.getInstance().getAppContext());
        }
        T core = CoreManager.getCore(cls);
        if (core == null) {
            throw new IllegalArgumentException("param cls:" + cls.getName() + " should be registered first!");
        }

        if (!(core instanceof AbstractBaseDb)) {
            throw new IllegalArgumentException("param cls:" + cls.getName() + " impl should extends AbstractBaseDb");
        }

        // Order matters: a core implementing IMessageNotifyCenterDb goes to the per-account thread
        // even if it also implements MobileLiveMusicDb. Any other core falls back to the core
        // database thread.
        if (core instanceof IMessageNotifyCenterDb) {
            ((AbstractBaseDb) core).setDbContext(messageNotifyCenterDbThread);
        } else if (core instanceof MobileLiveMusicDb) {
            ((AbstractBaseDb) core).setDbContext(musicInfoDbThread);
        } else {
            ((AbstractBaseDb) core).setDbContext(coreDbThread);
        }
        return core;
    }
}
