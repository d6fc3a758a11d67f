/*
 * Holds splash-screen constants: preference key names, an animation duration, a show delay and
 * limit, and the splash activity's fully qualified class name as a string.
 */
package com.yy.mobile.plugin.main.ui.splash;

/**
 * <p> #pragma 开屏启动页</p>
 */
public class SplashActivity {
    //app第一次安装启动的标志
    public static String FIRST_USE_KEY = "splash_first_use";
    public static final int ANIM_DURATION_MS = 500;

    /**
     * Returns a fixed class-name string, not a Class object, so callers can refer to the activity
     * by name.
     */
    public static String getSplashActivityClassName(){
        return "com.yy.mobile.ui.splash.SplashActivity";
    }

    private static final int SPLASH_DELAY_MS = 1500;
    private static final int SPLASH_SHOW_LIMIT = 4;
    //app版本号的标志
    private static String FIRST_USE_VERSION_KEY = "splash_first_use_version";

    private static final String logTag = "SplashActivity";


}
