/*
 * Test-only recharge flow. bindRechargeView shows a hidden amount input and button and stores the
 * activity and return URL. A click parses the amount and starts a recharge with fixed product
 * name, CNY unit and source. The arguments and network are checked first. A JSON body is then
 * filled from a template with device details, and the plugin core builds a gateway URL with the
 * app id. That URL is requested over HTTP, and the returned payUrl is opened in a web page. Errors
 * are shown as toasts through the stored activity, so bindRechargeView must run first; detach
 * clears it so late callbacks skip UI work.
 */
package com.yy.mobile.ui.pay;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.ChannelUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.pay.IPayCore;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 测试充值处理类，包含拉取支付地址等操作
 */
public class RechargeTest {

    private static final String TAG = "RechargeTest";
    /**
     * Gateway passed to the plugin core when it builds the pay URL.
     */
    private static final String TEST_GATEWAY_URL = "https://payplf-gate-test.example";

    /**
     * Filled in as the last template field, notifyUrl.
     */
    private static final String TEST_CALLBACK_URL = "http://entpay-test.example/deposit/mobilePayCallBack.action";
    /**
     * Sixteen placeholders, filled in order by buildRequestJson. The amount uses %.2f, so 12.5
     * becomes "12.50", and userId uses %d, which fits the long uid.
     */
    private static final String REQUEST_TEMPLATE = "{\"userContact\":\"%s\",\"chId\":\"%s\",\"payMethod\":\"%s\",\"prodId\":\"ANDYB\",\"prodName\":\"%s\",\"amount\":\"%.2f\",\"yyOper\":\"a\",\"source\":\"%s\",\"payUnit\":\"%s\",\"returnUrl\":\"%s\",\"userId\":\"%d\",\"category\":{\"source\":\"%s\",\"userAgent\":\"%s\",\"desc\":\"\",\"mac\":\"%s\",\"imei\":\"%s\",\"channelSource\":\"%s\",\"yyversion\":\"%s\"},\"notifyUrl\":\"%s\"}";

    private BaseActivity activity;
    private String returnUrl;

