// Stand-in for the router's com.alibaba.android.arouter.facade.template.IInterceptor: runs on each navigation before it is carried out.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface IInterceptor extends IProvider {

    void process(Postcard postcard, InterceptorCallback callback);
}
