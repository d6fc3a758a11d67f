/*
 * Receives a map from each line number to whether that line is in use.
 */
package com.yy.mobile.ui.basicgunview.newgunpower;

import java.util.HashMap;

/**
 * Told which lines of the bullet comments are in use.
 */
public interface IDanmuOpenStatus {

    void onLineStatus(HashMap<Integer, Boolean> lineStatus);
}
