package com.yy.mobile.ui.basicchanneltemplate;

/**
 * Closes the screen that holds a template; the template keeps the one its screen gives it.
 */
public interface FinishHandler {
}
