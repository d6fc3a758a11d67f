/*
 * Provides a Handler that maps each message what to a subclass method annotated with
 * MessageHandler. The constructors scan the class hierarchy once to build the map. handleMessage
 * then turns the message's obj into arguments and invokes the mapped method.
 */
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler that passes each message to the method of the subclass annotated with
 * {@link MessageHandler} for its what. The message's obj is the argument array (an Object[]),
 * or a single argument.
 */
public class YYHandler extends Handler {

    /** Marks a method that receives the messages with this what. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private final Map<Integer, Method> handlers = new HashMap<>();

    public YYHandler() {
        super();
        collect();
    }

    public YYHandler(Looper looper) {
        super(looper);
        collect();
    }

    private void collect() {
        // The walk goes from the concrete class upward and stops before YYHandler. The first
        // method found for a what wins, so a subclass's method takes precedence over one in its
        // superclass.
        for (Class<?> c = getClass(); c != null && c != YYHandler.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                MessageHandler h = m.getAnnotation(MessageHandler.class);
                if (h != null && !handlers.containsKey(h.message())) {
                    m.setAccessible(true);
                    handlers.put(h.message(), m);
                }
            }
        }
    }

    /** True when a method of this handler takes messages with this what. */
    public boolean canHandleMessage(int what) {
        return handlers.containsKey(what);
    }

    @Override
    public void handleMessage(Message msg) {
        Method m = handlers.get(msg.what);
        // An unmapped what goes to Handler's own handleMessage, which does nothing.
        if (m == null) {
            super.handleMessage(msg);
            return;
        }
        Object[] args;
        if (m.getParameterTypes().length == 0) {
            args = new Object[0];
        } else if (msg.obj instanceof Object[] && !(m.getParameterTypes().length == 1
                && m.getParameterTypes()[0].isInstance(msg.obj))) {
            args = (Object[]) msg.obj;
        } else {
            args = new Object[]{msg.obj};
        }
        try {
            m.invoke(this, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            // The method's own unchecked exceptions and errors are rethrown unwrapped. Checked
            // exceptions are wrapped in IllegalStateException.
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
