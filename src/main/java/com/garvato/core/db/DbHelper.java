/*
 * Wraps ORMLite's open-helper so subclasses can write table creation and upgrades as methods that
 * may throw SQLException. The open-helper callbacks turn that exception into an
 * IllegalStateException naming the database, since they cannot throw checked exceptions.
 */
package com.garvato.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * An ORMLite helper of one database file: subclasses create the tables in onDbCreate and change
 * them in onDbUpgrade.
 */
public abstract class DbHelper extends OrmLiteSqliteOpenHelper {

    private final String dbName;

    public DbHelper(Context context, String dbName, int dbVersion) {
        // No cursor factory is passed, so the default one is used. A dbVersion above the file's
        // stored version makes the helper call onUpgrade.
        super(context, dbName, null, dbVersion);
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            onDbCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot create database " + dbName, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            onDbUpgrade(database, connectionSource, oldVersion, newVersion);
        } catch (SQLException e) {
            throw new IllegalStateException("cannot upgrade database " + dbName, e);
        }
    }

    protected abstract void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;

    /**
     * Does nothing by default, so raising dbVersion without overriding this leaves the existing
     * tables as they were.
     */
    protected void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
    }
}
