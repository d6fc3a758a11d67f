/*
 * A subclass does its work in execute and hands a value back by setting result.value, which the
 * runner then passes to onSuccess. Both callbacks do nothing by default.
 */
package com.garvato.core.db;

import com.garvato.core.CoreError;

/**
 * One unit of database work, run on a DbThread: execute runs there and may leave its result in
 * result.value; then onSuccess(result.value), or onFailure with the error that execute threw, runs
 * on the main thread.
 */
public abstract class DbCommand {

    /** Where execute leaves what onSuccess receives. */
    public static class Result {
        public Object value;
    }

    protected final Result result = new Result();

    public abstract void execute() throws Exception;

    public void onSuccess(Object result) {
    }

    public void onFailure(CoreError error) {
    }
}
