/*
 * Provides the process-wide event bus on top of one serialized PublishSubject. post pushes an
 * event into it, and every toObservable variant filters the stream by class, optionally also
 * dropping events once a weakly held owner has been collected. subscribe(type, owner, flag) goes
 * further and calls the owner's public onEventHandle(Object) through reflection. Events are
 * delivered only to subscriptions that exist at post time.
 */
package com.yy.mobile;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The process-wide event bus. Anything posted reaches every subscriber of its class (or of a
 * superclass) that is subscribed at that moment; nothing is replayed to later subscribers.
 * The forms that take an owner deliver only while the owner is still alive (it is held weakly).
 */
public final class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus DEFAULT = new EventBus();

    /**
     * toSerialized lets several threads post at once while subscribers still receive events one at
     * a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public void post(Object event) {
        // Null is dropped here because RxJava 2 does not allow null items.
        if (event != null) {
            bus.onNext(event);
        }
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes any instance of the type, so a subscriber to Object receives every post.
        return bus.ofType(type);
    }

    public <T> Observable<T> toObservable(Class<T> type, Object owner) {
        if (owner == null) {
            // With a null owner nothing is filtered.
            return toObservable(type);
        }
        final WeakReference<Object> ref = new WeakReference<>(owner);
        return bus.ofType(type).filter(new Predicate<T>() {
            @Override
            public boolean test(T t) {
                // The check runs for each event. Once the owner has been collected, events stop
                // reaching the subscriber, but the subscription itself stays until it is disposed.
                return ref.get() != null;
            }
        });
    }

    /**
     * The methods from here to subscribe(Class) are aliases of toObservable.
     */
    public <T> Observable<T> register(Class<T> type) {
        return toObservable(type);
    }

    public <T> Observable<T> register(Class<T> type, Object owner) {
        return toObservable(type, owner);
    }

    public <T> Observable<T> registerWithOwner(Class<T> type, Object owner) {
        return toObservable(type, owner);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return toObservable(type);
    }

    public <T> Observable<T> observe(Class<T> type, Object owner) {
        return toObservable(type, owner);
    }

    public <T> Observable<T> ofType(Class<T> type, Object owner) {
        return toObservable(type, owner);
    }

    public <T> Observable<T> subscribe(Class<T> type) {
        return toObservable(type);
    }

    /**
     * Hands each event of the type to the owner's {@code onEventHandle(Object)}, on the main
     * thread when asked. Dispose the result when the owner goes away.
     */
    public <T> Disposable subscribe(Class<T> type, Object owner, boolean onMainThread) {
        final WeakReference<Object> ref = new WeakReference<>(owner);
        // The handler is looked up once, at subscribe time. A null owner or a missing method
        // leaves it null, and every event is then skipped silently.
        final Method handler = findHandler(owner);
        Observable<T> events = toObservable(type, owner);
        if (onMainThread) {
            // Delivery moves to the main thread's queue, and the weak owner check in accept also
            // runs there.
            events = events.observeOn(AndroidSchedulers.mainThread());
        }
        return events.subscribe(new Consumer<T>() {
            @Override
            public void accept(T event) throws Exception {
                Object target = ref.get();
                if (target != null && handler != null) {
                    handler.invoke(target, event);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // An exception thrown by the handler arrives here wrapped in
                // InvocationTargetException. With RxJava's consumer-based subscribe, this error
                // ends the subscription, so no further events reach the owner.
                Log.e(TAG, "event handler failed", e);
            }
        });
    }

    private static Method findHandler(Object owner) {
        if (owner == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is exactly Object; onEventHandle(String) would not be found.
            Method m = owner.getClass().getMethod("onEventHandle", Object.class);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            Log.w(TAG, owner.getClass().getName() + " has no onEventHandle(Object)");
            return null;
        }
    }
}
