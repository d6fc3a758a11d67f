/*
 * Listeners form a stack: push adds one on top, and pop removes the top one only when its hash
 * code matches.
 */
package com.yy.mobile.ui.home;

/**
 * An activity that hands the back key first to the pages that asked for it, the last one first.
 */
public interface BackHandledDispatcher {

    void pushBackPressedListener(BackHandledListener listener);

    /** Takes back the listener on top, when it is the one with this hash code. */
    void popBackPressedListener(int hashCode);
}
