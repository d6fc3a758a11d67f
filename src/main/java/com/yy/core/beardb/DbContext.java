package com.yy.core.beardb;

/**
 * Solid definition of DbContext
 *
 */
public interface DbContext {

    /**
     * Create DbHelper with name of database
     *
     * @param dbName Name of database
     */
    void createDbHelper(String dbName);

    /**
     * Get DbHelper
     *
     * @return DbHelper
     */
    DbHelper getDbHelper();

    /**
     * Close DbHelper
     */
    void closeDbHelper();

    /**
     * Execute DbCommand
     *
     * @param command DbCommand
     */
    void executeCommand(DbCommand command);

    /**
     * Init DbContext
     */
    void onInit();

    /**
     * On Database opened event
     */
    void onDbOpened();

}
