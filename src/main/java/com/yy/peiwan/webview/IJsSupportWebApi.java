package com.yy.peiwan.webview;

import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.javascript.jsbean.NavigationBarInfo;

/**
 * <p> 支持javascript接口的webview， h5一些原生API </p>
 */
public interface IJsSupportWebApi {


    /**
     * 重新加载页面
     */
    void reload();

    /**
     * 后退
     */
    void goBack();


    /**
     * 关闭页面
     */
    void close();

    /**
     * 重设url
     */
    void reset();


    /**
     * 获取页面cache，用于页面上h5和native通信
     *
     * @param key 对应的key
     * @param callback 回调，无需返回code
     */
    void getData(String key, IApiModule.IJSCallback callback);

    /**
     * 设置页面cache，用于页面上h5和native通信
     *
     * @param key 对应的key
     * @param callback 回调，无需返回code
     */
    void setData(String key, IApiModule.IJSCallback callback);

    /**
     * 设置导航栏
     *
     * @param navigationBarInfo 导航栏信息
     * @param callback 回调，返回code：0 代表设置成功
     */
    void setNavigationBar(NavigationBarInfo navigationBarInfo, IApiModule.IJSCallback callback);


    /**
     * 设置网页标题
     *
     * @param title 网页title
     */
    void setTitle(String title);


}
