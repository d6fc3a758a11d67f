package com.yy.common.util.rest;

import android.app.Activity;

/**  
 * @ClassName: INavHandlerCallBack   
 * @Description: Rest处理的回调
 */
public interface INavHandlerCallBack {
    /**  
     * @Title:  onNavigated   
     * @Description: 回调通知  
     * @param: @param activity 本实例页面
     * @param: @param uri 路由
     * @param: @param data 回调参数 
     */
    void onNavigated(Activity activity, String uri, Object data);
}
