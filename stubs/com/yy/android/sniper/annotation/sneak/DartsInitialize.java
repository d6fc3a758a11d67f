// Stands in for the darts library's @DartsInitialize: marks the method that the host's initialiser (DartsInitializer) calls with the Application.
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DartsInitialize {
}
