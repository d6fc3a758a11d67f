// Stand-in for the router's com.alibaba.android.arouter.facade.template.IProvider: a service the router makes once and hands out.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {

    void init(Context context);
}
