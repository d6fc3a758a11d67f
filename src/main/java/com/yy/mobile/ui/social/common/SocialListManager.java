/*
 * Keeps the integer view-type ids of the social list modules in one place: registerModules maps
 * each id to a module class in ListTypeFactory, and getModule and removeModule look up or drop an
 * entry by the same id. Registration has to run before a list asks for these ids.
 */
package com.yy.mobile.ui.social.common;

import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.ListTypeFactory;
import com.yy.mobile.ui.social.LocationSelectModule;
import com.yy.mobile.ui.social.module.CommonLiveKaiboModule;
import com.yy.mobile.ui.social.module.CommonLiveModule;
import com.yy.mobile.ui.social.module.CommonLiveTitleModule;
import com.yy.mobile.ui.social.module.CommonPeopleModule;
import com.yy.mobile.ui.social.module.ListFooter;
import com.yy.mobile.ui.social.module.LoginEntryModule;
import com.yy.mobile.ui.social.module.MyPeopleModule;
import com.yy.mobile.ui.social.module.PlayEntryModule;
import com.yy.mobile.ui.social.module.RecommendAnchorsModule;
import com.yy.mobile.ui.social.module.UnReadMsgModule;

/**
 * 类的描述：所有相关模块的统一注册管理和控制。
 */
public class SocialListManager {

    /**
     * Registers 11 modules: 2000 for the live module and 210 to 260 for the others; item data must
     * use these same ids to get the matching view type.
     */
    public static void registerModules() {
        ListTypeFactory.registerListTypeViewClass(2000, CommonLiveModule.class);
        ListTypeFactory.registerListTypeViewClass(210, ListFooter.class);
        ListTypeFactory.registerListTypeViewClass(220, CommonLiveKaiboModule.class);
        ListTypeFactory.registerListTypeViewClass(211, CommonPeopleModule.class);
        ListTypeFactory.registerListTypeViewClass(212, UnReadMsgModule.class);
        ListTypeFactory.registerListTypeViewClass(213, LoginEntryModule.class);
        ListTypeFactory.registerListTypeViewClass(214, MyPeopleModule.class);
        ListTypeFactory.registerListTypeViewClass(230, LocationSelectModule.class);
        ListTypeFactory.registerListTypeViewClass(240, RecommendAnchorsModule.class);
        ListTypeFactory.registerListTypeViewClass(250, PlayEntryModule.class);
        ListTypeFactory.registerListTypeViewClass(260, CommonLiveTitleModule.class);
    }

    /**
     * The cast is unchecked: T is whatever the caller's assignment expects, so asking for the
     * wrong module type surfaces as a ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    public static <T extends IListTypeView> T getModule(Integer key) {
        return (T) ListTypeFactory.getListTypeView(key);
    }

    /**
     * Takes the same key used at registration.
     */
    public static void removeModule(Integer key) {
        ListTypeFactory.removeListTypeViewById(key);
    }
}
