/*
 * Pushed onto a BackHandledDispatcher, which calls onBackPressed when the key comes.
 */
package com.yy.mobile.ui.home;

/**
 * A page that handles the back key before its activity does.
 */
public interface BackHandledListener {

    void onBackPressed();
}
