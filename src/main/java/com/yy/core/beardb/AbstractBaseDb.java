package com.yy.core.beardb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.core.yyp.retry.EntNoRetryPolicy;
import com.yy.mobile.yyprotocol.core.Uint16;

import java.sql.SQLException;
import java.util.Map;

/**
 * Base of Database
 *
 */
public abstract class AbstractBaseDb {

    protected AbstractBaseDb() {
    }

    /**
     * Stays null until setDbContext is called. getDao and executeCommand allow that, but
     * getWritableDb requires both the context and its helper to be set.
     */
    protected DbContext dbContext;


    protected Context getContext() {
        return AppContextHolder.getInstance().getAppContext();
    }

    protected String sendProtocolSync(IEntProtocol protocol) {
        return EntCoreManager.getDefaultCore().sendProtocol(protocol);
    }

    /**
     * Sends once through the default core with no retry, attaching the given map to the request.
     */
    protected String sendProtocolNoRetry(IEntProtocol protocol, Map<Uint16, String> attachMap) {
        return EntCoreManager.getDefaultCore().sendProtocolWithParams(protocol, new EntNoRetryPolicy(), attachMap);
    }



    protected void setDbContext(DbContext dbContext) {
        this.dbContext = dbContext;
    }

    /**
     * 外部可能需要的dao
     *
     * @param entityClass Entity Class
     * @param <D>         ORMLite Dao
     * @param <T>         Entity class
     * @return Dao
     * @throws SQLException if no dao is available
     */

    protected <D extends Dao<T, ?>, T> D getDao(Class<T> entityClass) throws SQLException {
        // If the context, the helper or the class is missing, dao stays null and the method throws
        // SQLException instead of returning it.
        Dao<T, ?> dao = null;
        if (dbContext != null) {
            DbHelper helper = dbContext.getDbHelper();
            if (entityClass != null && helper != null) {
                dao = helper.getDao(entityClass);
            }
        }

        if (dao == null) {
            throw new SQLException(entityClass.getSimpleName() + " dao == null");
        }
        // This is an unchecked cast, so the caller's D must match the dao type the helper creates
        // for entityClass.
        return (D) dao;
    }

    /**
     * Get a DAO for a class based on the config through DaoManager.
     * Returns null if no helper is available or the DAO cannot be created.
     *
     * @param config Config
     * @param <D>    ORMLite Dao
     * @param <T>    Entity class
     * @return Dao
     */

    protected <D extends Dao<T, ?>, T> D createDaoWithConfig(DatabaseTableConfig<T> config) {
        Dao<T, ?> dao = null;
        if (dbContext != null) {
            DbHelper helper = dbContext.getDbHelper();
            if (config != null && helper != null) {
                try {
                    // DaoManager caches DAOs per connection source and config, so repeated calls
                    // may return the same instance.
                    dao = DaoManager.createDao(helper.getConnectionSource(), config);
                } catch (SQLException e) {
                    // The failure is only logged, and the caller receives null.
                    MLog.error(this, "cannot getDao for class with config" + config);
                }
            }
        }

        return (D) dao;
    }

    protected SQLiteDatabase getWritableDb() {
        return dbContext.getDbHelper().getWritableDatabase();
    }


    /**
     * With no context set, the command is dropped and never runs.
     */
    protected void executeCommand(DbCommand command) {
        if (dbContext != null) {
            dbContext.executeCommand(command);
        }
    }

    /**
     * 创建dao，并将其从DaoManager的缓存中移除
     */
    protected <D extends Dao<T, ?>, T> D removeDaoWithConfig(DatabaseTableConfig<T> config) {
        // The DAO is created first and then unregistered, so later createDaoWithConfig calls will
        // not share this instance.
        Dao<T, ?> dao = createDaoWithConfig(config);
        if (dbContext != null && dbContext.getDbHelper() != null) {
            DaoManager.unregisterDao(dbContext.getDbHelper().getConnectionSource(), dao);
        }
        return (D) dao;
    }
}
