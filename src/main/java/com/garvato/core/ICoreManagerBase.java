/*
 * Reaches the cores through CoreFactory and runs a reflective notification bus. addClient records
 * an object and indexes its receiving methods by client interface and method name. notifyClients
 * copies the matching receivers under the lock and calls those whose parameters fit the arguments,
 * and removeClient drops the object with its receivers. initCores must run before
 * initCoreListeners, because only cores already made are added as clients.
 */
package com.garvato.core;

import android.content.Context;

import com.yy.mobile.bizmodel.login.ILoginCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserCore;

import downloader.DownloaderManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What every screen and core reaches the cores through: the application context, the cores by
 * interface (made by {@link CoreFactory}), and the notifications that cores send to the objects
 * added as clients (their methods marked with {@link CoreEvent}).
 */
public abstract class ICoreManagerBase {
    private static final String TAG = "CoreManager";

    /**
     * Never assigned in this class, so getContext returns whatever a subclass or package code
     * stores here, and null until then.
     */
    protected static Context appContext;

    /** Reports the events of the rich-text media (voice and image messages) to the statistics core. */
    protected static final AppStatListener appStatListener = new AppStatListener() {
        @Override
        public void onStatEvent(String eventId, String label) {
            // The statistics core is looked up on each event, so an event is dropped when that
            // core cannot be had.
            IHiidoStatisticCore core = CoreFactory.getCore(IHiidoStatisticCore.class);
            if (core != null) {
                // The user is read at the moment of each event, so reports follow a login change
                // at once.
                core.reportEvent(appStatCallback.getCurrentUid(), eventId, label);
            }
        }
    };

    /** Tells the rich-text media who the events are reported for: the logged-in user, 0 when none. */
    protected static final AppStatCallback appStatCallback = new AppStatCallback() {
        @Override
        public long getCurrentUid() {
            return LoginUtil.getCurrentUserId();
        }
    };

    /** Receives the statistics events of a part that reports through the cores. */
    public interface AppStatListener {
        void onStatEvent(String eventId, String label);
    }

    /** Gives a part that reports statistics the user they are reported for. */
    public interface AppStatCallback {
        long getCurrentUid();
    }

    /** The registered clients, in the order they were added. */
    private static final List<Object> clients = new ArrayList<>();
    /** Per client interface and method name, the receivers that the registered clients hold. */
    private static final Map<Class<?>, Map<String, List<Receiver>>> receivers = new HashMap<>();

    /**
     * Pairs a registered object with one of its methods. Equality is not overridden, so
     * addReceiver finds duplicates with its own check.
     */
    private static final class Receiver {
        final Object target;
        /**
         * Made accessible before it is stored, so private and package-private receiver methods can
         * be called.
         */
        final Method method;

