/*
 * Registers, in one place, the implementation for each bridge API interface with CoreApiManager,
 * so other modules can reach features through the interface type alone. init is the entry point,
 * and registerAll pairs each interface class with a new instance of its implementation through
 * registerApi. The implementations come from the plugin bridge package, app feature packages and
 * core packages. After init, lookups through CoreApiManager depend on these pairs, so an interface
 * left out here has no implementation registered by this class.
 */
package com.yy.peiwan.plugin;

import com.yy.common.Image.ImageImpl;
import com.yy.core.centerorder.CenterOrderImpl;
import com.yy.core.ent.peiwan.PwServiceImpl;
import com.yy.core.grade.GradeImpl;
import com.yy.core.media.MediaImpl;
import com.yy.core.profile.ProfileImpl;
import com.yy.core.room.RoomImpl;
import com.yy.core.speedorder.SOrderImpl;
import com.yy.core.user.UserImpl;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseActivityApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.BaseShareComponentApi;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.yy.mobile.ylink.bridge.coreapi.BindPhoneApi;
import com.yy.mobile.ylink.bridge.coreapi.CenterOrderApi;
import com.yy.mobile.ylink.bridge.coreapi.CouponApi;
import com.yy.mobile.ylink.bridge.coreapi.EvaluateApi;
import com.yy.mobile.ylink.bridge.coreapi.GradeApi;
import com.yy.mobile.ylink.bridge.coreapi.IBearMainApi;
import com.yy.mobile.ylink.bridge.coreapi.IMobileLiveDanmuManagerApi;
import com.yy.mobile.ylink.bridge.coreapi.ImageApi;
import com.yy.mobile.ylink.bridge.coreapi.ImageManagerApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.MediaApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationComponentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.PhotoPickerApi;
import com.yy.mobile.ylink.bridge.coreapi.ProfileApi;
import com.yy.mobile.ylink.bridge.coreapi.PwServiceApi;
import com.yy.mobile.ylink.bridge.coreapi.RoomApi;
import com.yy.mobile.ylink.bridge.coreapi.SOrderApi;
import com.yy.mobile.ylink.bridge.coreapi.UserApi;
import com.yy.mobile.ylink.bridge.coreapi.UserInfoApi;
import com.yy.peiwan.accounts.items.orderswitch.EvalutateImpl;
import com.yy.peiwan.app.BearMainImpl;
import com.yy.peiwan.channel.NavigationComponentImpl;
import com.yy.peiwan.coupon.CouponImpl;
import com.yy.peiwan.plugin.bridge.AuthCoreImpl;
import com.yy.peiwan.plugin.bridge.BaseActivityApiImpl;
import com.yy.peiwan.plugin.bridge.BaseFragmentApiImpl;
import com.yy.peiwan.plugin.bridge.BaseShareComponentApiImpl;
import com.yy.peiwan.plugin.bridge.BasicFunctionApiImpl;
import com.yy.peiwan.plugin.bridge.BindPhoneApiImpl;
import com.yy.peiwan.plugin.bridge.ImageManagerApiImpl;
import com.yy.peiwan.plugin.bridge.LoginApiImpl;
import com.yy.peiwan.plugin.bridge.MobileLiveDanmuImpl;
import com.yy.peiwan.plugin.bridge.NavigationUtilApiImpl;
import com.yy.peiwan.plugin.bridge.PhotoPickerApiImpl;
import com.yy.peiwan.plugin.bridge.UserInfoApiImpl;

/**
 * @ClassName YLink
 * 低耦合YLink注册
 * 初始化注册入口:YLink.init();
 */

public class YLink {

    /**
     * Must run before any code looks up these APIs through CoreApiManager.
     */
    public static void init () {
        registerAll();
    }

    /**
     * Each implementation is built right here, so every constructor runs during init even if its
     * API is never looked up. Order matters only if the manager's register keeps the first or the
     * last entry for a class.
     */
    private static void registerAll() {
        //(接口,实现)
        registerApi(LoginApi.class, new LoginApiImpl());
        // These are the implementations defined in the plugin's bridge package.
        registerApi(UserInfoApi.class, new UserInfoApiImpl());
        registerApi(BaseActivityApi.class, new BaseActivityApiImpl());
        registerApi(BindPhoneApi.class, new BindPhoneApiImpl());
        registerApi(BaseFragmentApi.class, new BaseFragmentApiImpl());
        registerApi(BasicFunctionApi.class, new BasicFunctionApiImpl());
        registerApi(NavigationUtilApi.class,new NavigationUtilApiImpl());
        registerApi(IMobileLiveDanmuManagerApi.class, new MobileLiveDanmuImpl());
        registerApi(BaseShareComponentApi.class, new BaseShareComponentApiImpl());
        registerApi(PhotoPickerApi.class, new PhotoPickerApiImpl());
        registerApi(AuthCoreApi.class, new AuthCoreImpl());
        // From here on, the implementations come from app feature packages and core packages.
        registerApi(IBearMainApi.class, new BearMainImpl());
        registerApi(LoginApi.class, new LoginApiImpl());
        registerApi(GradeApi.class, new GradeImpl());
        registerApi(CenterOrderApi.class, new CenterOrderImpl());
        registerApi(ImageApi.class, new ImageImpl());
        registerApi(MediaApi.class, new MediaImpl());
        registerApi(NavigationComponentApi.class, new NavigationComponentImpl());
        registerApi(EvaluateApi.class, new EvalutateImpl());
        registerApi(CouponApi.class, new CouponImpl());
        registerApi(ProfileApi.class, new ProfileImpl());
        registerApi(PwServiceApi.class, new PwServiceImpl());
        registerApi(RoomApi.class, new RoomImpl());
        registerApi(SOrderApi.class, new SOrderImpl());
        registerApi(UserApi.class, new UserImpl());
        registerApi(ImageManagerApi.class, new ImageManagerApiImpl());
    }

    /**
     * The bound keeps api to BaseApi subtypes, but nothing checks that impl implements that
     * particular api, so a mismatched pair still compiles.
     */
    private static void registerApi(Class<? extends BaseApi> api, BaseApi impl) {
        CoreApiManager.getInstance().register(api, impl);
    }

    private static void doNothing() {
    }
}
