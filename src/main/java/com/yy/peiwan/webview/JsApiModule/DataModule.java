/*
 * Answers data queries from web page JavaScript under the module name "data". callMethod matches
 * the method string exactly against a fixed list and hands the raw params and the optional
 * callback to one IApiMethod field per name. Most handlers read a value from a shared singleton
 * (login state, user info, coupon state or device identifiers), push it to the callback and also
 * return it as a string. Unknown names yield an empty string. selectCoupon also writes coupon
 * state and closes the hosting activity, while webDataToServer answers later through a
 * notification observer.
 */
package com.yy.peiwan.webview.JsApiModule;

import android.app.Activity;

import com.yy.common.javascript.ResultData;
import com.yy.common.javascript.apiModule.IApiModule;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.coupon.bean.CouponH5Bean;
import com.yy.core.hiido.HiidoStatisticHelper;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.UserInfo;
import com.yy.peiwan.coupon.CouponManager;
import com.yy.peiwan.coupon.bean.CouponJsParams;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DataModule implements IApiModule {
    private static final String LOG_TAG = "DataModule";
    /**
     * Held weakly so the module does not keep the hosting activity alive. It stays null when the
     * constructor gets a null activity, so every use checks both the reference and its target.
     */
    private WeakReference<Activity> activityRef = null;

    public DataModule(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public String getName() {
        return "data";
    }

    @Override
    public String callMethod(String method, String params, IJSCallback callback) {
        MLog.debug(LOG_TAG, "invoke method: " + method);
        // The empty string is the result for any name not matched below; matching is
        // case-sensitive.
        String result = "";
        if ("webDataToServer".equals(method)) {
            result = webDataToServerMethod.call(params, callback);
        } else if ("getImei".equals(method)) {
            result = imeiMethod.call(params, callback);
        } else if ("webTicket".equals(method)) {
            result = webTicketMethod.call(params, callback);
        } else if ("myUid".equals(method)) {
            result = myUidMethod.call(params, callback);
        } else if ("isLogined".equals(method)) {
            result = isLoginedMethod.call(params, callback);
        } else if ("getMac".equals(method)) {
            result = macMethod.call(params, callback);
        } else if ("selectCoupon".equals(method)) {
            result = selectCouponMethod.call(params, callback);
        } else if ("getOrderInfo".equals(method)) {
            result = orderInfoMethod.call(params, callback);
        } else if ("myImid".equals(method)) {
            result = myImidMethod.call(params, callback);
        } else if ("hdid".equals(method)) {
            result = hdidMethod.call(params, callback);
        } else if ("getChannelSource".equals(method)) {
            result = channelSourceMethod.call(params, callback);
        }else if ("getSex".equals(method)) {
            result = sexMethod.call(params, callback);
        }
        return result;
    }

    @Override
    public void release() {
    }


    private IApiMethod myImidMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {
            // Falls back to 0 when there is no current user info. The callback gets the number as
            // JSON and the return value is the plain decimal string, so 12345 reaches both as
            // 12345.
            long yyId = 0;
            UserInfo userInfo = UserCore.getInstance().getCurrentUserInfo();
            if (userInfo != null) {
                yyId = userInfo.getYyId();
            }
            if (callback != null) {
                callback.onResult(JsonParser.toJson(yyId));
            }
            return String.valueOf(yyId);
        }
    };

    private IApiMethod orderInfoMethod = new IApiMethod() {

        @Override
        public String call(String param, IJSCallback callback) {
            MLog.debug(LOG_TAG, "invoke getOrderInfo");
            CouponJsParams couponJsParams = CouponManager.getInstance().getCouponJsParams();
            if (callback != null) {
                // The callback receives the coupon parameters' JSON wrapped in single quotes,
                // while the return value is the same JSON without them.
                callback.onResult("'" + JsonParser.toJson(couponJsParams) + "'");
            }
            return JsonParser.toJson(couponJsParams);
        }
    };

    private IApiMethod selectCouponMethod = new IApiMethod() {

        @Override
        public String call(String param, IJSCallback callback) {
            MLog.debug(LOG_TAG, "invoke selectCoupon");
            // The params string is parsed as a coupon bean, and only its backdata field is handed
            // to the coupon manager.
            CouponH5Bean couponH5Bean = JsonParser.fromJson(param, CouponH5Bean.class);
            CouponManager.getInstance().setCouponBackData(couponH5Bean.backdata);

            if (callback != null) {
                // The callback echoes the incoming params rather than a computed result,
                // serialised and then wrapped in single quotes.
                callback.onResult("'" + JsonParser.toJson(param) + "'");
            }

            // the hosting activity is closed once a coupon has been picked
            Activity activity = activityRef != null ? activityRef.get() : null;
            if (activity != null) {
                activity.finish();
            }
            return JsonParser.toJson(param);
        }
    };

    private IApiMethod webDataToServerMethod = new IApiMethod() {
        @Override
        public String call(String param, final IJSCallback callback) {
            // The immediate return is always the JSON of a freshly built ResultData, whatever the
            // bind does; the server's actual answer reaches the page later through the observer.
            ResultData resultData = new ResultData();
            MLog.info(getName(), "webDataToServer param=" + param);
            final String resultJson = JsonParser.toJson(resultData);
            ProfileCoreImpl.getInstance().bindPhoneNumber(param);
            // one-shot observer: answers the web page with the server response, then unregisters
            Object object = new Object() {
                // Registered by annotation for IProfileClient events, so onYYPWebRsp receives the
                // raw server result string and forwards it in single quotes.
                @CoreEvent(IProfileClient.class)
                public void onYYPWebRsp(String result) {
                    if (callback != null) {
                        callback.onResult("'" + result + "'");
                    }
                    // Removing itself inside the handler means each webDataToServer call answers
                    // exactly one response, and each call registers its own observer.
                    NotificationCenter.INSTANCE.removeObserver(this);
                }
            };
            NotificationCenter.INSTANCE.addObserver(object);
            return resultJson;
        }
    };

    private IApiMethod macMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {

            MLog.verbose("ly", "invoke getMac");
            // Stays empty when the lookup throws; the error is logged and the empty value is still
            // delivered to both outputs.
            String mac = "";
            try {
                mac = TelephonyUtils.getMacAddress(AppContextHolder.getInstance().getContext());
            } catch (Exception e) {
                MLog.error(this, e);
            }
            MLog.debug("DataModule", "getMac " + mac);
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(mac) + "'");
            }
            return JsonParser.toJson(mac);
        }
    };

    private IApiMethod isLoginedMethod = new IApiMethod() {

        @Override
        public String call(String param, IJSCallback call) {
            if (call != null) {
                // The auto-login flag stands in for the login state and is sent as bare "true" or
                // "false", with no quotes. It is read once for the callback and again for the
                // return value.
                call.onResult(String.valueOf(AuthCore.getInstance().isAutoLoginEnabled()));
            }
            return String.valueOf(AuthCore.getInstance().isAutoLoginEnabled());
        }
    };

    private IApiMethod webTicketMethod = new IApiMethod() {

        @Override
        public String call(String param, IJSCallback call) {
            String ticket = "";
            // The token is handed out only while auto-login is enabled; otherwise both outputs
            // carry an empty string.
            if (AuthCore.getInstance().isAutoLoginEnabled()) {
                MLog.info(getName(), "login success!");
                ticket = AuthCore.getInstance().getToken();
            }
            if (call != null) {
                call.onResult("'" + JsonParser.toJson(ticket) + "'");
            }
            // JSONObject.quote wraps the value in double quotes and escapes it, so ab"c is
            // returned as "ab\"c". The callback instead uses JsonParser plus single quotes.
            return JSONObject.quote(ticket);
        }
    };

    private IApiMethod myUidMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {
            // The uid is read directly with no login check and is sent unquoted to the callback.
            long uid = AuthCore.getInstance().getUid();
            if (callback != null) {
                callback.onResult(JsonParser.toJson(uid));
            }
            return String.valueOf(uid);
        }
    };

    private IApiMethod imeiMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {
            MLog.verbose("ly", "invoke getImei");
            String imei = "";
            try {
                // Same fallback as getMac: any exception leaves an empty IMEI that is still
                // reported.
                imei = TelephonyUtils.getImei(AppContextHolder.getInstance().getContext());
            } catch (Exception e) {
                MLog.error(this, e);
            }
            MLog.debug("DataModule", "getImei " + imei);
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(imei) + "'");
            }

            return JsonParser.toJson(imei);
        }
    };

    private IApiMethod hdidMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {

            MLog.verbose(LOG_TAG, "invoke hdid");
            String hdid = "";
            try {
                // The statistics SDK id is read statically with no context needed; it is empty if
                // the call throws.
                hdid = HiidoStatisticHelper.getSdkId();
            } catch (Exception e) {
                MLog.error(this, e);
            }
            MLog.debug(LOG_TAG, "hdid " + hdid);
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(hdid) + "'");
            }
            return JsonParser.toJson(hdid);
        }
    };

    private IApiMethod channelSourceMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {

            MLog.verbose(LOG_TAG, "invoke getChannelSource");
            String channelName = "";
            try {
                // The channel name is read from app metadata through the application context. On
                // failure it stays empty.
                channelName = AppMetaDataUtil.getChannelName(AppContextHolder.getInstance().getContext());
            } catch (Exception e) {
                MLog.error(this, e);
            }
            MLog.debug(LOG_TAG, "getChannelSource channelName = " + channelName);
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(channelName) + "'");
            }
            return JsonParser.toJson(channelName);
        }
    };

    private IApiMethod sexMethod = new IApiMethod() {
        @Override
        public String call(String param, IJSCallback callback) {

            MLog.verbose(LOG_TAG, "invoke getSex");
            // Gender is encoded as 1 for male and 0 for anything else, including no current user
            // or an exception during the check.
            int sex = 0;
            try {
                // The current user info is fetched twice, once for the null check and again for
                // the gender.
                if (UserCore.getInstance().getCurrentUserInfo() != null &&
                        UserCore.getInstance().getCurrentUserInfo().gender == GenderState.Male) {
                    sex = 1;
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
            MLog.debug(LOG_TAG, "getSex " + sex);
            if (callback != null) {
                callback.onResult("'" + JsonParser.toJson(sex) + "'");
            }
            return JsonParser.toJson(sex);
        }
    };
}
