// Stands in for the darts library's DartsFactory: what each generated *$$$DartsFactory$$$* class hands to DartsApi.init.
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {
    /** Interface class to the entry that gives its implementation. */
    Map<Class, Darts> getDartsMap();

    String getDartsFactoryName();
}
