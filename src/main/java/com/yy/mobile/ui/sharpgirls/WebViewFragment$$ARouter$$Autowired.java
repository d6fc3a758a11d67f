/*
 * Fills a WebViewFragment's url field from its arguments bundle when inject is called with that
 * fragment. Any other target makes the cast throw.
 */
package com.yy.mobile.ui.sharpgirls;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewFragment$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    /**
     * The fragment's arguments carry the url. Without arguments, or without the extra, url is left
     * as it is.
     */
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebViewFragment substitute = (WebViewFragment)target;
        // Arguments are read here, so inject must run after they are set, and url cannot be
        // private for this direct write to compile.
        if (substitute.getArguments() != null) {
            substitute.url = substitute.getArguments().getString("url", substitute.url);
        }
    }
}
