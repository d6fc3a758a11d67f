// Stand-in for the router variant's @PluginInitalizer (com.alibaba.android.arouter.facade.annotation): marks the static field that a plug-in's $$ARouter$$Autowired class fills with its route initialiser.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface PluginInitalizer {
}
