package com.yy.mobile.ui.basicfunction;

/**
 * Keeps the screen brightness the live room set, to be given back when the room is left; the
 * live plug-in fills it in.
 */
public class BrightnessHolder {
}
