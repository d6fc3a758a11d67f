package com.yy.peiwan.order.speedorder.view.widget;

/**
 * @description：波浪扩散动画接口
 */
public interface IRadarAnimation {
    /**
     * 开始动画
     */
    void start();

    /**
     * 停止动画
     */
    void stop();

    /**
     * 暂停动画
     */
    void pause();

    /**
     * @return true表示正在动画运行
     */
    boolean isRunning();

    /**
     * 重置
     */
    void reset();
}