    public void bindRechargeView(final BaseActivity activity, View rootView, String returnUrl) {
        this.activity = activity;
        this.returnUrl = returnUrl;
        rootView.findViewById(R.id.test_recharge_input).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.test_recharge_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.test_recharge_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read through the activity rather than rootView; zero or negative
                // values are rejected later by isValidArgs.
                String amountStr = ((EditText) activity.findViewById(R.id.test_recharge_input)).getText().toString().trim();
                double amount = StringUtils3.safeParseDouble(amountStr);
                rechargeByUnionPay("测试充值", amount, IPayCore.PayUnit.CNY, RechargeTest.this.returnUrl,
                        LoginUtil.getCurrentUserId(), "kuainan");
            }
        });
    }

    /**
     * Response and error callbacks check for a null activity, so after this call they skip
     * navigation and toasts.
     */
    public void detach() {
        activity = null;
    }

    /**
     * 发起测试充值
     *
     * @param prodName   商品名称
     * @param payAmount  支付总金额
     * @param payUnit    支付单位 {@link IPayCore.PayUnit}
     * @param returnUrl  支付完成后返回的目标地址
     * @param uid        用户的UID
     * @param fromSource 来源标识
     */
    public void rechargeByUnionPay(String prodName, double payAmount, IPayCore.PayUnit payUnit,
                                        String returnUrl, long uid, String fromSource) {
        // Both failure branches only set errMsg; the success branch returns early, so the toast
        // and error log below run only on failure.
        String errMsg;
        if (!NetworkUtils.isNetworkAvailable(AppConfig.getInstance().getAppContext())) {
            errMsg = AppConfig.getInstance().getAppContext().getString(com.ixnofen.R.string.str_pay_network_error);
        } else if (!isValidArgs(prodName, payAmount, payUnit, returnUrl, uid, fromSource)) {
            Logger2.info(this, "invalid argument, prodName: " + prodName + ", payAmount: " + payAmount
                    + ", payUnit: " + payUnit + ", returnUrl: " + returnUrl + ", uid: " + uid + ", source: "
                    + fromSource);
            errMsg = AppConfig.getInstance().getAppContext().getString(com.ixnofen.R.string.str_pay_invalid_param_error);
        } else {
            String requestString = buildRequestJson(prodName, payAmount, payUnit, returnUrl, uid, fromSource, null);
            requestPayUrl(requestString);
            return;
        }
        this.activity.toast(errMsg);
        Logger2.error(this, "WalletPay rechargeByUnionPay error! " + errMsg);
    }

    private boolean isValidArgs(String prodName, double payAmount, IPayCore.PayUnit payUnit,
                                       String returnUrl, long uid, String fromSource) {
        // Requires non-empty name, return URL and source, a positive uid, a non-null unit, and an
        // amount that is not zero or below.
        return !StringUtils2.isNullOrEmpty(prodName)
                && !(payAmount <= 0)
                && payUnit != null
                && !StringUtils2.isNullOrEmpty(returnUrl)
                && uid > 0
                && !StringUtils2.isNullOrEmpty(fromSource);
    }

    /**
     * 构造json格式请求字符串
     */
    private String buildRequestJson(String prodName, double payAmount, IPayCore.PayUnit payUnit,
                                           String returnUrl, long uid, String fromSource, String userContact) {
        String mac = DeviceUtils.getMacAddress(AppConfig.getInstance().getAppContext());
        String imei = DeviceUtils.getImei(AppConfig.getInstance().getAppContext());
        String broadcastSource = ChannelUtils.getChannelSource(AppConfig.getInstance().getAppContext());
        String yyVersion = VersionUtils.getLocalVersion(AppConfig.getInstance().getAppContext()).getVersionName();
        // userContact is passed as null, so String.format writes the text null into that field.
        // chId and payMethod are fixed, and fromSource fills both source fields.
        String dataContent = String.format(REQUEST_TEMPLATE, userContact, "Mock", "Balance", prodName,
                payAmount, fromSource, payUnit.name(), returnUrl, uid, fromSource, getSystemInfo(),
                mac, imei, broadcastSource, yyVersion, TEST_CALLBACK_URL);
        // The request body is logged only when the log level lets debug messages through.
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("YYPayUtils", "WalletPay getDataContent ret: %s", dataContent);
        }
        return dataContent;
    }

    /**
     * Used as the userAgent field: "Android " followed by the OS release string.
     */
    private String getSystemInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("Android ");
        builder.append(Build.VERSION.RELEASE);
        return builder.toString();
    }

    private void requestPayUrl(String requestString) {
        String appId = getAppId();
        // Without an app id no URL is built; the user gets the invalid-parameter message with the
        // bad value appended.
        if (StringUtils2.isNullOrEmpty(appId)) {
            String errMsg = AppConfig.getInstance().getAppContext().getString(com.ixnofen.R.string.str_pay_invalid_param_error) +
                    "\ninvalid appId: " + appId;
            activity.toast(errMsg);
            Logger2.error(this, "WalletPay recharge error! invalid appId: " + appId);
            return;
        }
        // The plugin core turns the request body, test gateway and app id into the final request
        // URL.
        String url = ICoreManagerBase.getCore(ILivePluginCore.class).buildPayUrl(requestString, TEST_GATEWAY_URL, appId);
        sendRequest(url);
    }

    public void sendRequest(final String url) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "WalletPay sendRequest url: " + url);
        }

        HttpManager.getInstance().submitRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "onResponse url:" + url + ", response:" + response);
                }
                if (!StringUtils2.isNullOrEmpty(response) && activity != null) {
                    try {
                        // The response is URL-decoded, and everything after the first "data=" is
                        // parsed as JSON. For example, a decoded body ending in
                        // data={"payUrl":"x"} opens "x". If "data=" is absent, indexOf gives -1
                        // and the substring starts at index 4. Any parse failure that results is
                        // caught below.
                        String decodeStr = URLDecoder.decode(response, "utf-8");
                        int startIndex = decodeStr.indexOf("data=");
                        String data = decodeStr.substring(startIndex + "data=".length());
                        JSONObject jsonObject = new JSONObject(data);
                        // optString returns an empty string when payUrl is missing, and that empty
                        // value is still passed to the web page.
                        String realUrl = jsonObject.optString("payUrl");
                        NavigationUtils.toWebPage(activity, realUrl);
                    } catch (Throwable t) {
                        Logger2.exception(TAG, t);
                    }
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Error messages are shown only while an activity is still attached.
                if (activity != null) {
                    activity.toast(error.getMessage());
                }
            }
        });
    }

    private String getAppId() {
        return ICoreManagerBase.getCore(ILivePluginCore.class).getAppId();
    }
}
