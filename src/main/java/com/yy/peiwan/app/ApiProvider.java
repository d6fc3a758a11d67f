/*
 * Holds the request URLs shared by native screens and h5 pages, defaulting to production hosts;
 * initUrls, which has to run before these fields are read, rewrites four of them to test hosts in
 * debuggable builds whose environment setting is Dev or Test.
 */
package com.yy.peiwan.app;

import com.yy.core.consts.Env;
import com.yy.mobile.config.AppConfig;

/**
 * 统一管理 native 或 h5 请求的url
 *
 */
public class ApiProvider {

    // 日志上报
    public final static String sendTraceLogUrl = "https://portal.example/web/logcollect/sendtracelog";

    private static final String PEIPEI_HOST      = "https://portal.example";
    private static final String TEST_PEIPEI_HOST = "http://portal-test.example";

    private static final String YSAPI_HOST      = "https://api.example";
    private static final String TEST_YSAPI_HOST = "https://apitest.example";

    private static final String WEB_HOST      = "https://web.example";
    private static final String TEST_WEB_HOST = "https://webtest.example";

    /**
     * 右侧店铺底部消息条url
     */
    public static String settlementBannerUrl =
        PEIPEI_HOST + "/web/homePage/banner/PERSONAL_SETTLEMENT_BANNER_KEY";

    /**
     * 查询在售商品
     */
    public static String saleBabysUrl = YSAPI_HOST + "/api/public/peiwan/querySaleBabys.json";

    public static String greenTextUrl = WEB_HOST + "/pw_banner/greentxt.html";

    public static String saleComponentTopUrl = YSAPI_HOST + "/api/public/peiwan/querySaleComponentTop.json";


    /**
     * 加载 native 或 h5 请求的url接口
     */
    public static void initUrls() {
        // Release builds always take the Product branch, so they keep the production URLs whatever
        // the environment setting says.
        if (AppConfig.getInstance().isDebuggable()) {
            applyUriSetting(Env.getInstance().getUriSetting());
        } else {
            applyUriSetting(Env.UriSetting.Product);
        }
    }

    private static void applyUriSetting(Env.UriSetting setting) {
        // Dev and Test both map to the test hosts; Product or any other setting leaves the fields
        // untouched.
        if (setting == Env.UriSetting.Dev) {
            useTestUrls();
        } else if (setting == Env.UriSetting.Test) {
            useTestUrls();
        }
    }

    /**
     * Rewrites only the four mutable URLs; sendTraceLogUrl is final and stays on the production
     * host.
     */
    public static void useTestUrls() {
        settlementBannerUrl = TEST_PEIPEI_HOST + "/web/homePage/banner/PERSONAL_SETTLEMENT_BANNER_KEY";
        saleBabysUrl = TEST_YSAPI_HOST + "/api/public/peiwan/querySaleBabys.json";
        greenTextUrl = TEST_WEB_HOST + "/pw_banner/greentxt.html";
        saleComponentTopUrl = TEST_YSAPI_HOST + "/api/public/peiwan/querySaleComponentTop.json";
    }
}
