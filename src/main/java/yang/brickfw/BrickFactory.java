/*
 * Keeps two static registries, builders by brick type and event binders by the handler's class
 * name; init fills them and BrickRecyclerView reads them. init derives the initializer's name from
 * the marked class's package, loads it with that class's loader and calls its two static fill
 * methods on fresh maps before merging them in. A failing call therefore leaves both registries
 * unchanged. Every method is synchronized on the class, so lookups never interleave with a fill.
 */
package yang.brickfw;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the brick builders, by brick type, and the event binders, by the full name of the handler
 * class. init fills both from the BrickInitializer that stands in the package of the class marked
 * with {@link BrickInit}: its static initBrickBuilderMap(Map) and initBrickBinderMap(Map).
 */
public final class BrickFactory {

    private static final Map<String, AbstractBrickBuilder> BUILDERS = new HashMap<>();
    private static final Map<String, AbstractBrickEventBinder> BINDERS = new HashMap<>();

    private BrickFactory() {
    }

    public static synchronized void init(Class<?> initClass) {
        // Works only because BrickInit has RUNTIME retention; without it getAnnotation would
        // always return null.
        if (initClass.getAnnotation(BrickInit.class) == null) {
            throw new IllegalArgumentException(initClass.getName() + " is not marked @BrickInit");
        }
        String name = initClass.getName();
        int dot = name.lastIndexOf('.');
        // Keeps the package prefix with its dot: com.example.App gives
        // com.example.BrickInitializer, and a class in the default package gives just
        // BrickInitializer.
        String initializer = (dot < 0 ? "" : name.substring(0, dot + 1)) + "BrickInitializer";
        try {
            // true runs the initializer's static initialization when it is loaded.
            Class<?> cls = Class.forName(initializer, true, initClass.getClassLoader());
            Map<String, AbstractBrickBuilder> builders = new HashMap<>();
            Map<String, AbstractBrickEventBinder> binders = new HashMap<>();
            // getMethod finds only public methods, so both fill methods must be public.
            Method builderInit = cls.getMethod("initBrickBuilderMap", Map.class);
            Method binderInit = cls.getMethod("initBrickBinderMap", Map.class);
            builderInit.invoke(null, builders);
            binderInit.invoke(null, binders);
            // putAll merges, so init can run for several packages; a type registered again
            // replaces the earlier builder.
            BUILDERS.putAll(builders);
            BINDERS.putAll(binders);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot run " + initializer, e);
        }
    }

    static synchronized AbstractBrickHolder createHolder(String type, Context context) {
        AbstractBrickBuilder builder = BUILDERS.get(type);
        // A brick whose type was never registered fails at holder creation, not when it is added
        // to the list.
        if (builder == null) {
            throw new IllegalStateException("no brick builder for type " + type);
        }
        return builder.create(context);
    }

    static synchronized AbstractBrickEventBinder getBinder(Object handler) {
        // The lookup uses the handler's exact run-time class name, so a subclass of a registered
        // handler finds no binder; a null handler gives null.
        return handler == null ? null : BINDERS.get(handler.getClass().getName());
    }
}
