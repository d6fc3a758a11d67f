// Stand-in for the SmartRefreshLayout library's com.scwang.smartrefresh.layout.constant.SpinnerStyle: how a header moves with a pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * Only Translate here, while the library also has Scale, FixedBehind and FixedFront.
     */
    Translate
}
