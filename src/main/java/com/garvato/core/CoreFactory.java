/*
 * Keeps two maps under the class lock: interface to implementation class, and interface to the one
 * core made for it. registerCore and registerCoreForced fill the first map. getCore reads it,
 * falls back to the darts registry or to the class itself, and caches the core in the second map,
 * so every caller of the same interface shares one object.
 */
package com.garvato.core;

import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.mobile.util.log.Logger2;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds each core interface to its implementation class and creates the implementation, once,
 * when the interface is first asked for. Later calls get the same object.
 */
public class CoreFactory {
    private static final String TAG = "CoreFactory";

    /**
     * Filled only by registerCore and registerCoreForced, and both check each binding with canBind
     * first.
     */
    private static final Map<Class<?>, Class<?>> coreClasses = new HashMap<>();
    /**
     * Keyed by the interface asked for, not by the implementation class, so one implementation
     * bound to two interfaces gets two separate objects.
     */
    private static final Map<Class<?>, Object> cores = new HashMap<>();

    /**
     * The core bound to the interface, created on the first call; null when no implementation is
     * bound or it cannot be created.
     */
    public static synchronized <T> T getCore(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        Object core = cores.get(cls);
        if (core == null) {
            Class<?> implClass = coreClasses.get(cls);
            // The darts registry is asked only when nothing is bound here, so an explicit binding
            // always wins.
            if (implClass == null && DartsApi.hasDarts(cls)) {
                // Bound by the second app's darts registry (its cores that serve main-app
                // interfaces): that shared instance is this interface's core too.
                core = DartsApi.getDartsNullable(cls);
                if (core != null) {
                    cores.put(cls, core);
                    return cls.cast(core);
                }
            }
            if (implClass == null) {
                // An unbound interface or abstract class cannot be made, so the call yields null
                // and caches nothing; a binding made later still takes effect.
                if (cls.isInterface() || java.lang.reflect.Modifier.isAbstract(cls.getModifiers())) {
                    Logger2.error(TAG, "no implementation bound for " + cls.getName());
                    return null;
                }
                // A concrete class asked for directly serves as its own implementation.
                implClass = cls;
            }
            try {
                Constructor<?> constructor = implClass.getDeclaredConstructor();
                // Allows private no-argument constructors; a class without a no-argument
                // constructor fails in the catch below.
                constructor.setAccessible(true);
                core = constructor.newInstance();
                cores.put(cls, core);
            } catch (Throwable e) {
                Logger2.error(TAG, "cannot create core " + implClass.getName() + ": " + e);
                return null;
            }
        }
        return cls.cast(core);
    }

    /** Whether an implementation is bound to the interface. */
    public static synchronized boolean hasCore(Class<?> cls) {
        // Also true for an interface whose core came from the darts registry or from a concrete
        // class, because those cores are cached without any binding.
        return cls != null && (coreClasses.containsKey(cls) || cores.containsKey(cls));
    }

    /**
     * Binds the implementation to the interface unless one is already bound. An implementation that
     * does not implement the interface is refused.
     */
    public static synchronized void registerCore(Class<?> cls, Class<?> implClass) {
        if (!canBind(cls, implClass)) {
            return;
        }
        if (coreClasses.containsKey(cls)) {
            Logger2.warn(TAG, cls.getName() + " is already bound to " + coreClasses.get(cls).getName());
            return;
        }
        coreClasses.put(cls, implClass);
    }

    /**
     * Binds the implementation to the interface in place of any earlier binding; a core already
     * created for another implementation is dropped, and the next getCore creates the new one.
     */
    public static synchronized void registerCoreForced(Class<?> cls, Class<?> implClass) {
        if (!canBind(cls, implClass)) {
            return;
        }
        Class<?> old = coreClasses.put(cls, implClass);
        Object core = cores.get(cls);
        // For example, if A was bound and its core made, forcing B drops that core. Forcing A
        // again while A's core is cached keeps it.
        if (core != null && (old != implClass || core.getClass() != implClass)) {
            cores.remove(cls);
        }
    }

    private static boolean canBind(Class<?> cls, Class<?> implClass) {
        if (cls == null || implClass == null) {
            return false;
        }
        // This check means the cast in getCore cannot fail for a bound implementation.
        if (!cls.isAssignableFrom(implClass)) {
            Logger2.error(TAG, implClass.getName() + " does not implement " + cls.getName() + ", not bound");
            return false;
        }
        return true;
    }

    /** The interfaces bound so far. */
    static synchronized java.util.List<Class<?>> boundInterfaces() {
        // Returns a copy, so callers can loop over it while other calls bind or create cores.
        return new java.util.ArrayList<Class<?>>(coreClasses.keySet());
    }

    /** The cores created so far. */
    static synchronized java.util.List<Object> createdCores() {
        return new java.util.ArrayList<Object>(cores.values());
    }
}
