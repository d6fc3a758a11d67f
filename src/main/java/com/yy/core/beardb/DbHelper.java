/*
 * Base class for the IM database helpers. It routes ORMLite's onCreate and onUpgrade to onDbCreate
 * and onDbUpgrade, rethrowing their SQLException unchecked so schema failures are not swallowed.
 * notifyDbReady fires an IImDbReadyClient callback by name through reflection. It records that
 * name and the database in volatile fields, which other threads read through the pending getters.
 */
package com.yy.core.beardb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.im.core.IImDbReadyClient;

import java.lang.reflect.Method;
import java.sql.SQLException;

/**
 * An ORMLite helper of one user's IM database file: subclasses create the tables in onDbCreate and
 * change them in onDbUpgrade. The ready event it last sent (notifyDbReady) is kept, so that a
 * screen that comes later can have it sent again (DbManager.tryFetchImDbData).
 */
public abstract class DbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The constructor replaces this with a tag that includes the database name, so log lines show
     * which file they belong to.
     */
    protected String logTag = "DbHelper";

    private final String dbName;
    private volatile String pendingAction;
    private volatile String pendingDbName;

    public DbHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        this.dbName = dbName;
        this.logTag = "DbHelper_" + dbName;
    }

    public String getDbName() {
        return dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            onDbCreate(database, connectionSource);
        } catch (SQLException e) {
            MLog.error(logTag, "onCreate", e);
            // The ORMLite callback cannot throw SQLException, so it is rethrown unchecked and the
            // open that triggered creation fails.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            onDbUpgrade(database, connectionSource, oldVersion, newVersion);
        } catch (SQLException e) {
            MLog.error(logTag, "onUpgrade", e);
            throw new RuntimeException(e);
        }
    }

    protected abstract void onDbCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws SQLException;

    /**
     * Empty by default, so a version increase in a subclass that does not override this leaves the
     * tables unchanged.
     */
    protected void onDbUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
    }

    /**
     * Sends the IImDbReadyClient event of that name (onImLoginDbReady, onAuthLoginDbReady or
     * onLastAccountDbReady) with the database name, and keeps it as the pending event.
     */
    protected void notifyDbReady(String action, String dbName) {
        // Stored before the call, so the pending event is kept even if the callback below fails.
        pendingAction = action;
        pendingDbName = dbName;
        try {
            // action must be the exact name of a public IImDbReadyClient method taking one String.
            // Any other name throws NoSuchMethodException, which is only logged.
            Method method = IImDbReadyClient.class.getMethod(action, String.class);
            // An exception thrown inside the callback arrives wrapped in InvocationTargetException
            // and is logged here, never passed to the caller.
            method.invoke(NotificationCenter.INSTANCE.getObserver(IImDbReadyClient.class), dbName);
        } catch (Exception e) {
            MLog.error(logTag, "notifyDbReady " + action, e);
        }
    }

    public String getPendingAction() {
        return pendingAction;
    }

    public String getPendingDbName() {
        return pendingDbName;
    }
}
