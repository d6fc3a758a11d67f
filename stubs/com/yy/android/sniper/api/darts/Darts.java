// Stands in for the darts library's Darts: one binding entry of a generated factory, giving the implementation of an interface.
package com.yy.android.sniper.api.darts;

public class Darts {

    /** Creates or returns the implementation object; written by the generated factories. */
    public interface InnerClass {
        Object getImplInstance();
    }

    private final boolean singleton;
    private final InnerClass innerClass;
    private volatile Object instance;

    /**
     * @param singleton true when every lookup gets the same object (the first one made); false
     *                  when each lookup asks the factory again
     */
    public Darts(boolean singleton, InnerClass innerClass) {
        this.singleton = singleton;
        this.innerClass = innerClass;
    }

    public boolean isSingleton() {
        return singleton;
    }

    /** The implementation, made on the first call. */
    public Object getInstance() {
        if (innerClass == null) {
            return null;
        }
        if (!singleton) {
            return innerClass.getImplInstance();
        }
        Object result = instance;
        if (result == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = innerClass.getImplInstance();
                }
                result = instance;
            }
        }
        return result;
    }
}
