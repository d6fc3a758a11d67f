package com.garvato.core.tabconfig;

/**
 * 一级tab实体类
 */
public class TabInfo {

    /**
     * tabId
     */
    public int id;

    /**
     * tab标题
     */
    public String name;

    /**
     * tab描述
     */
    public String description;

    /**
     * tab图标
     */
    public String iconUrl;

    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 类型
     */
    public int type;

    /**
     * 附加url
     */
    public String url;

    /**
     * 排序
     */
    public int sort;

    /**
     * tab状态
     */
    public int status;
}
