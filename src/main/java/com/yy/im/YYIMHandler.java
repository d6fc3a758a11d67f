/*
 * Keeps a table from event id to the callback methods that receive it. The table is built by
 * reflection when a callback registers and consulted for every other message. All state is touched
 * only from handleMessage, on the handler's looper thread, and has no locks. Dispatch builds a
 * fresh event for each receiver and calls the method reflectively.
 */
package com.yy.im;

import android.os.Looper;
import android.os.Message;

import com.duowan.mobile.utils.IMLog;
import com.yy.mobile.YYHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The handler that the IM events go through. Message 60001 registers the callback object in its
 * argument and 60002 unregisters it. Every other message is turned into the event whose
 * getEventId() is its what, and each registered callback's methods that take that event type
 * get it, in the order the callbacks were registered.
 * <p>
 * An event is built by its (Object[]) constructor from the message's arguments; an event with
 * only a no-argument constructor gets the arguments in its public fields, in declaration order,
 * each one that fits the field's type.
 */
public class YYIMHandler extends YYHandler {

    private static final String TAG = "YYIMHandler";

    private static final int MSG_REGISTER = 60001;
    private static final int MSG_UNREGISTER = 60002;

    /** An event method of a callback, with the event type it takes. */
    private static class Receiver {
        final Object target;
        final Method method;
        final Class<? extends BaseEvent> eventType;

        Receiver(Object target, Method method, Class<? extends BaseEvent> eventType) {
            this.target = target;
            this.method = method;
            this.eventType = eventType;
        }
    }

    /**
     * Registered callbacks, kept only so that a second registration of an equal callback is
     * ignored.
     */
    private final List<Object> callbacks = new ArrayList<>();
    /**
     * Maps an event id to its receivers, each list in registration order; lists emptied by
     * unregistering stay in the map.
     */
    private final Map<Integer, List<Receiver>> receivers = new HashMap<>();

    public YYIMHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // A non-array obj is wrapped, so args always has at least one element; a null obj gives
        // {null}, which addCallback ignores.
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : new Object[]{msg.obj};
        if (msg.what == MSG_REGISTER) {
            addCallback(args[0]);
        } else if (msg.what == MSG_UNREGISTER) {
            removeCallback(args[0]);
        } else if (canHandleMessage(msg.what)) {
            super.handleMessage(msg);
        } else {
            dispatch(msg.what, args);
        }
    }

    private void addCallback(Object callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        Set<String> seen = new HashSet<>();
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] params = m.getParameterTypes();
                // Qualifying methods are non-static, with exactly one parameter of a concrete
                // BaseEvent type; private and other non-public ones count too, since setAccessible
                // is called below.
                if (params.length != 1 || !BaseEvent.class.isAssignableFrom(params[0])
                        || Modifier.isAbstract(params[0].getModifiers()) || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                String key = m.getName() + "(" + params[0].getName() + ")";
                // The walk goes from the concrete class upward, so an override is seen first. A
                // superclass method with the same name and event type is skipped, because invoking
                // it would run the override a second time. Private methods cannot be overridden,
                // so each is registered and none is recorded.
                if (!Modifier.isPrivate(m.getModifiers()) && !seen.add(key)) {
                    continue;
                }
                @SuppressWarnings("unchecked")
                Class<? extends BaseEvent> type = (Class<? extends BaseEvent>) params[0];
                // Builds a throwaway event with null arguments only to read its id; for example, a
                // method taking ImLoginCallbackEvent is filed under 30001. Types that cannot be
                // built are skipped.
                BaseEvent probe = newEvent(type, null);
                if (probe == null) {
                    continue;
                }
                m.setAccessible(true);
                List<Receiver> list = receivers.get(probe.getEventId());
                if (list == null) {
                    list = new ArrayList<>();
                    receivers.put(probe.getEventId(), list);
                }
                list.add(new Receiver(callback, m, type));
            }
        }
    }

    private void removeCallback(Object callback) {
        callbacks.remove(callback);
        for (List<Receiver> list : receivers.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                // Receivers are matched by identity, and walking backwards keeps the indexes valid
                // while removing.
                if (list.get(i).target == callback) {
                    list.remove(i);
                }
            }
        }
    }

    private void dispatch(int eventId, Object[] args) {
        List<Receiver> list = receivers.get(eventId);
        if (list == null || list.isEmpty()) {
            IMLog.debug(TAG, "no receiver, event=%d", eventId);
            return;
        }
        // A receiver may register or unregister while it runs.
        for (Receiver r : new ArrayList<>(list)) {
            // Each receiver gets its own event, so one receiver changing the fields does not
            // affect the next; a failed build skips only that receiver.
            BaseEvent event = newEvent(r.eventType, args);
            if (event == null) {
                continue;
            }
            try {
                r.method.invoke(r.target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // A RuntimeException or Error from the method is rethrown unwrapped and stops the
                // remaining receivers of this message; a checked exception is wrapped in
                // IllegalStateException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }

    /** The event of this type for these arguments; null args give an event with default fields. */
    private static BaseEvent newEvent(Class<? extends BaseEvent> type, Object[] args) {
        try {
            try {
                Constructor<? extends BaseEvent> c = type.getDeclaredConstructor(Object[].class);
                c.setAccessible(true);
                // The cast makes newInstance pass args as the single Object[] argument; without
                // it, the array would be spread as the argument list, and a null args would mean
                // no arguments at all.
                return c.newInstance((Object) args);
            } catch (NoSuchMethodException e) {
                // Reached only when no Object[] constructor exists; if there is no no-argument
                // constructor either, the outer catch logs the failure and returns null.
                Constructor<? extends BaseEvent> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                BaseEvent event = c.newInstance();
                if (args != null) {
                    fill(event, args);
                }
                return event;
            }
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            IMLog.error(TAG, "cannot build event %s: %s", type.getName(), e.toString());
            return null;
        } catch (InvocationTargetException e) {
            IMLog.error(TAG, "cannot build event %s: %s", type.getName(), String.valueOf(e.getCause()));
            return null;
        }
    }

    private static void fill(BaseEvent event, Object[] args) throws IllegalAccessException {
        int i = 0;
        // Only fields declared on the event class itself are filled, not inherited ones.
        for (Field f : event.getClass().getDeclaredFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                continue;
            }
            if (i >= args.length) {
                break;
            }
            // The index advances even when a value is not used. A null or non-fitting argument
            // therefore leaves its field at the default, and the next argument goes to the next
            // field; surplus arguments are ignored.
            Object value = args[i++];
            Class<?> type = box(f.getType());
            if (value != null && type.isInstance(value)) {
                f.set(event, value);
            } else if (value instanceof Number && Number.class.isAssignableFrom(type)) {
                f.set(event, convert((Number) value, type));
            }
        }
    }

    private static Object convert(Number n, Class<?> type) {
        if (type == Long.class) {
            return n.longValue();
        } else if (type == Integer.class) {
            return n.intValue();
        } else if (type == Short.class) {
            return n.shortValue();
        } else if (type == Byte.class) {
            return n.byteValue();
        } else if (type == Double.class) {
            return n.doubleValue();
        }
        // Among the boxed primitive types, only Float reaches here, since fill calls this only for
        // Number types.
        return n.floatValue();
    }

    private static Class<?> box(Class<?> type) {
        // Maps a primitive to its wrapper so that isInstance works for primitive fields;
        // double.class is the only case left for the last line.
        if (!type.isPrimitive()) {
            return type;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == char.class) {
            return Character.class;
        } else if (type == float.class) {
            return Float.class;
        }
        return Double.class;
    }
}
