/*
 * Runs an OAuth authorization-code login against the account provider and syncs the resulting
 * profile. handleAuthRedirect reads the code from the redirect URL and starts a background thread
 * that calls requestAccessToken. Its success callback calls requestUserProfile, which stores the
 * profile and passes userId and the token to AuthCoreImpl for third-party login. The token, user
 * id, nick and icon live in fields of the one shared instance and are also written to preferences.
 * updateUserInfo then uses the fields when set, else the saved preference values. Static helpers
 * parse query strings and detect the vendor ROM from build properties.
 */
package com.yy.mobile.ui.login.xiaomi;

import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.user.Gender;
import com.garvato.core.user.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

public class XiaoMiAuthModule {

    private static final String TAG = "XiaoMiAuthModule";

    /**
     * The name of the property for the MIUI version code.
     */
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    /**
     * The name of the property for the MIUI version name.
     */
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * The name of the property for the MIUI internal storage.
     */
    private static final String PROP_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * SharedPreferences access_token save key
     */
    public static final String PREF_ACCESS_TOKEN = "xiaomi_auth_access_token";

    /**
     * SharedPreferences userId save key
     */
    public static final String PREF_USER_ID = "xiaomi_auth_user_id";

    /**
     * SharedPreferences userNick save key
     */
    public static final String PREF_USER_NICK = "xiaomi_auth_user_nick";

    /**
     * SharedPreferences userIcon save key
     */
    public static final String PREF_USER_ICON = "xiaomi_auth_user_icon";

    /**
     * 重定向链接
     */
    public static final String REDIRECT_URI = "http://m.example";

    /**
     * open.account.xiaomi.com中申请用户分配的appId;
     */
    public static final String CLIENT_ID = "YOUR_XIAOMI_CLIENT_ID";

    /**
     * 认证跳转链接（第三方认证）
     */
    public static final String AUTHORIZE_URL = "https://account.xiaomi.com/oauth2/authorize" +
            "?client_id=" + CLIENT_ID +
            "&redirect_uri=" + REDIRECT_URI + "/" +
            "&response_type=code" + //认证类型
            "&scope=1";

    /**
     * 获取accessToken的链接
     */
    public static final String TOKEN_URL = "https://account.xiaomi.com/oauth2/token" +
            "?client_id=" + CLIENT_ID +
            "&redirect_uri=" + REDIRECT_URI + "/" +
            "&client_secret=YOUR_XIAOMI_CLIENT_SECRET" + //为clientId所对应的secret
            "&grant_type=authorization_code";

    /**
     * 用户信息的uri
     */
    public static final String USER_PROFILE_URL = "https://open.account.xiaomi.com/user/profile" +
            "?clientId=" + CLIENT_ID;

    /**
     * Single shared instance. The auth fields below live on it, so each new login flow overwrites
     * the values left by the previous one.
     */
    private static XiaoMiAuthModule sInstance;

    //认证码
    private String authCode;
    //accessToken
    private String accessToken;
    //用户id
    private String userId;

    private String authState;

    /**
     * Set only by requestUserProfile and null until then; updateUserInfo falls back to the saved
     * preference values while they are null.
     */
    private String nickName;
    private String iconUrl;

    /**
     * 获取实例对象
     */
    public static XiaoMiAuthModule getInstance() {

        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (sInstance == null) {

            synchronized (XiaoMiAuthModule.class) {

                if (sInstance == null) {

                    sInstance = new XiaoMiAuthModule();

                }

            }

        }

        return sInstance;

    }

