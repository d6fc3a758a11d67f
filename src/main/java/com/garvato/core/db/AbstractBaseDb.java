/*
 * Base class for database-backed cores. A DbContext, normally set by DbManager.getDbCore, supplies
 * the DbHelper through which subclasses get ORMLite DAOs or the writable SQLite database and run
 * DbCommands. The DAO and command helpers check the context first and yield null or do nothing
 * when it is missing, so setDbContext must run before subclasses can reach data.
 */
package com.garvato.core.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;

import java.sql.SQLException;

public abstract class AbstractBaseDb extends AbstractBaseCore {
    protected DbContext dbContext;

    /**
     * True only once a non-null context has been set; it checks nothing else.
     */
    public final boolean isAuthAvailable() {
        return dbContext != null;
    }

    protected AbstractBaseDb() {
    }

    public void setDbContext(DbContext dbContext) {
        this.dbContext = dbContext;
    }

    /**
     * Returns null when there is no context or helper, when the class is null, or when the helper
     * throws SQLException (which is logged). The unchecked cast hands callers their concrete DAO
     * type.
     */
    protected <D extends Dao<T, ?>, T> D getDao(Class<T> dailyImDb) {
        Dao dao = null;
        if (dbContext != null) {
            DbHelper dbHelper = dbContext.getDbHelper();
            if (dailyImDb != null && dbHelper != null) {
                try {
                    dao = dbHelper.getDao(dailyImDb);
                } catch (SQLException e) {
                    Logger2.errorWithThrowable(this, "cannot getDao for class " + dailyImDb.getName(), e, new Object[0]);
                }
            }
        }

        return (D) dao;
    }

    /**
     * Like getDao, but builds the DAO from a table config through DaoManager on the helper's
     * connection source; failures are logged and yield null.
     */
    protected <D extends Dao<T, ?>, T> D createDao(DatabaseTableConfig<T> dailyImDb) {
        Dao dao = null;
        if (dbContext != null) {
            DbHelper dbHelper = dbContext.getDbHelper();
            if (dailyImDb != null && dbHelper != null) {
                try {
                    dao = DaoManager.createDao(dbHelper.getConnectionSource(), dailyImDb);
                } catch (SQLException e) {
                    Logger2.error(this, "cannot getDao for class with config" + dailyImDb);
                }
            }
        }

        return (D) dao;
    }

    protected SQLiteDatabase getWritableDb() {
        return dbContext.getDbHelper().getWritableDatabase();
    }

    protected void runCommand(DbCommand dbCommand) {
        if (dbContext != null) {
            dbContext.executeCommand(dbCommand);
        }
    }

    /**
     * Obtains the DAO for the config, unregisters it from DaoManager for this connection source,
     * and returns it, possibly null.
     */
    protected <D extends Dao<T, ?>, T> D removeDao(DatabaseTableConfig<T> dailyImDb) {
        Dao dao = createDao(dailyImDb);
        if (dbContext != null && dbContext.getDbHelper() != null) {
            DaoManager.unregisterDao(dbContext.getDbHelper().getConnectionSource(), dao);
        }
        return (D) dao;
    }
}
