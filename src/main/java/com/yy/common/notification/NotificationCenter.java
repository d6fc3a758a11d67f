/*
 * Turns calls on a notify interface into calls on registered observers. getObserver returns one
 * cached dynamic proxy per interface, and each call on it runs dispatch over the observers in
 * registration order. handlersOf finds and caches each observer class's @CoreEvent methods;
 * deliver runs the matching ones on the thread their ThreadMode picks and keeps the last
 * synchronous return value. An observer with no matching handler that implements the interface is
 * called directly. Observers stay referenced until removeObserver or clear; the main-thread
 * handler and the background executor are created on first use.
 */
package com.yy.common.notification;

import android.os.Handler;
import android.os.Looper;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers the calls on a notify interface to the registered observers. A core calls
 * getObserver(IXxxNotify.class).onSomething(args); each registered observer's method marked
 * &#64;CoreEvent for IXxxNotify (or a parent of it) with the same name and parameters is invoked on
 * the thread its ThreadMode names, and an observer that implements IXxxNotify without marking the
 * method gets the call on the calling thread.
 */
public enum NotificationCenter {
    INSTANCE;

    private static final String TAG = "NotificationCenter";

    /**
     * Copy-on-write, so dispatch walks a snapshot: an observer added or removed during a
     * notification, even by an observer, neither disturbs the loop nor throws
     * ConcurrentModificationException.
     */
    private final List<Object> observers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<Handler>> handlersByClass = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> proxies = new ConcurrentHashMap<>();
    /**
     * Written fully qualified because the nested Handler class below hides the imported
     * android.os.Handler inside this enum.
     */
    private volatile android.os.Handler mainHandler;
    private volatile ExecutorService background;

    /** Registers the observer; a second registration of the same object is ignored. */
    public void addObserver(Object observer) {
        if (observer == null) {
            return;
        }
        // The lock makes the duplicate check and the add one step, so two threads cannot both add
        // the same object; identity, not equals, decides a duplicate.
        synchronized (observers) {
            for (Object o : observers) {
                if (o == observer) {
                    return;
                }
            }
            observers.add(observer);
        }
    }

