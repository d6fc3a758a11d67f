package com.garvato.core.tabconfig;

/**
 * 兴趣二级页的实体类
 */
public class SecondaryTabInfo {

    /**
     * 二级tabId
     */
    public int id;

    /**
     * 二级tab标题
     */
    public String name;

    /**
     * tab图标
     */
    public String iconUrl;

    /**
     * 类型
     */
    public int type;

    /**
     * tab状态
     */
    public int status;

    /**
     * 排序
     */
    public int sort;
}
