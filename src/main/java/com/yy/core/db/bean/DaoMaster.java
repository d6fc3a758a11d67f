/*
 * Creates and drops the three chat tables and builds DAO sessions over one greenDAO database at
 * schema version 1. The constructor registers each DAO class, which gives the inherited config map
 * one entry per class. Every session built here receives that map and derives its own per-DAO
 * configs from it. OpenHelper creates all tables when a database file is first opened, and
 * DevOpenHelper handles any version change by dropping every table and recreating it, so stored
 * rows do not survive an upgrade. newDevSession chains helper, writable database, master and
 * session in one call.
 */
package com.yy.core.db.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it makes DevOpenHelper wipe and
     * rebuild the tables the next time the database is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists false, CREATE TABLE fails if the table already exists, so false is only
     * right on a fresh database, as in onCreate.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ImContactsDao.createTable(db, ifNotExists);
        ImChatMsgDao.createTable(db, ifNotExists);
        ImUserInfoDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        ImContactsDao.dropTable(db, ifExists);
        ImChatMsgDao.dropTable(db, ifExists);
        ImUserInfoDao.dropTable(db, ifExists);
    }

    /**
     * Each call builds a new helper, master and session on the named file, with session-scoped
     * entity caching.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ImContactsDao.class);
        registerDaoClass(ImChatMsgDao.class);
        registerDaoClass(ImUserInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes each DAO cache loaded entities by key, so loading the same row twice
        // inside this session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with ifExists true tolerates a table missing from the old schema; onCreate
            // then recreates all three tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
