/*
 * Adds an all-caps switch to the text transformation contract.
 */
package com.yy.peiwan.widget.method;

public interface TransformationMethodCompat2 extends TransformationMethodCompat {
    void setAllCaps(boolean allCaps);
}
