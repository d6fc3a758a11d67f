/*
 * Core interface for setting, querying and removing template types, identified by consecutive
 * TEMPLATE_TYPE constants from 0x00030000 to 0x00030004.
 */
package com.garvato.core.live.template;

import com.garvato.core.IBaseCore;

public interface ILiveTemplateCore extends IBaseCore {
    //模版类型

    int TEMPLATE_TYPE_1 = 0x00030000;
    int TEMPLATE_TYPE_2 = 0x00030001;
    int TEMPLATE_TYPE_3 = 0x00030002;
    int TEMPLATE_TYPE_4 = 0x00030003;
    int TEMPLATE_TYPE_5 = 0x00030004;

    /**
     * 设置模版类型
     */
    void setTemplate(int type);

    /**
     * 是否匹配相应模版
     */
    boolean hasTemplate(int templateType);

    /**
     * 移除模版类型
     */
    void removeTemplate(int type);
}
