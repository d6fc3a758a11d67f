/*
 * A screen part that exposes its root view, can be shown through show4, and can be hidden.
 */
package com.yy.mobile.ui.utils;

import android.view.View;

/**
 * A part of a screen that owns its view and shows or hides it.
 */
public interface IView {

    View getView();

    void show4();

    void hide();
}
