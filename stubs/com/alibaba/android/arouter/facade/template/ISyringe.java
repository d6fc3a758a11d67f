// Stand-in for the router's com.alibaba.android.arouter.facade.template.ISyringe: the $$ARouter$$Autowired class that fills a target's @Autowired fields.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {

    void inject(Object target);
}
