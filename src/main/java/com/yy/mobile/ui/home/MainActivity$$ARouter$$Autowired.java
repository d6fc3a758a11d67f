/*
 * Injects MainActivity's routed field by copying one string extra from the activity's intent into
 * mJumpUri, and fetches ARouter's SerializationService into a field.
 */
package com.yy.mobile.ui.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    /**
     * A missing extra leaves mJumpUri null.
     */
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a MainActivity; any other object makes this cast throw
        // ClassCastException.
        MainActivity substitute = (MainActivity)target;
        substitute.mJumpUri = substitute.getIntent().getStringExtra("NTeRQWvye18AkPd6G");
    }
}
