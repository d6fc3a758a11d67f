// Stands in for the darts library's @DartsRegister: marks an implementation and the interfaces it serves; the generated *$$$DartsFactory$$$* classes hold the bindings.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DartsRegister {
    /** The interfaces this class is bound to. */
    Class<?>[] dependent();
}
