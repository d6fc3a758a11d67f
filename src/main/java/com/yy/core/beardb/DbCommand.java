/*
 * Base for database commands: run() starts a fresh result marked successful, calls realExecute(),
 * and on any exception logs it and marks the result Failed with a Db-domain CoreError, code 1001,
 * carrying the exception's message.
 */
package com.yy.core.beardb;

import com.yy.common.mLog.MLog;
import com.garvato.core.CoreError;

/**
 * Commands to the DbContext;
 *
 */
public abstract class DbCommand<TResult> {
    protected DbResult<TResult> result;

    /**
     * 执行方法
     *
     * @throws Exception when execution fails
     */
    public abstract void realExecute() throws Exception;

    protected void run() {
        // A new result on every run, so a rerun never keeps an earlier failure.
        result = new DbResult<>();
        try {
            realExecute();
        } catch (Exception e) {
            MLog.error(this, "DbCommand realExecute", e);
            result.resultCode = DbResult.ResultCode.Failed;
            result.error = new CoreError(CoreError.Domain.Db, 1001, e.getMessage(), e);
        }
    }

    public DbResult getResult() {
        return result;
    }


    public abstract void onSuccess(TResult result);

    public abstract void onFailure(CoreError e);


}
