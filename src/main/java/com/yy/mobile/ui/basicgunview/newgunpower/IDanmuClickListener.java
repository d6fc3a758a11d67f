/*
 * Callback that carries the tapped item's id and its shown text.
 */
package com.yy.mobile.ui.basicgunview.newgunpower;

/**
 * Told when a bullet comment is tapped.
 */
public interface IDanmuClickListener {

    void onDanmuClick(long itemId, String text);
}
