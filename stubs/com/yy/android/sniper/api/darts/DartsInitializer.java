// Stands in for the host's darts initialiser: loads the plug-in's initialiser classes and calls their @DartsInitialize methods with the Application.
package com.yy.android.sniper.api.darts;

import android.app.Application;

import com.yy.android.sniper.annotation.sneak.DartsInitialize;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class DartsInitializer {

    private DartsInitializer() {
    }

    /**
     * For each named class, calls every method marked @DartsInitialize with the application: a
     * static method directly, an instance method on a new object made by the class's no-argument
     * constructor. Returns the number of methods called; an error in one of them is thrown on.
     */
    public static int initialize(Application application, ClassLoader loader, String... classNames)
            throws ReflectiveOperationException {
        int called = 0;
        ClassLoader cl = loader != null ? loader : DartsInitializer.class.getClassLoader();
        for (String name : classNames) {
            called += initialize(application, Class.forName(name, true, cl));
        }
        return called;
    }

    /** Same as above for a class already loaded. */
    public static int initialize(Application application, Class<?> cls) throws ReflectiveOperationException {
        int called = 0;
        Object target = null;
        for (Method method : cls.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(DartsInitialize.class)) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !params[0].isAssignableFrom(Application.class)) {
                throw new IllegalArgumentException(method + " must take the Application");
            }
            method.setAccessible(true);
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (!isStatic && target == null) {
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = constructor.newInstance();
            }
            try {
                method.invoke(isStatic ? null : target, application);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw e;
            }
            called++;
        }
        return called;
    }
}
