// Stands in for the darts library's DartsApi: registers the generated factories' bindings and gives the implementation bound to an interface.
package com.yy.android.sniper.api.darts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartsApi {

    private static final Map<Class, Darts> DARTS = new ConcurrentHashMap<Class, Darts>();

    private DartsApi() {
    }

    /**
     * Takes every binding of the given factories. A later factory's binding of an interface
     * replaces an earlier one, so init may be called again with more factories.
     */
    public static synchronized void init(DartsFactory[] factories) {
        if (factories == null) {
            return;
        }
        for (DartsFactory factory : factories) {
            if (factory == null || factory.getDartsMap() == null) {
                continue;
            }
            for (Map.Entry<Class, Darts> entry : factory.getDartsMap().entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    DARTS.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /** The implementation bound to the interface, or null when none is bound. */
    public static <T> T getDartsNullable(Class<T> cls) {
        Darts darts = cls == null ? null : DARTS.get(cls);
        return darts == null ? null : cls.cast(darts.getInstance());
    }

    /** The implementation bound to the interface; throws when none is bound. */
    public static <T> T getDarts(Class<T> cls) {
        T result = getDartsNullable(cls);
        if (result == null) {
            throw new IllegalStateException("no darts bound for " + (cls == null ? null : cls.getName()));
        }
        return result;
    }

    /** Whether an implementation is bound to the interface. */
    public static boolean hasDarts(Class<?> cls) {
        return cls != null && DARTS.containsKey(cls);
    }
}
