/*
 * Holds the key strings for entries in the dynamic-load preferences store; changing a value here
 * orphans data already saved under the old key.
 */
package com.garvato.core.dynamicload.datacollecter.sharedpref;

public class DynamicLoadPrefKeyDef {

    public static final String CLEAR_OLD_FILES_KEY = "clearoldfiles2";

    public static final String FIRST_BATCH_TASKS_KEY = "firstbatchtasks";

    public static final String SECOND_BATCH_TASKS_KEY = "secondbatchtasks";

    public static final String COLLECT_SWITCH_KEY = "collectswitch";
    public static final String COLLECT_TYPE_KEY = "collecttype";

}
