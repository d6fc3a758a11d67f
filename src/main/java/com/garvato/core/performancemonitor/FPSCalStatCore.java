package com.garvato.core.performancemonitor;

import android.view.View;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.fpsstat.IFpsStatCore;

/**
 * Core-facing wrapper that forwards to FPSCalStatHelper's static methods, so tracking state is
 * shared by all instances.
 */
public class FPSCalStatCore extends AbstractBaseCore implements IFpsStatCore {

    /**
     * 注册一个view ，当这个view重绘时，进行帧率统计
     * @param key : 帧率统计的key
     * @param view ：需要统计的view
     */
    @Override
    public void trackView(String key, View view) {
        FPSCalStatHelper.trackView(key,view);
    }

    /**
     * 停止FPS统计,并输出结果
     * @param key ： 统计key
     */
    @Override
    public void reportFps(String key) {
        FPSCalStatHelper.reportFps(key);
    }
}
