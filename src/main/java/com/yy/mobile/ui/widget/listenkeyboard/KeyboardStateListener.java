/*
 * Receives true when the keyboard shows and false when it hides.
 */
package com.yy.mobile.ui.widget.listenkeyboard;

/**
 * Told when the soft keyboard comes up or goes away.
 */
public interface KeyboardStateListener {

    void onKeyboardStateChanged(boolean showing);
}
