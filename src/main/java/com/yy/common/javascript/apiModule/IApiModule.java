package com.yy.common.javascript.apiModule;

public interface IApiModule {
    /**
     *  模块名。唯一标识
     */
    String getName();

    /**
     * 总入口函数根据方法名分发到指定的模块子函数
     * @param methodName 子函数名
     * @param json 参数
     * @param callback js 脚本回调
     * @return 资源数据的json 格式
     */
    String callMethod(String methodName, String json, IJSCallback callback);

    /**
     * ApiModuleManager calls this when the module is removed, singly or through removeAll.
     */
    void release();

    interface IApiMethod{
        /**
         * @param json 参数json 格式
         * @return 返回json
         */
        String call(String json, IJSCallback callback);
    }

    /**
     * invoke passes null instead of a callback when the page gives no callback id.
     */
    interface IJSCallback{
        /**
         * H5 的回调，方法名由 h5 脚本指定
         * @param json
         */
        void onResult(String json);
    }
}
