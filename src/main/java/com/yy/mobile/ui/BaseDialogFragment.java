/*
 * Dialog fragment base that tracks paused, hidden and user-visible flags and forwards its
 * lifecycle callbacks to a single process-wide ILifeCycleListener. The listener is held statically
 * through a WeakReference, so every instance shares it, and it can be collected once nothing else
 * refers to it. Each callback reads the reference afresh and skips notification when it is unset
 * or cleared. The flags are updated before each listener call, so a listener that queries
 * isPaused, isHiddenState or isUserVisible sees the new state.
 */
package com.yy.mobile.ui;

import android.app.Activity;
import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import java.lang.ref.WeakReference;

/**
 * <p> #pragma 基类</p>
 */
public class BaseDialogFragment extends RxDialogFragment {

    /**
     * True from onPause until the next onResume; starts false.
     */
    private boolean paused = false;
    /**
     * Mirrors the last value passed to onHiddenChanged; starts false.
     */
    private boolean hidden = false;
    /**
     * Starts true and changes only through markUserVisible and markUserInvisible, never through
     * framework callbacks.
     */
    private boolean userVisible = true;

    @Override
    public void onResume() {
        // Cleared before super.onResume so the super chain and the listener already see the
        // resumed state.
        paused = false;
        super.onResume();
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentResumed(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after super.onPause but before the listener call, so the listener reads paused as
        // true.
        paused = true;
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentPaused(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onFragmentStopped(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onFragmentDestroyed(this);
        }
    }

    /**
     * Returns null when no listener was set, when it was cleared, or when it has been
     * garbage-collected.
     */
    public static ILifeCycleListener getLifeCycleListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * Null clears the listener; any other value replaces the previous one for all instances, and
     * the caller must hold a strong reference to keep callbacks flowing.
     */
    public static void setLifeCycleListener(ILifeCycleListener listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<>(listener);
        }
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onFragmentAttached(this);
        }
    }

    /**
     * The Activity overload reports onFragmentActivityChanged, not onFragmentAttached.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onFragmentActivityChanged(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            // Detach sends the same callback as onAttach(Activity), so a listener must inspect the
            // fragment to tell attaching from detaching.
            listener.onFragmentActivityChanged(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored before super so that isHiddenState already holds the new value during super and
        // the listener call.
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onFragmentHiddenChanged(this, hidden);
        }
    }

    /**
     * Meant to be called by the owning code; the listener is notified even if the flag already
     * held this value.
     */
    public void markUserVisible() {
        userVisible = true;
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onFragmentUserVisibleChanged(this, true);
        }
    }

    /**
     * Like markUserVisible: no change check, so a repeated call notifies the listener again.
     */
    public void markUserInvisible() {
        userVisible = false;
        if (listenerRef != null ) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener == null) return;
            listener.onFragmentUserVisibleChanged(this, false);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isHiddenState() {
        return hidden;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * Static, so one listener serves every instance; the weak reference is never cleared here,
     * only by setLifeCycleListener(null) or by collection.
     */
    private static WeakReference<ILifeCycleListener> listenerRef;
    /**
     * Callbacks mirror the overrides above; onFragmentActivityChanged fires both on attach to an
     * Activity and on detach.
     */
    public interface ILifeCycleListener {
        void onFragmentResumed(BaseDialogFragment fragment);
        void onFragmentPaused(BaseDialogFragment fragment);
        void onFragmentStopped(BaseDialogFragment fragment);
        void onFragmentDestroyed(BaseDialogFragment fragment);
        void onFragmentActivityChanged(BaseDialogFragment fragment);
        void onFragmentAttached(BaseDialogFragment fragment);
        void onFragmentHiddenChanged(BaseDialogFragment fragment, boolean hidden);
        void onFragmentUserVisibleChanged(BaseDialogFragment fragment, boolean isUserVisible);
    }

}
