/*
 * Two-argument callback: a typed action code and an untyped payload.
 */
package com.yy.mobile.ui.profile.subscribe;

public interface UniversalCallback<T> {
    void onAction(T obj1, Object obj2);
}
