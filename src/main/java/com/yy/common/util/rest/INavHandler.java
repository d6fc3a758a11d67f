package com.yy.common.util.rest;

import android.app.Activity;
import android.net.Uri;

/**   
 * @ClassName: INavHandler   
 * @Description: Rest 路由(导航样式)
 */
public interface INavHandler {
    /**
    * @param activity 本实例页面
    * @param uri 路由
    */
    void navigate(Activity activity, Uri uri);

    /**
     * @param activity 本页面
     * @param uriString 处理的路由
     */
    void navigateByUriString(Activity activity, String uriString);

    /**  
     * @Title:  navigateWithParam   
     * @Description: 参数由跳转处提供 
     * @param: @param activity 本实例页面
     * @param: @param uri 路由
     */
    void navigateWithParam(Activity activity, Uri uri, Object object);

    /**  
     * @Title: navigateStringWithParam      
     * @Description: 参数由对应方提供 
     * @param: @param activity 页面实例
     * @param: @param uri 路由
     */
    void navigateStringWithParam(Activity activity, String uri, Object extras);
    
    /**
     * 匹配一个路由，并且带callback
     * @param activity 页面实例
     * @param uri 路由
     * @param data 参数
     * @param callback 回调
     */
    void navigateWithCallback(Activity activity, String uri, Object data, INavHandlerCallBack callback);
}
