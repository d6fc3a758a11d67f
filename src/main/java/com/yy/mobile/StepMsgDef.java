package com.yy.mobile;

/**
 * StepMsg constants definitions
 * See {@link StartupManager}
 */
public class StepMsgDef {
    /**
     * Must be declared before the constants, because static fields are initialised in source
     * order.
     */
    private static int nextStepId = 0;
    /**
     * Ids are given in declaration order, starting at 0, so this list runs from 0 to 17. Inserting
     * a constant shifts every id below it. The numbers in the trailing comments refer to startup
     * stages, not to these values. Execution order is set in StartupManager, not here.
     */
    public static final int INIT_IMAGE_AND_REQUEST_MANAGER = nextStepId++;// 0 Initialize Image loader
    public static final int INIT_CRASH_SDK = nextStepId++;// 0 Initialize Crash SDK
    public static final int SMALL_INITIALIZER_SETUP = nextStepId++;// 0 Initialize small initializer
    public static final int NEW_ANR_DETECTOR = nextStepId++;// 0 Initialize new anr detector
    public static final int YLINK_INIT = nextStepId++;// 1. YLink init
    public static final int CORE_MANAGER_INIT = nextStepId++;// 2. Initialize all core managers;
    public static final int NAV_REST = nextStepId++;// navigate restful functionality init
    public static final int PLUGIN_MANAGER = nextStepId++;// Init plugin manager
    public static final int GLOBAL_ACTIVITY_MANAGER = nextStepId++;// init global activity manager
    public static final int DB_MANAGER = nextStepId++;// Init DB manager
    public static final int CORE_MANAGER_DELAY_INIT = nextStepId++;// Core Delay Init
    public static final int FOREBACKGROUND_CORE_INIT = nextStepId++;// Init activity switch handler
    public static final int STATISTIC_SERVICE_INIT = nextStepId++;// Init statistic service
    public static final int LEAKCANARY_START = nextStepId++;// Process check leak canary initializations.
    public static final int ADPOS_MONITOR_QUERY = nextStepId++;// Request from Adcore positions done
    public static final int LIVE_NAV_DATA = nextStepId++;// Request live navigation data
    public static final int BASE_DATA = nextStepId++;// Request base data
    public static final int REPORT_UNCATCH_CRASH = nextStepId++;// Report uncaught crash

}
