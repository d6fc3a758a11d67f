/*
 * Outcome of a DbCommand: a result code, the data and a CoreError; the no-argument constructor
 * starts as Successful.
 */
package com.yy.core.beardb;

import com.garvato.core.CoreError;

/**
 * DbResult delegate result of DbCommand
 *
 */
public class DbResult<T> {

    public enum ResultCode {
        Successful,
        Failed
    }

    public ResultCode resultCode;

    public CoreError error;

    public T data;

    public DbResult() {
        this.resultCode = ResultCode.Successful;
    }

    public DbResult(ResultCode resultCode, T data, CoreError error) {
        this.resultCode = resultCode;
        this.data = data;
        this.error = error;
    }
}
