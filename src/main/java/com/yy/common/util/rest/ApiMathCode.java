package com.yy.common.util.rest;

/**   
 * @ClassName: ApiMathCode   
 * @Description: 各种类型路由分组
 */
public interface ApiMathCode {

    /** 定义默认的路由处理 */
    int CODE_DEFAULT = 0;

}
