/*
 * Creates the instance on the first getInstance call using double-checked locking; volatile lets
 * other threads see it fully constructed.
 */
package com.garvato.core.server;

public abstract class Singleton<T> {

    private volatile T instance;

    protected abstract T create();

    public final T getInstance() {
        if (instance == null) {
            synchronized (Singleton.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
