/*
 * Finds a view class's presenter type by reflection over its generic superclasses, starting at the
 * class itself and going upward. It instantiates the first concrete MvpPresenter type argument
 * through that type's no-argument constructor.
 */
package com.yy.mobile.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the presenter a view class declares: the first type argument that is an MvpPresenter
 * subclass, found by walking up the view's generic superclasses.
 */
final class PresenterUtil {

    private PresenterUtil() {
    }

    /**
     * A new presenter of the declared type; a plain MvpPresenter, whose hooks do nothing, when the
     * class declares none; null when the declared one cannot be made.
     */
    static MvpPresenter<?> instantiatePresenter(Class<?> viewClass) {
        boolean declared = false;
        // Walks from the class up to Object, which is excluded. For a class extending
        // MvpFragment<P1, V1> with a concrete P1, P1 is tried first.
        for (Class<?> c = viewClass; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                // Type variables and wildcards have no raw class and are skipped.
                Class<?> raw = arg instanceof Class ? (Class<?>) arg
                        : arg instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) arg).getRawType() : null;
                if (raw != null && MvpPresenter.class.isAssignableFrom(raw)) {
                    // An abstract presenter cannot be built. It is noted so that, if no concrete
                    // one turns up higher up, the result is null rather than a plain presenter.
                    if (java.lang.reflect.Modifier.isAbstract(raw.getModifiers())) {
                        declared = true;
                        continue;
                    }
                    try {
                        java.lang.reflect.Constructor<?> ctor = raw.getDeclaredConstructor();
                        // Allows a private no-argument constructor; a missing constructor or one
                        // that throws makes the result null.
                        ctor.setAccessible(true);
                        return (MvpPresenter<?>) ctor.newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return declared ? null : new MvpPresenter<>();
    }
}