    public void removeObserver(Object observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            for (Object o : observers) {
                if (o == observer) {
                    observers.remove(o);
                }
            }
        }
    }

    /** Unregisters every observer. */
    public void clear() {
        observers.clear();
    }

    /**
     * Returns the interface whose calls go to the registered observers. A method with a return value
     * gives what the last observer called on this thread returned, else the type's default.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObserver(final Class<T> notifyClass) {
        Object proxy = proxies.get(notifyClass);
        // Two threads that miss the cache together may each build a proxy; the later put wins, and
        // both behave alike because they dispatch through this instance.
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(notifyClass.getClassLoader(), new Class<?>[]{notifyClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object self, Method method, Object[] args) {
                            // equals, hashCode and toString also reach this handler; they are
                            // answered by identity so they never go to observers.
                            if (method.getDeclaringClass() == Object.class) {
                                return objectMethod(self, method, args);
                            }
                            return dispatch(notifyClass, method, args == null ? new Object[0] : args);
                        }
                    });
            proxies.put(notifyClass, proxy);
        }
        return (T) proxy;
    }

    private Object objectMethod(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            default:
                // toString yields the tag and the proxy's first interface, which is the notify
                // interface, e.g. NotificationCenter$IXxxNotify.
                return TAG + "$" + self.getClass().getInterfaces()[0].getSimpleName();
        }
    }

    private Object dispatch(Class<?> notifyClass, Method method, Object[] args) {
        // The one-element array lets deliver write back a synchronous result. It starts at the
        // return type's default because a proxy method returning a primitive may not return null.
        Object[] result = new Object[]{defaultValue(method.getReturnType())};
        for (Object observer : observers) {
            boolean handled = false;
            for (Handler handler : handlersOf(observer.getClass())) {
                // A handler for a parent interface also gets calls made through a child interface,
                // and every matching handler on one observer is called.
                if (handler.notifyClass.isAssignableFrom(notifyClass) && handler.accepts(method)) {
                    deliver(observer, handler.method, handler.mode, args, result);
                    handled = true;
                }
            }
            // The fallback runs only when none of this observer's handlers matched, so an observer
            // that both implements and marks a method is not called twice.
            if (!handled && notifyClass.isInstance(observer)) {
                deliver(observer, method, ThreadMode.Posting, args, result);
            }
        }
        return result[0];
    }

    private void deliver(final Object observer, final Method method, ThreadMode mode, final Object[] args,
                         final Object[] result) {
        // The decision depends on the calling thread: UI is posted only from off the main thread,
        // Background goes to the executor only from the main thread, and every other case runs
        // right here.
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        if (mode == ThreadMode.UI && !onMain) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    call(observer, method, args);
                }
            });
        } else if (mode == ThreadMode.Background && onMain) {
            background().execute(new Runnable() {
                @Override
                public void run() {
                    call(observer, method, args);
                }
            });
        } else {
            // Only this branch can set the result; posted calls finish later and their return
            // values are dropped.
            Object value = call(observer, method, args);
            if (method.getReturnType() != void.class) {
                result[0] = value;
            }
        }
    }

    private Object call(Object observer, Method method, Object[] args) {
        try {
            return method.invoke(observer, args);
        } catch (InvocationTargetException e) {
            // The observer's own exception is the cause, so logging it shows where the observer
            // failed; no exception reaches the caller, and the remaining observers are still
            // notified.
            MLog.error(TAG, "observer " + observer.getClass().getName() + "." + method.getName() + " failed",
                    e.getCause());
        } catch (Exception e) {
            MLog.error(TAG, "cannot call " + observer.getClass().getName() + "." + method.getName(), e);
        }
        return null;
    }

    private android.os.Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new android.os.Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private ExecutorService background() {
        if (background == null) {
            synchronized (this) {
                if (background == null) {
                    // One thread serves all Background deliveries, so they run one at a time in
                    // the order handed over.
                    background = Executors.newSingleThreadExecutor();
                }
            }
        }
        return background;
    }

    /** The @CoreEvent methods of a class and its superclasses; a method overridden below counts once. */
    private List<Handler> handlersOf(Class<?> cls) {
        List<Handler> handlers = handlersByClass.get(cls);
        if (handlers != null) {
            return handlers;
        }
        handlers = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Goes from the observer's class up to, but not including, Object. Subclass methods come
        // first, so an annotated override wins and the superclass version is skipped by its key.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Method[] methods;
            try {
                // continue still runs the loop's update, so the superclasses of a failing class
                // are still searched.
                methods = c.getDeclaredMethods();
            } catch (Throwable e) {
                // a class whose methods name types missing at run time contributes nothing
                continue;
            }
            for (Method m : methods) {
                CoreEvent event = m.getAnnotation(CoreEvent.class);
                // e.g. onLogin[class java.lang.String]. Only annotated methods add a key, because
                // the null check short-circuits, so an unannotated override does not hide an
                // annotated parent method.
                String key = m.getName() + java.util.Arrays.toString(m.getParameterTypes());
                if (event == null || !seen.add(key)) {
                    continue;
                }
                Class<?> notifyClass = event.value();
                // Void.class is the annotation's default and means no notify interface was named.
                if (notifyClass == Void.class) {
                    MLog.warn(TAG, "@CoreEvent without a notify class on " + c.getName() + "." + m.getName());
                    continue;
                }
                m.setAccessible(true);
                handlers.add(new Handler(m, notifyClass, event.threadMode()));
            }
        }
        // Unmodifiable because every dispatch on every thread shares it; two threads building it
        // at once just store equal lists.
        handlers = Collections.unmodifiableList(handlers);
        handlersByClass.put(cls, handlers);
        return handlers;
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        return 0d;
    }

    private static final class Handler {
        final Method method;
        final Class<?> notifyClass;
        final ThreadMode mode;

        Handler(Method method, Class<?> notifyClass, ThreadMode mode) {
            this.method = method;
            this.notifyClass = notifyClass;
            this.mode = mode;
        }

        /** Same name and parameter list as the notify method (a parameter may be a wider type). */
        boolean accepts(Method notifyMethod) {
            if (!method.getName().equals(notifyMethod.getName())) {
                return false;
            }
            Class<?>[] mine = method.getParameterTypes();
            Class<?>[] theirs = notifyMethod.getParameterTypes();
            if (mine.length != theirs.length) {
                return false;
            }
            for (int i = 0; i < mine.length; i++) {
                // Each handler parameter must accept the notify parameter: a handler taking Object
                // matches a notify method taking String, not the reverse, and a primitive matches
                // only itself. The return types are not compared.
                if (!mine[i].isAssignableFrom(theirs[i])) {
                    return false;
                }
            }
            return true;
        }
    }
}