    /**
     * 处理授权回调地址，解析出认证码
     */
    public void handleAuthRedirect(String url) {

        Logger2.info(TAG, "startXiaoMiAccountAuth");

        // With no '?' in the URL the map is empty, so every lookup below returns null and both
        // branches are skipped.
        Map<String, String> qsParams = parseQueryParams(url);

        String errorCode = qsParams.get("error");

        // An error is only logged. The code is still read below, so a redirect carrying both an
        // error and a code still proceeds to the token request.
        if (!StringUtils3.isEmpty(errorCode)) {

            String desc = qsParams.get("error_description");

            desc = StringUtils3.isEmpty(desc) ? "reason unknown" : desc;

            Logger2.info(TAG, "xiaomi login req auth_code failed " + errorCode + " : " + desc);

        }

        // The value is used exactly as it appears in the query, because parseQueryParams does no
        // URL-decoding.
        authCode = qsParams.get("code");

        if (!StringUtils3.isEmpty(authCode)) {

            Logger2.info(TAG, "xiaomi login auth_code received");

            //获取认证码之后 获取token
            final StringBuffer tokenUrl = new StringBuffer(TOKEN_URL)
                    .append("&code=" + authCode);

            // The token request runs on a new thread so the caller, the WebView's URL callback, is
            // not blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    requestAccessToken(tokenUrl.toString());

                }

            }).start();

        }

    }

    /**
     * 获取AccessToken
     */
    public void requestAccessToken(String uri) {

        Logger2.info(TAG, "xiaomi third login starts httpget xiaomi_access_token");

        HttpManager.getInstance().get(uri, null, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {

                Logger2.info(TAG, "doHttpGetAccessToken Responce received");

                // The response may carry this marker before the JSON. replace removes every
                // occurrence, so "&&&START&&&{...}" becomes "{...}" and can be parsed.
                if (response.contains("&&&START&&&")) {

                    response = response.replace("&&&START&&&", "");

                }

                try {

                    JSONObject jsonObj = new JSONObject(response);

                    // If "error" is present but "error_description" is missing, getString throws
                    // JSONException. The catch below then skips the token check.
                    if (jsonObj.has("error")) {

                        String errorCode = jsonObj.getString("error");

                        String desc = jsonObj.getString("error_description");

                        desc = StringUtils3.isEmpty(desc) ? "reason unknown" : desc;

                        Logger2.info(TAG, "xiaomi login req auth_code failed : " + errorCode + " : " + desc);

                    }

                    // A token both saves itself and chains the profile request; without one the
                    // flow stops here with only a log line.
                    if (jsonObj.has("access_token")) {

                        //获取user_info
                        StringBuffer iconUrl = new StringBuffer(USER_PROFILE_URL);

                        accessToken = jsonObj.getString("access_token");

                        PreferenceManager2.getInstance().putString(PREF_ACCESS_TOKEN, accessToken);

                        Logger2.info(TAG, "xiaomi login auth_token received");

                        iconUrl.append("&token=" + accessToken);

                        requestUserProfile(iconUrl.toString());

                    } else {

                        Logger2.info(TAG, "xiaomi login access_token is empty");

                    }

                } catch (JSONException e) {

                    Logger2.error(TAG, e.toString());

                }

            }

        }, new ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {

                Logger2.info(TAG, error.toString());

            }

        });

    }

    /**
     * 获取用户信息
     */
    public void requestUserProfile(String uri) {

        Logger2.info(TAG, "xiaomi third login starts httpget doHttpGetUserProfile");

        HttpManager.getInstance().get(uri, null, new ResponseListener<String>() {

            @Override
            public void onResponse(String response) {

                Logger2.info(TAG, "doHttpGetUserProfile Responce : " + response);

                if (response.contains("&&&START&&&")) {

                    response = response.replace("&&&START&&&", "");

                }

                try {

                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.has("error")) {

                        String errorCode = jsonObj.getString("error");

                        String desc = jsonObj.getString("error_description");

                        desc = StringUtils3.isEmpty(desc) ? "reason unknown" : desc;

                        Logger2.info(TAG, "xiaomi login req user_profile failed : " + errorCode + " : " + desc);

                    }

                    // getJSONObject throws JSONException when "data" is absent. The catch then
                    // skips storing the profile and the login call.
                    JSONObject dataObj = jsonObj.getJSONObject("data");

                    // Each key is optional; a missing key leaves the value from any earlier flow
                    // in the field.
                    if (dataObj.has("userId")) {

                        userId = dataObj.getString("userId");

                    }

                    if (dataObj.has("miliaoNick")) {

                        nickName = dataObj.getString("miliaoNick");

                    }

                    if (dataObj.has("miliaoIcon")) {

                        iconUrl = dataObj.getString("miliaoIcon");

                    }

                    // The current field values are written even when null, for example when the
                    // profile lacked a key and no earlier flow set it.
                    PreferenceManager2.getInstance().putString(PREF_USER_ID, userId);
                    PreferenceManager2.getInstance().putString(PREF_USER_NICK, nickName);
                    PreferenceManager2.getInstance().putString(PREF_USER_ICON, iconUrl);

                    // Login is attempted only when both the token and the user id are non-empty.
                    // The invisible-login preference chooses the online state.
                    if ((!StringUtils3.isEmpty(accessToken)) && (!StringUtils3.isEmpty(userId))) {

                        AuthCoreImpl.getInstance()
                                .thirdPartyLoginWithState(userId, accessToken, ThirdType.MI, getOnlineState());

                    }

                } catch (JSONException e) {

                    Logger2.error(TAG, e.toString());

                }

            }

        }, new ErrorListener() {

            @Override
            public void onErrorResponse(RequestError error) {

                Logger2.info(TAG, error.toString());

            }

        });

    }

    /**
     * Sends the nick with gender always Unknown to modifyUserInfo; the icon URL is not set on that
     * UserInfo. Only when the auth core reports a first login is the icon downloaded on a new
     * thread and uploaded as the portrait. Any exception there, including network errors, is
     * caught and logged.
     */
    public void updateUserInfo() {

        Gender gender = Gender.Unknown;
        String userNickName, userIconUrl;

        if (nickName != null) {

            userNickName = nickName;

        } else {

            userNickName = PreferenceManager2.getInstance().getString(PREF_USER_NICK);

        }

        if (iconUrl != null) {

            userIconUrl = iconUrl;

        } else {

            userIconUrl = PreferenceManager2.getInstance().getString(PREF_USER_ICON);

        }

        Logger2.info(this, "userinfo: %s %s %s", userNickName, gender, userIconUrl);

        UserInfo userInfo = new UserInfo();

        userInfo.nickName = userNickName;

        userInfo.gender = gender;

        CoreManager.getUserCore().modifyUserInfo(userInfo);

        final boolean firstLogin = ICoreManagerBase.getAuthCore().isFirstLogin();

        if (firstLogin) {

            final String icon = userIconUrl;

            new Thread(new Runnable() {

                @Override
                public void run() {

                    try {

                        // A null icon skips the download and upload but still reaches the log line
                        // below.
                        if (icon != null) {

                            byte[] data = fetchImageBytes(icon);

                            Logger2.info(this, "ThirdPartyUserInfoListener xiaomi data length:%d", data.length);

                            UserInfo userInfo = new UserInfo();

                            // Long.parseLong throws NumberFormatException for a null or
                            // non-numeric userId; the catch below logs it.
                            userInfo.userId = Long.parseLong(userId);

                            CoreManager.getUserCore().uploadPortrait(data, userInfo);

                        }

                        Logger2.info(this, "ThirdPartyUserInfoListener xiaomi loadImage:%s", icon);

                    } catch (Exception exception) {

                        Logger2.error(this, "ThirdPartyUserInfoListener xiaomi exception! %s", icon, exception);

                    }

                }

            }).start();

        }

    }

    /**
     * Connect timeout is 5000 ms, and no read timeout is set. Returns the body bytes only for HTTP
     * 200, otherwise null.
     */
    private byte[] fetchImageBytes(String url) throws Exception {

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        connection.setConnectTimeout(5000);

        connection.setRequestMethod("GET");

        // HttpURLConnection throws IOException here for error statuses of 400 and above, so the
        // 200 check below only separates the remaining codes.
        InputStream inputStream = connection.getInputStream();

        if (connection.getResponseCode() == 200) {

            return readStream(inputStream);

        }

        return null;

    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. The
     * input stream is closed only when the loop completes without an exception.
     */
    private byte[] readStream(InputStream in) throws Exception {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        int len = 0;

        while ((len = in.read(buffer)) != -1) {

            bos.write(buffer, 0, len);

        }

        bos.close();

        in.close();

        return bos.toByteArray();

    }

    /**
     * The preference defaults to false, so the state is Online unless invisible login has been
     * switched on.
     */
    private UserInfo.OnlineState getOnlineState() {

        return (PreferenceManager2.getInstance().getBoolean(
                "PRE_INVISIBLE_LOGIN_SETTING", false) ? UserInfo.OnlineState.Invisible
                : UserInfo.OnlineState.Online);
    }

    /**
     * 获取url里的参数部分
     */
    public static String getQueryString(String url) {

        url = url.trim();

        String[] urlParts = url.split("[?]");

        if (url.length() > 1 && urlParts.length > 1 && urlParts[1] != null) {

            return urlParts[1];

        }

        return null;

    }

    /**
     * Splits on '&' and then on '='. For "a=1&b&c=x=y" this gives a→"1", b→"" and c→"x", dropping
     * text after a second '='. Empty segments such as those from "&&" are ignored, and a repeated
     * key keeps its last value. Never returns null.
     */
    public static Map<String, String> parseQueryParams(String url) {

        Map<String, String> paramsMap = new HashMap<String, String>();

        String qs = getQueryString(url);

        if (qs != null) {

            String[] params = qs.split("[&]");

            for (String param : params) {

                String[] items = param.split("[=]");

                if (items.length > 1) {

                    paramsMap.put(items[0], items[1]);

                } else if (!"".equals(items[0])) {

                    paramsMap.put(items[0], "");

                }

            }

        }

        return paramsMap;

    }

    /**
     * If the system uses the MIUI way.
     *
     * @return If the system is MIUI.
     */
    @SneakyThrows
    public static boolean isMIUI() {

        // True when any of the three version or storage properties exists. An IOException while
        // reading gives false, and the finally block closes the properties in both cases.
        // @SneakyThrows lets any other checked exception escape without a throws clause.
        BuildProperties properties = null;

        boolean isMIUI = false;

        try {

            properties = BuildProperties.create();

            isMIUI = properties.getProperty(PROP_MIUI_VERSION_CODE, null) != null
                    || properties.getProperty(PROP_MIUI_VERSION_NAME, null) != null
                    || properties.getProperty(PROP_MIUI_INTERNAL_STORAGE, null) != null;

            Logger2.info(TAG, "check isMIUI : " + isMIUI);

        } catch (IOException e) {

            Logger2.info(TAG, "check isMIUI error");

            return false;

        } finally {

            if (properties != null) {
                properties.close();
            }

        }

        return isMIUI;
    }

}
