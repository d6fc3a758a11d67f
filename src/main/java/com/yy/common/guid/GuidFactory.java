/*
 * Lazily creates one shared GuidImpl; synchronized so concurrent first calls get the same object.
 */
package com.yy.common.guid;

public class GuidFactory {
    private static IGuid instance;

    public synchronized static IGuid getInstance() {
        if (null == instance) {
            instance = new GuidImpl();
        }
        return instance;
    }
}
