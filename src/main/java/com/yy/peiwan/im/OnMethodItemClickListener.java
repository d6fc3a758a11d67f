/*
 * Callback that hands a clicked Method item to its listener.
 */
package com.yy.peiwan.im;

import com.yy.peiwan.im.gvpprotocol.base.Method;

public interface OnMethodItemClickListener {
    void onMethodClick(Method method);
}