        Receiver(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    public static Context getContext() {
        return appContext;
    }

    /** The core bound to the interface, created when it is first asked for. */
    public static <T> T getCore(Class<T> cls) {
        return CoreFactory.getCore(cls);
    }

    /**
     * Each shortcut asks CoreFactory on every call and returns the cached core, or null when none
     * can be made.
     */
    public static ILoginCore getAuthCore() {
        return CoreFactory.getCore(ILoginCore.class);
    }

    public static IUserCore getUserCore() {
        return CoreFactory.getCore(IUserCore.class);
    }

    public static IChannelLinkCore getChannelLinkCore() {
        return CoreFactory.getCore(IChannelLinkCore.class);
    }

    public static IEntCore getEntCore() {
        return CoreFactory.getCore(IEntCore.class);
    }

    /**
     * Adds the object as a client: its methods marked with CoreEvent, and the methods of the client
     * interfaces it implements, receive the notifications of their client interface. Adding an
     * object twice has no effect.
     */
    public static void addClient(Object client) {
        if (client == null) {
            return;
        }
        // One lock guards both the client list and the receiver index, so notifyClients never sees
        // a client that is only half added.
        synchronized (clients) {
            for (Object c : clients) {
                // Identity, not equals, decides whether an object is already a client, so two
                // equal but distinct objects are both added.
                if (c == client) {
                    return;
                }
            }
            clients.add(client);
            // Walks up the class chain because getDeclaredMethods returns only a class's own
            // methods, and stops before Object.
            for (Class<?> cls = client.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (Method method : cls.getDeclaredMethods()) {
                    CoreEvent event = method.getAnnotation(CoreEvent.class);
                    if (event != null) {
                        // A CoreEvent method is filed under the interface named in its annotation,
                        // which the object itself need not implement.
                        addReceiver(event.value(), client, method);
                    }
                }
            }
            // Every public method of an implemented client interface also becomes a receiver, so
            // implementing the interface is enough without any annotation.
            for (Class<?> itf : clientInterfaces(client.getClass())) {
                for (Method method : itf.getMethods()) {
                    if (method.getDeclaringClass() != Object.class) {
                        addReceiver(itf, client, method);
                    }
                }
            }
        }
    }

    /** Removes the object and all its receivers. */
    public static void removeClient(Object client) {
        if (client == null) {
            return;
        }
        synchronized (clients) {
            boolean found = false;
            // Loops backwards, so removing by index never skips the next entry.
            for (int i = clients.size() - 1; i >= 0; i--) {
                if (clients.get(i) == client) {
                    clients.remove(i);
                    found = true;
                }
            }
            // An object that was never added leaves the receiver index untouched.
            if (!found) {
                return;
            }
            for (Map<String, List<Receiver>> byName : receivers.values()) {
                for (List<Receiver> list : byName.values()) {
                    // Emptied lists and maps stay in place; notifyClients treats an empty list the
                    // same as a missing one.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).target == client) {
                            list.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls, on the calling thread, the methods of that name that the clients hold for the client
     * interface and whose parameters take the arguments. A receiver that throws is logged and the
     * others still get the call.
     */
    public static void notifyClients(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        if (clientClass == null || methodName == null) {
            return;
        }
        // A null varargs array, as from notifyClients(cls, name, (Object[]) null), is treated as
        // no arguments.
        Object[] params = args == null ? new Object[0] : args;
        List<Receiver> targets;
        synchronized (clients) {
            Map<String, List<Receiver>> byName = receivers.get(clientClass);
            List<Receiver> list = byName == null ? null : byName.get(methodName);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Copies the receivers and releases the lock before calling them, so a receiver may
            // add or remove clients without a deadlock or a ConcurrentModificationException. A
            // client removed during the loop may still get this one call.
            targets = new ArrayList<>(list);
        }
        for (Receiver receiver : targets) {
            // Receivers with the same name but another parameter list are skipped silently, so
            // overloads are chosen by argument count and types.
            if (!accepts(receiver.method.getParameterTypes(), params)) {
                continue;
            }
            try {
                receiver.method.invoke(receiver.target, params);
            } catch (InvocationTargetException e) {
                Logger2.error(TAG, "notify " + clientClass.getSimpleName() + "." + methodName + " failed: " + e.getCause(), e.getCause());
            } catch (Exception e) {
                Logger2.error(TAG, "notify " + clientClass.getSimpleName() + "." + methodName + " failed: " + e);
            }
        }
    }

    /** The download manager that fetches the plug-in bundles; shutdownCores stops all its downloads. */
    protected static DownloaderManager getBundleHelper() {
        return DownloaderManager.getInstance();
    }

    /** Creates every core that is bound so far. */
    public static void initCores() {
        // Works on a copy of the bound interfaces, so a core that binds another interface while it
        // is being made does not break the loop; that new binding is not made in this pass.
        for (Class<?> cls : CoreFactory.boundInterfaces()) {
            CoreFactory.getCore(cls);
        }
    }

    /** Adds each core created so far as a client, so that its CoreEvent methods get their calls. */
    protected static void initCoreListeners() {
        // Only cores already made are added, which is why this must follow initCores; addClient
        // ignores a core that is added twice.
        for (Object core : CoreFactory.createdCores()) {
            addClient(core);
        }
    }

    /** Creates the cores that the others post and check the network through. */
    protected static void initBasicCores() {
        // Only forces creation; the returned cores are not kept here, because CoreFactory caches
        // them.
        CoreFactory.getCore(com.garvato.core.utils.IHandlerCore.class);
        CoreFactory.getCore(com.garvato.core.utils.IConnectivityCore.class);
        Logger2.info(TAG, "basic cores ready");
    }

    /**
     * Must be called with the clients lock held, as addClient does, because it changes the shared
     * index.
     */
    private static void addReceiver(Class<?> clientClass, Object target, Method method) {
        Map<String, List<Receiver>> byName = receivers.get(clientClass);
        if (byName == null) {
            byName = new HashMap<>();
            receivers.put(clientClass, byName);
        }
        List<Receiver> list = byName.get(method.getName());
        if (list == null) {
            list = new ArrayList<>();
            byName.put(method.getName(), list);
        }
        // Duplicates are judged by target, method name and parameter types. A method reached both
        // through CoreEvent and through an implemented interface is therefore filed once when both
        // name the same interface.
        for (Receiver r : list) {
            if (r.target == target && r.method.getName().equals(method.getName())
                    && java.util.Arrays.equals(r.method.getParameterTypes(), method.getParameterTypes())) {
                return;
            }
        }
        // Made accessible only when it is actually stored.
        method.setAccessible(true);
        list.add(new Receiver(target, method));
    }

    private static List<Class<?>> clientInterfaces(Class<?> cls) {
        List<Class<?>> result = new ArrayList<>();
        // Walks the superclasses too, because getInterfaces returns only the interfaces a class
        // names directly.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            collectClientInterfaces(c.getInterfaces(), result);
        }
        return result;
    }

    private static void collectClientInterfaces(Class<?>[] interfaces, List<Class<?>> result) {
        for (Class<?> itf : interfaces) {
            // Only sub-interfaces of ICoreClient count, and the contains check stops an interface
            // reached by two paths from being added twice.
            if (ICoreClient.class.isAssignableFrom(itf) && itf != ICoreClient.class && !result.contains(itf)) {
                result.add(itf);
            }
            // Recurses into every interface, including ones that are not client interfaces, so a
            // client interface inherited through an unrelated one is still found.
            collectClientInterfaces(itf.getInterfaces(), result);
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // The parameter count must match exactly, so a varargs receiver matches only when its
        // array is passed as one argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            Object arg = args[i];
            // A null argument fits any reference parameter but no primitive one, since null cannot
            // be unboxed.
            if (arg == null) {
                if (type.isPrimitive()) {
                    return false;
                }
            } else if (type == boolean.class || type == char.class) {
                if (!box(type).isInstance(arg)) {
                    return false;
                }
            } else if (type.isPrimitive()) {
                // Any other primitive parameter accepts any Number or Character without checking
                // its width; for example, an Integer is accepted for a long parameter.
                if (!(arg instanceof Number) && !(arg instanceof Character)) {
                    return false;
                }
            } else if (!type.isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called only for boolean and char here; a non-primitive type is returned unchanged.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Reached only for void.class, since all eight other primitives are handled above.
        return Void.class;
    }
}
