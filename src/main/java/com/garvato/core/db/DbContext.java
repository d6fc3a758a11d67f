package com.garvato.core.db;

/**
 * A database and the thread its commands run on (see {@link DbThread}).
 */
public interface DbContext {

    /** Starts the thread; the database named at creation is opened on it. */
    void launch();

    /** Opens the named database in place of the current one. */
    void createDbHelper(String dbName);

    /** The open database's helper, null while none is open. */
    DbHelper getDbHelper();

    /** Runs the command on the database thread. */
    void executeCommand(DbCommand command);

    /** Closes the open database; commands run after it fail until another is opened. */
    void close();
}
