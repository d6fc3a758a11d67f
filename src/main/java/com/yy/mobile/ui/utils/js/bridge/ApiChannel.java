/*
 * Connects JavaScript in a web page to native app features in both directions. The constructor
 * registers one INativeHandler for each named JS API on the given IBridgeClient, and each handler
 * keeps a reference to the host Activity. The public on… methods send native events back to the
 * page through callJsHandler. Navigation-bar, share and file-selector requests are wrapped in
 * SharpGirlsInfo and posted on the main looper to ISharpTabsClient listeners. Login, logout and
 * follow results arrive as @CoreEvent callbacks once registerCore has run, and leave as typed
 * events on a single JS handler. The bridge client is held only weakly, and destroy unregisters
 * from CoreManager and releases it.
 */
package com.yy.mobile.ui.utils.js.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlUploadActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsFirstFragment;
import com.yy.mobile.ui.sharpgirls.SharpGirlsMainActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.photopicker.AlbumPickActivity;
import com.yy.mobile.ui.widget.photopicker.PhotoPickParamsBuilder;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.yy.core.channel.ChannelState;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.core.sharpgirl.ISharpGirlCore;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.UserInfo;
import com.ixnofen.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Api for js call.
 */
public class ApiChannel extends AbstractBaseCore {

    /**
     * Names under which the constructor registers native handlers. Page JavaScript calls them by
     * these exact strings, so changing a value breaks pages that already use it.
     */
    private static final String JS_API_GOTO = "yyuigoto";
    private static final String JS_API_POP = "yyuipop";
    private static final String JS_API_IS_LOGGED_IN = "isLoggedInWithUserPassword";
    private static final String JS_API_REQUEST_WEB_TOKEN = "requestWebToken";
    private static final String JS_API_FOLLOW_USER = "followUser";
    private static final String JS_API_UNFOLLOW_USER = "unFollowUser";
    private static final String JS_API_GET_API_LEVEL = "getAPILevel";
    private static final String JS_API_GET_APP_INFO = "getAppInfo";
    private static final String JS_API_SET_PHONE_NUMBER = "setPhoneNumber";
    private static final String JS_API_SHOW_ALERT_MESSAGE = "showAlertMessage";
    private static final String JS_API_SET_COMMON_STORAGE_VALUE = "setCommonStorageValueForKey";
    private static final String JS_API_GET_COMMON_STORAGE_VALUE = "getCommonStorageValueForKey";
    private static final String JS_API_SHOW_PROGRESS_WINDOW = "showProgressWindow";
    private static final String JS_API_HIDE_PROGRESS_WINDOW = "hideProgressWindow";
    private static final String JS_API_POST_NOTIFICATION = "postNotification";
    private static final String JS_API_DELETE_SHARED_COOKIE = "deleteSharedCookie";
    private static final String JS_API_CLOSE_ALL_WINDOW = "closeAllWindow";
    private static final String JS_API_GOTO_BROWSER = "gotoBrowser";
    private static final String JS_API_SHOW_BACK_BTN = "showBackBtn";
    private static final String JS_API_HIDE_BACK_BTN = "hideBackBtn";
    private static final String JS_API_SET_NAVIGATION_RIGHT_ITEMS = "setNavigationRightItems";
    private static final String JS_API_SET_NAVIGATION_TITLE = "setNavigationTitle";
    private static final String JS_API_SHARE = "share";
    private static final String JS_API_UPDATE_NAV_BAR_BADGE = "updateNavigationBarItemBadge";
    private static final String JS_API_FILE_SELECTOR = "fileSelector";
    private static final String JS_API_SET_NAVIGATION_LEFT_ITEMS = "setNavigationLeftItems";
    private static final String JS_API_RESHOW_BACK_BUTTON = "reshowBackButton";
    private static final String JS_API_VOTE_TICKET = "voteTicket";
    private static final int DEFAULT_REQUEST_CODE = 0x1001;
    /**
     * JSON keys read from the payloads of the yyuigoto and gotoBrowser calls.
     */
    private static final String KEY_URI = "uri";
    private static final String KEY_URL = "url";
    /**
     * Values of the "type" field in events sent through dispatchBridgeEvent. The page tells events
     * apart only by this field.
     */
    private static final String LOGIN_EVENT = "LoginEvent";
    private static final String LOGOUT_EVENT = "LogoutEvent";
    private static final String FOLLOW_EVENT = "FollowEvent";
    private static final String UNFOLLOW_EVENT = "UnFollowEvent";

    /**
     * At most this many alert buttons are shown. Index 0 becomes the positive button, index 1 the
     * negative button, and any further entries are ignored.
     */
    public static final int MAX_ALERT_BUTTONS = 2;
    /**
     * Names of JavaScript handlers that native code calls on the page. They are matched exactly,
     * spelling included.
     */
    public static final String BRIDGE_EVENT_HANDLER = "brdigeEventHandler";
    public static final String ASK_FOR_HANDLE_POP_ACTION = "askForHandlePopAction";
    public static final String API_UNSUPPORTED_EVENT = "ApiUnSupportedEvent";
    public static final String NAV_BAR_BUTTON_TAPPED = "1931NavigationBarButtonItemTapped";
    public static final String LEFT_BUTTON_CLICK = "1931LeftButtonClick";
    public static final String ON_JS_CHOICE = "onJS1931Choice";
    public static final String ON_JS_COMMEND = "onJS1931Commend";
    public static final String ON_JS_REPLY = "onJS1931Reply";
    public static final String QUIT_CHANNEL = "quitChannel";
    public static final String ON_JS_RECOMMEND_SHORT_CUT = "onJS1931RecommendShortCut";
    /**
     * Static, so every ApiChannel instance in the process shares one map. A value set by one page
     * can be read by another page until the process ends or the key is overwritten.
     */
    private static Map<String, String> commonStorage = new HashMap<String, String>();
    /**
     * Receives progress-window show and hide events. destroy sets it to null, and after that the
     * progress handlers skip their work.
     */
    private UIDelegate uiDelegate = null;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread the
     * bridge used to call in.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Weak, so this object does not keep the bridge client alive. Outbound methods re-read it on
     * every call and skip when it has been cleared.
     */
    private WeakReference<IBridgeClient> bridgeClientRef;

    /**
     * uiDelegate is stored before the null check on the activity. With a null activity, no
     * handlers are registered and bridgeClientRef stays null.
     */
    public ApiChannel(final Activity hostActivity, IBridgeClient bridgeClient, UIDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
        if (hostActivity == null) {
            return;
        }

        // Without a bridge client nothing is registered and bridgeClientRef stays null. Every
        // handler below captures hostActivity, which was checked for null above.
        if (bridgeClient != null) {
            bridgeClientRef = new WeakReference<IBridgeClient>(bridgeClient);

            // Only a SharpGirlsMainActivity host reacts. The runOnUiThread hop is followed by a
            // mainHandler post, so notifyClients runs on a later main-loop turn with the page's
            // data passed through unchanged.
            bridgeClient.registerHandler(ON_JS_RECOMMEND_SHORT_CUT, new INativeHandler() {
                @Override
                public void handle(final Object data, IJavascriptCallback callback) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(hostActivity instanceof SharpGirlsMainActivity) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyClients(ISharpTabsClient.class, "onIsRecommendShortCut", data);
                                    }
                                });
                            }
                        }
                    });
                }
            });

            // 1931发布弹框, 选择图片或视频
            bridgeClient.registerHandler(ON_JS_CHOICE, new INativeHandler() {
                // Shows the upload dialog and starts a picker based on the user's choice. The cast
                // below requires the host to be a BaseActivity.
                @Override
                public void handle(Object o, IJavascriptCallback callback) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) hostActivity).getDialogManager().showUploadDialog(hostActivity, new DialogManager.YY1931UploadDialogListener() {

                                @Override
                                public void onPickPicture() {
                                    // Calls finishPhotoSelection on the core before the album
                                    // picker opens. The picker returns up to 9 images to the
                                    // host's onActivityResult under request code 2006.
                                    ISharpGirlCore sharpGirlCore = CoreFactory.getCore(ISharpGirlCore.class);
                                    sharpGirlCore.finishPhotoSelection();
                                    PhotoPickParamsBuilder builder = new PhotoPickParamsBuilder();
                                    builder.setPictureAmount(9);
                                    builder.setThemeColorResId(R.color.title_1931);
                                    builder.setItemCheckboxStyle(com.yy.mobile.plugin.main.R.drawable.selector_photo_pick_sharp_girls_selected);
                                    builder.setHideTitleRight(true);
                                    builder.setCompleteButtonBackgroundResId(0);
                                    builder.setCompleteButtonTextResId(com.yy.mobile.plugin.main.R.color.color333333);
                                    builder.setTitle(com.yy.mobile.plugin.main.R.drawable.title_1931_logo);
                                    builder.setTouchSort(true);
                                    AlbumPickActivity.startWithBundle(hostActivity, 2006, builder.getParams());
                                }

                                @Override
                                public void onPickVideo() {
                                    // Opens any app that can provide video content. The result
                                    // returns under request code 2007. If no app can handle the
                                    // intent, the exception is caught and logged.
                                    try {
                                        Intent intent = new Intent();
                                        intent.setType("video/*");
                                        intent.setAction("android.intent.action.GET_CONTENT");
                                        hostActivity.startActivityForResult(intent, 2007);
                                    } catch (Exception e) {
                                        Logger2.e(this, "selectVideo fail, %s", e);
                                    }
                                }

                                @Override
                                public void onPickAudio() {
                                    // Opens the upload screen directly with a null data list and a
                                    // 9-item limit. It uses startActivity, so the host receives no
                                    // result.
                                    Intent intent = new Intent(hostActivity, SharpGirlUploadActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("params_theme_color_res_id", R.color.title_1931);
                                    bundle.putParcelableArrayList("data", null);
                                    bundle.putInt("params_picture_amount", 9);
                                    intent.putExtras(bundle);
                                    hostActivity.startActivity(intent);
                                }
                            });
                        }
                    });
                }
            });
            // 评论
            bridgeClient.registerHandler(ON_JS_COMMEND, new INativeHandler() {
                @Override
                public void handle(final Object data, IJavascriptCallback callback) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a SharpGirlsActivity host reacts, and the page data must be a
                            // JSONObject. Other hosts ignore the call.
                            if (hostActivity instanceof SharpGirlsActivity) {
                                ((SharpGirlsActivity) hostActivity).showCommentMode((JSONObject) data);
                            }
                        }
                    });
                }
            });
            // 回复
            bridgeClient.registerHandler(ON_JS_REPLY, new INativeHandler() {
                @Override
                public void handle(final Object data, IJavascriptCallback callback) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same shape as the comment handler: the reply mode gets the page's
                            // JSONObject only when the host is a SharpGirlsActivity.
                            if (hostActivity instanceof SharpGirlsActivity) {
                                ((SharpGirlsActivity) hostActivity).showReplyMode((JSONObject) data);
                            }
                        }
                    });
                }
            });
            // 退出频道
            bridgeClient.registerHandler(QUIT_CHANNEL, new INativeHandler() {
                @Override
                public void handle(Object o, IJavascriptCallback callback) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Leaves the media channel only when the channel core reports
                            // In_Channel. In any other state the call does nothing.
                            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                                CoreManager.getChannelLinkCore().leaveMediaChannel();
                            }
                        }
                    });
                }
            });

            // 隐藏标题栏
            bridgeClient.registerHandler(JS_API_HIDE_BACK_BTN, new INativeHandler() {
                @Override
                public void handle(Object o, IJavascriptCallback callback) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a MainActivity host the fragment is found by its tag. It must be
                            // attached and be a SharpGirlsFirstFragment for the cast and the call
                            // to succeed.
                            if (hostActivity instanceof SharpGirlsActivity) {
                                ((SharpGirlsActivity) hostActivity).hideTitleBar();
                            } else if (hostActivity instanceof MainActivity) {
                                ((SharpGirlsFirstFragment) ((MainActivity) hostActivity).getSupportFragmentManager()
                                        .findFragmentByTag("TAB_FIRST_SHARP_GIRLS_FRAMENT")).hideTitleBar();
                            }
                        }
                    });
                }
            });
            // 显示标题栏
            bridgeClient.registerHandler(JS_API_SHOW_BACK_BTN, new INativeHandler() {
                @Override
                public void handle(Object o, IJavascriptCallback callback) {
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mirrors the hide handler, with the same host checks and the same
                            // fragment-tag lookup.
                            if (hostActivity instanceof SharpGirlsActivity) {
                                ((SharpGirlsActivity) hostActivity).showTitleBar();
                            } else if (hostActivity instanceof MainActivity) {
                                ((SharpGirlsFirstFragment) ((MainActivity) hostActivity).getSupportFragmentManager()
                                        .findFragmentByTag("TAB_FIRST_SHARP_GIRLS_FRAMENT")).showTitleBar();
                            }
                        }
                    });
                }
            });

            // Expects a JSONObject with a "url" key. This handler runs on the bridge's calling
            // thread, with no UI-thread hop. A missing key or a payload that is not JSON is only
            // logged.
            bridgeClient.registerHandler(JS_API_GOTO_BROWSER, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                        String url = jsonObject.getString(KEY_URL);
                        NavigationUtils.openViewUri(hostActivity, url);
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Returns to the main screen unless the host already is the MainActivity. In that case
            // nothing happens.
            bridgeClient.registerHandler(JS_API_CLOSE_ALL_WINDOW, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (!(hostActivity instanceof MainActivity)) {
                        NavigationUtils.toMain2(hostActivity);
                    }
                }
            });

            // Routes the page's "uri" through NavRestHandler. A RestAPINotSupportException is
            // reported back to the page as an ApiUnSupportedEvent that carries the rejected URI.
            // Other failures are only logged.
            bridgeClient.registerHandler(JS_API_GOTO, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                        String uri = jsonObject.getString(KEY_URI);
                        if (uri != null) {
                            openRestUri(hostActivity, uri);
                        } else {
                            Logger2.e(this, "Error! null uri string.");
                        }
                    } catch (RestAPINotSupportException rpe) {
                        Logger2.e(this, rpe);
                        dispatchUnsupportedEvent(rpe.getUriString());
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // A MainActivity host is never closed. A SharpGirlsMainActivity clears its special
            // tabs and returns to the main tab instead of finishing. Any other host finishes.
            bridgeClient.registerHandler(JS_API_POP, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (!(hostActivity instanceof MainActivity)) {
                        if (hostActivity instanceof SharpGirlsMainActivity) {
                            ((SharpGirlsMainActivity) hostActivity).clearSpecTabs();
                            ((SharpGirlsMainActivity) hostActivity).showMainTabFragment();
                        } else {
                            if (hostActivity != null) {
                                hostActivity.finish();
                            }
                        }
                    }
                }
            });

            // Replies with a boolean. No null check is made on the callback here, unlike most
            // other handlers.
            bridgeClient.registerHandler(JS_API_IS_LOGGED_IN, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    callback.onResult(LoginUtil.isLoggedIn());
                }
            });

            bridgeClient.registerHandler(JS_API_REQUEST_WEB_TOKEN, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    // The web token is read only when the current user id is positive. Otherwise
                    // the page receives null.
                    long uid = LoginUtil.getCurrentUserId();
                    String webToken = null;
                    if (uid > 0L) {
                        webToken = LoginSdk.INSTANCE.getLoginInfo().getWebToken();
                    }
                    // the token itself is never written to the log
                    Logger2.i(this, "jdoe, client ticket = " + (webToken != null ? "<hidden>" : null) + ", uid = " + uid);
                    callback.onResult(webToken);
                }
            });

            // When the user is not logged in, the login screen opens and no reply or follow
            // happens. data must be a String holding a decimal uid; "0" stands for the current
            // user, for example "0" becomes the logged-in userId. The outcome reaches the page
            // later as a FollowEvent through onSubscribeResult.
            bridgeClient.registerHandler(JS_API_FOLLOW_USER, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        if (!LoginUtil.isLoggedIn()) {
                            NavigationUtils.toLoginWithFlags(hostActivity, true, false);
                            return;
                        }
                        long uid = Long.valueOf((String) data);
                        if (uid == 0) {
                            uid = CoreManager.getAuthCore().getLoginUserInfo().userId;
                        }
                        ISubscribeCore core = CoreFactory.getCore(ISubscribeCore.class);
                        core.subscribe(uid);
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            bridgeClient.registerHandler(JS_API_UNFOLLOW_USER, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        if (!LoginUtil.isLoggedIn()) {
                            NavigationUtils.toLoginWithFlags(hostActivity, true, false);
                            return;
                        }
                        // Same parsing as followUser, including "0" for the logged-in user. The
                        // outcome arrives later as an UnFollowEvent through onUnSubscribeResult.
                        long uid = Long.valueOf((String) data);
                        if (uid == 0) {
                            uid = CoreManager.getAuthCore().getLoginUserInfo().userId;
                        }
                        ISubscribeCore core = CoreFactory.getCore(ISubscribeCore.class);
                        core.unSubscribe(uid);
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Builds a JSON object with uid, imid, OS name and version, app version, IMEI and
            // IMSI. imid falls back to 0 when the user is not in the cache. For example, a
            // logged-out user gets uid 0 and imid 0.
            bridgeClient.registerHandler(JS_API_GET_APP_INFO, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        if (callback != null) {
                            JSONObject returnData = new JSONObject();
                            long uid = LoginUtil.getCurrentUserId();
                            UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);
                            long imUid = userInfo != null ? userInfo.yyId : 0;
                            returnData.put("uid", uid);
                            returnData.put("imid", imUid);
                            returnData.put("system", "Android");
                            returnData.put("systemVersion", Build.VERSION.RELEASE);
                            returnData.put("appVersion", VersionUtils.getVersionInfo(
                                    AppConfig.getInstance().getContext()).getVersionName());
                            returnData.put("imei", DeviceUtils.getImei(AppConfig.getInstance().getContext()));
                            returnData.put("imsi", DeviceUtils.getImsi(AppConfig.getInstance().getContext()));

                            Logger2.i(this, "web get app info:" + returnData);

                            callback.onResult(returnData);
                        } else {
                            Logger2.w(this, "on js call getAppInfo. callback is null.");
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Only the message is required. With a non-empty message and no "buttons" array, the
            // dialog is shown with no buttons and the page never gets a reply. The dialog is built
            // on the bridge's calling thread.
            bridgeClient.registerHandler(JS_API_SHOW_ALERT_MESSAGE, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        JSONObject dataObject = (JSONObject) data;
                        String title = dataObject.optString("title", "");
                        String message = dataObject.optString("message", "");
                        final JSONArray buttons = dataObject.optJSONArray("buttons");
                        if (message.length() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                            builder.setTitle(title);
                            builder.setMessage(message);
                            if (buttons != null) {
                                int buttonCount = buttons.length();
                                // Caps the button count. For example, 3 button labels give
                                // maxBtnLen 2, so only the first two labels become buttons.
                                int maxBtnLen = buttonCount > MAX_ALERT_BUTTONS ? MAX_ALERT_BUTTONS : buttonCount;
                                for (int i = 0; i < maxBtnLen; ++i) {
                                    if (i == 0) {
                                        // Each click replies with its index, 0 here and 1 for the
                                        // negative button. org.json's put with a null value
                                        // removes the key, so the reply carries no "error" field.
                                        builder.setPositiveButton(buttons.optString(i), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    JSONObject returnData = new JSONObject();
                                                    returnData.put("index", 0);
                                                    returnData.put("error", null);
                                                    callback.onResult(returnData);
                                                } catch (Exception e) {
                                                    Logger2.e(this, e);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        builder.setNegativeButton(buttons.optString(i), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    JSONObject returnData = new JSONObject();
                                                    returnData.put("index", 1);
                                                    returnData.put("error", null);
                                                    callback.onResult(returnData);
                                                } catch (Exception e) {
                                                    Logger2.e(this, e);
                                                }
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            }
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // An empty or missing message gives the reply {"index":-1,"error":…}
                            // and no dialog.
                            if (callback != null) {
                                JSONObject returnData = new JSONObject();
                                returnData.put("index", -1);
                                returnData.put("error", "Error: message and buttons is required.");
                                callback.onResult(returnData);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            bridgeClient.registerHandler(JS_API_SHOW_PROGRESS_WINDOW, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        // Adds show=true to the page's own object and forwards it, so any other
                        // fields the page sent reach the delegate too.
                        if (ApiChannel.this.uiDelegate != null) {
                            JSONObject progressData = (JSONObject) data;
                            progressData.put("show", true);
                            ApiChannel.this.uiDelegate.notifyJsonEventOne(progressData);
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            bridgeClient.registerHandler(JS_API_HIDE_PROGRESS_WINDOW, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        if (ApiChannel.this.uiDelegate != null) {
                            // Unlike the show handler, this sends a new object containing only
                            // show=false, so any page data is not forwarded.
                            JSONObject progressData = new JSONObject();
                            progressData.put("show", false);
                            ApiChannel.this.uiDelegate.notifyJsonEventOne(progressData);
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Both "key" and "value" must be present. getString throws otherwise, and the
            // exception is logged with no reply. On success the page receives a null result.
            bridgeClient.registerHandler(JS_API_SET_COMMON_STORAGE_VALUE, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        JSONObject commonData = (JSONObject) data;
                        String key = commonData.getString("key");
                        String value = commonData.getString("value");
                        if (value != null) {
                            ApiChannel.commonStorage.put(key, value);
                            Logger2.i(this, "JS set common storage value for key " + key + ",value:" + value);
                        } else {
                            if (ApiChannel.commonStorage.containsKey(key)) {
                                Logger2.i(this, "JS remove common storage value for key " + key);
                                ApiChannel.commonStorage.remove(key);
                            }
                        }
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Here data is the bare key string, not a JSON object. Both puts with a null value
            // remove their key, so an unknown key replies with an empty object {}.
            bridgeClient.registerHandler(JS_API_GET_COMMON_STORAGE_VALUE, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        if (data != null) {
                            String key = (String) data;
                            JSONObject commonData = new JSONObject();
                            Logger2.i(this, "JS get common storage value for key " + key + ",value:" + ApiChannel.commonStorage.get(key));
                            commonData.put("value", ApiChannel.commonStorage.get(key));
                            commonData.put("error", null);
                            if (callback != null) {
                                callback.onResult(commonData);
                            }
                        } else {
                            // A null key replies with a null value and an error message.
                            JSONObject commonData = new JSONObject();
                            commonData.put("value", null);
                            commonData.put("error", "Error: key不能为空且必须为string类型");
                            if (callback != null) {
                                callback.onResult(commonData);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Only checks the payload shape; nothing else is done with its fields. result is true
            // when "notificationID" is an int and "userInfo" is an object, otherwise false. For
            // example, a payload missing userInfo replies {"result":false}.
            bridgeClient.registerHandler(JS_API_POST_NOTIFICATION, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        JSONObject notifyData = (JSONObject) data;
                        notifyData.getInt("notificationID");
                        notifyData.getJSONObject("userInfo");
                        if (callback != null) {
                            JSONObject returnData = new JSONObject();
                            returnData.put("result", true);
                            callback.onResult(returnData);
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                        if (callback != null) {
                            try {
                                JSONObject returnData = new JSONObject();
                                returnData.put("result", false);
                                callback.onResult(returnData);
                            } catch (Exception e1) {
                                Logger2.e(this, e1);
                            }
                        }
                    }

                }
            });

            // data is the domain string. Every cookie name for that domain is set again with the
            // value 0. For example, "a=1; b=2" is rewritten as "a=0;" and "b=0;".
            bridgeClient.registerHandler(JS_API_DELETE_SHARED_COOKIE, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        String domain = (String) data;
                        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(AppConfig.getInstance().getContext());
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);
                        String cookies = cookieManager.getCookie(domain);
                        if (cookies != null && cookies.length() > 0) {
                            String[] cookieItems = cookies.split(";");
                            for (int i = 0; i < cookieItems.length; ++i) {
                                String item = cookieItems[i];
                                String key = item.split("=")[0];
                                cookieManager.setCookie(domain, key.trim() + "=0;");
                            }
                        }
                        Logger2.i(this, "web delete shared cookie, now is " + cookieManager.getCookie(domain));
                        // Flushes the cookie changes through CookieSyncManager. The reply always
                        // carries a fixed count of 0, however many cookies were rewritten.
                        cookieSyncManager.sync();
                        if (callback != null) {
                            JSONObject deleteResult = new JSONObject();
                            deleteResult.put("count", 0);
                            callback.onResult(deleteResult);
                        }
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Calling this marks a WVJSBridgeClient page as ready before the level is returned.
            // When the callback is null, readiness is not set either.
            bridgeClient.registerHandler(JS_API_GET_API_LEVEL, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (callback != null) {
                        if (bridgeClientRef != null && bridgeClientRef.get() instanceof WVJSBridgeClient) {
                            WVJSBridgeClient wvToAppBridgeClient = (WVJSBridgeClient) bridgeClientRef.get();
                            if (wvToAppBridgeClient != null) {
                                wvToAppBridgeClient.setPageReady(true);
                            }
                        }
                        // bridge api level reported to js
                        callback.onResult(2);
                    }
                }
            });

            // Forwarded as SET_RIGHT_BTN through postSharpGirlsInfo. The ISharpTabsClient listener
            // reads the data and may answer through the callback.
            bridgeClient.registerHandler(JS_API_SET_NAVIGATION_RIGHT_ITEMS, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (!Logger2.isDebug()) {
                        Logger2.d(this, "jdoe, API_SET_NAV_RIGHT_ITEMS data = " + data);
                    }
                    postSharpGirlsInfo(SharpGirlsInfo.Type.SET_RIGHT_BTN, data, callback);
                }
            });

            // Forwarded as SET_TITLE. The title payload is read by the ISharpTabsClient listener,
            // not here.
            bridgeClient.registerHandler(JS_API_SET_NAVIGATION_TITLE, new INativeHandler() {
                @Override
                public void handle(final Object data, IJavascriptCallback callback) {
                    if (!Logger2.isDebug()) {
                        Logger2.d(this, "jdoe, API_SET_NAV_TITLE data = " + data);
                    }
                    postSharpGirlsInfo(SharpGirlsInfo.Type.SET_TITLE, data, callback);
                }
            });

            // Forwarded as SHARE. The listener receives the page's callback as well, so it can
            // report the share outcome.
            bridgeClient.registerHandler(JS_API_SHARE, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (!Logger2.isDebug()) {
                        Logger2.d(this, "jdoe, API_GIRLS_SHARE data = " + data);
                    }
                    postSharpGirlsInfo(SharpGirlsInfo.Type.SHARE, data, callback);
                }
            });
            // Forwarded as UPDATE_MSG_STATUS. Later, sendSubmitFormData is one way native code can
            // talk back to the page.
            bridgeClient.registerHandler(JS_API_UPDATE_NAV_BAR_BADGE, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (!Logger2.isDebug()) {
                        Logger2.d(this, "jdoe, API_UPDATE_MSG_STATUS data = " + data);
                    }
                    postSharpGirlsInfo(SharpGirlsInfo.Type.UPDATE_MSG_STATUS, data, callback);
                }
            });
            // Forwarded as FILE_SELECTOR. A file result can be sent back to the page through
            // sendSubmitFormData, which calls the "fileResult" handler.
            bridgeClient.registerHandler(JS_API_FILE_SELECTOR, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (!Logger2.isDebug()) {
                        Logger2.d(this, "jdoe, API_UPDATE_MSG_STATUS data = " + data);
                    }
                    postSharpGirlsInfo(SharpGirlsInfo.Type.FILE_SELECTOR, data, callback);
                }
            });

            bridgeClient.registerHandler(JS_API_VOTE_TICKET, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    try {
                        JSONObject jsonObject = (JSONObject) data;
                    } catch (Exception e) {
                        Logger2.e(this, e);
                    }
                }
            });

            // Forwarded as SET_LEFT_BTN. Taps on the left button return to the page through
            // onLeftBackClicked.
            bridgeClient.registerHandler(JS_API_SET_NAVIGATION_LEFT_ITEMS, new INativeHandler() {
                @Override
                public void handle(final Object data, IJavascriptCallback callback) {
                    if (!Logger2.isDebug()) {
                        Logger2.d(this, "jdoe, API_SET_NAV_LEFT_ITEMS data = " + data);
                    }
                    postSharpGirlsInfo(SharpGirlsInfo.Type.SET_LEFT_BTN, data, callback);
                }
            });

            // Forwarded as RESHOW_BACK_BUTTON, with the same main-thread posting as the other
            // navigation types.
            bridgeClient.registerHandler(JS_API_RESHOW_BACK_BUTTON, new INativeHandler() {
                @Override
                public void handle(Object data, IJavascriptCallback callback) {
                    if (!Logger2.isDebug()) {
                        Logger2.d(this, "jdoe, API_RESHOW_BACK_BUTTON data = " + data);
                    }
                    postSharpGirlsInfo(SharpGirlsInfo.Type.RESHOW_BACK_BUTTON, data, callback);
                }
            });

        } else {
            Logger2.e(this, "null bridge client.");
        }
    }

    /**
     * Delegates to the NavRestHandler singleton. It throws RestAPINotSupportException for a URI
     * that cannot be routed, which the yyuigoto handler turns into an event for the page.
     */
    public void openRestUri(Activity hostActivity, String uri) throws RestAPINotSupportException {
        NavRestHandler navHandler = NavRestHandler.getInstance();
        navHandler.navigateToPathWithData(hostActivity, uri, Boolean.TRUE);
    }

    /**
     * 在主线程把信息通知给 ISharpTabsClient
     */
    public void postSharpGirlsInfo(final SharpGirlsInfo.Type type, final Object data, final IJavascriptCallback callback) {
        // The info object is built on the caller's thread, and only the notification is posted to
        // the main thread. The JavaScript callback travels inside it so the listener can reply to
        // the page.
        final SharpGirlsInfo info = new SharpGirlsInfo();
        info.type = type;
        info.data = data;
        info.callback = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!Logger2.isDebug()) {
                    Logger2.d(this, "jdoe, postSharpGirlsInfo info = " + info);
                }
                notifyClients(ISharpTabsClient.class, "onSharpInfos", info);
            }
        });
    }

    /**
     * Builds {"type":"ApiUnSupportedEvent","apiUri":uri}. JSON errors are logged rather than
     * passed to the goto handler.
     */
    private void dispatchUnsupportedEvent(String uriString) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("type", ApiChannel.API_UNSUPPORTED_EVENT);
            eventData.put("apiUri", uriString);
            dispatchBridgeEvent(eventData);
        } catch (Exception ex) {
            Logger2.e(this, ex);
        }
    }

    /**
     * Delivered only while this object is registered with CoreManager. Sends
     * {"type":"LoginEvent","isSuccess":true,"uid":myUid} to the page.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long myUid) {
        try {
            Logger2.i(this, "jdoe, client dispatch event onLoginSuccess");
            JSONObject eventData = new JSONObject();
            eventData.put("type", LOGIN_EVENT);
            eventData.put("isSuccess", true);
            eventData.put("uid", myUid);
            dispatchBridgeEvent(eventData);
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        try {
            Logger2.i(this, "jdoe, client dispatch event onLogout");
            JSONObject eventData = new JSONObject();
            eventData.put("type", LOGOUT_EVENT);
            dispatchBridgeEvent(eventData);
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    /**
     * 右上角按钮点击回调
     */
    public void onRightBtnInfo(RightBtnInfo rightBtnInfo) {
        if (!Logger2.isDebug()) {
            Logger2.d(this, "jdoe, RightBtnInfo = " + rightBtnInfo + ", this = " + this);
        }
        try {
            IBridgeClient bridgeClient = bridgeClientRef.get();
            if (bridgeClient != null) {
                JSONObject data = new JSONObject();
                data.put("identifier", rightBtnInfo.identifier);
                data.put("selected", rightBtnInfo.selected);
                bridgeClient.callJsHandler(ApiChannel.NAV_BAR_BUTTON_TAPPED, data, null);
            }
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    /**
     * Calls the page's left-button handler with no data. Any failure, including one caused by a
     * missing bridge reference, is logged.
     */
    public void onLeftBackClicked() {
        if (!Logger2.isDebug()) {
            Logger2.d(this, "onLeftBackClicked, this = " + this);
        }
        try {
            IBridgeClient bridgeClient = bridgeClientRef.get();
            if (bridgeClient != null) {
                bridgeClient.callJsHandler(ApiChannel.LEFT_BUTTON_CLICK);
            }
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    /**
     * 页面加载完成后向js获取导航栏信息
     */
    public void onPageFinished(String url) {
        try {
            if (!"about:blank".equals(url)) {
                if (!Logger2.isDebug()) {
                    Logger2.d(this, "jdoe, SHARP_GIRLS_REQ_ON_PAGE_FINISHED onPageFinished url = " + url);
                }
                IBridgeClient bridgeClient = bridgeClientRef.get();
                if (bridgeClient != null) {
                    bridgeClient.callJsHandler("get1931NavigationBarInformation", null, new IJavascriptCallback() {
                        @Override
                        public void onResult(final Object data) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!Logger2.isDebug()) {
                                        Logger2.d(this, "jdoe, SHARP_GIRLS_REQ_ON_PAGE_FINISHED data = " + data);
                                    }
                                    // 判断下 data 不为 null && data 非空JSONObject
                                    if (data != null && (!(data instanceof JSONObject) || (((JSONObject) data).length() != 0))) {
                                        SharpGirlsInfo info = new SharpGirlsInfo();
                                        info.type = SharpGirlsInfo.Type.NAV_TITLE_INFO;
                                        info.data = data;
                                        notifyClients(ISharpTabsClient.class, "onSharpInfos", info);
                                    }
                                }
                            });
                        }

                        // A page that lacks the handler produces no callback and no notification.
                        @Override
                        public void onHandlerNotFound(String errorCode, String message) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    /**
     * Every typed event goes through the single brdigeEventHandler JS handler. It is only logged
     * when the client has been collected or cleared. Callers catch any exception thrown here.
     */
    private void dispatchBridgeEvent(JSONObject eventData) {
        IBridgeClient bridgeClient = bridgeClientRef.get();
        if (bridgeClient != null) {
            Logger2.i(this, "client dispatch event:" + eventData.toString());
            bridgeClient.callJsHandler(ApiChannel.BRIDGE_EVENT_HANDLER, eventData);
        } else {
            Logger2.e(this, "fail dispatch bridge event, client is null.");
        }
    }

    /**
     * Hands the page the back-navigation tips and the native callback, so the page decides how to
     * handle the pop. Nothing happens when the client has been cleared.
     */
    public void askForHandlePopAction(JSONObject backTips, IJavascriptCallback callback) {
        IBridgeClient bridgeClient = bridgeClientRef.get();
        if (bridgeClient != null) {
            bridgeClient.callJsHandler(ApiChannel.ASK_FOR_HANDLE_POP_ACTION, backTips, callback);
        }
    }

    public void registerCore() {
        CoreManager.addClient(this);
    }

    public void unregisterCore() {
        CoreManager.removeClient(this);
    }

    /**
     * Unregisters first, so no core event reaches a half-torn-down object. Then the bridge client
     * is destroyed and the reference is cleared and set to null. A second call only repeats
     * unregisterCore.
     */
    public void destroy() {
        try {
            unregisterCore();
            uiDelegate = null;
            if (bridgeClientRef != null) {
                IBridgeClient bridgeClient = bridgeClientRef.get();
                if (bridgeClient != null) {
                    bridgeClient.destroy();
                }
                bridgeClientRef.clear();
                bridgeClientRef = null;
            }
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    private String[] toStringArray(JSONArray arr) {
        String[] result = null;
        try {
            if (arr != null) {
                int count = arr.length();
                if (count > 0) {
                    result = new String[count];
                    for (int i = 0; i < count; ++i) {
                        result[i] = arr.getString(i);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e(this, e);
            result = null;
        }
        if (result == null) {
            result = new String[]{};
        }
        return result;
    }

    /**
     * Wraps the string as {"data":data} and passes it to the page's "fileResult" handler, without
     * asking for a reply.
     */
    public void sendSubmitFormData(String data) {
        if (!Logger2.isDebug()) {
            Logger2.d(this, "jdoe, sendSubmitFormData data = " + data + ", this = " + this);
        }
        try {
            IBridgeClient bridgeClient = bridgeClientRef.get();
            if (bridgeClient != null) {
                JSONObject jsData = new JSONObject();
                jsData.put("data", data);
                bridgeClient.callJsHandler("fileResult", jsData, null);
            }
        } catch (Exception e) {
            Logger2.e(this, e);
        }
    }

    /**
     * Forwards the subscribe outcome to the page as a FollowEvent with isSuccess and uid. msg is
     * not forwarded.
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean isOk, String msg) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("type", FOLLOW_EVENT);
            eventData.put("isSuccess", isOk);
            eventData.put("uid", uid);
            dispatchBridgeEvent(eventData);
        } catch (Exception ex) {
            Logger2.e(this, ex);
        }
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean isOk) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("type", UNFOLLOW_EVENT);
            eventData.put("isSuccess", isOk);
            eventData.put("uid", uid);
            dispatchBridgeEvent(eventData);
        } catch (Exception ex) {
            Logger2.e(this, ex);
        }
    }

    /**
     * Message passed to ISharpTabsClient listeners as onSharpInfos. It carries the request type,
     * the page's raw data and the page's callback, which is null for NAV_TITLE_INFO.
     */
    public static class SharpGirlsInfo {

        public Type type;
        public Object data;
        public IJavascriptCallback callback;

        /**
         * Calls type.name(), so type must be set before the object is logged or turned into a
         * string.
         */
        @Override
        public String toString() {
            return "[ info = " + data + ", type = " + type.name() + ", callback = " + callback + "]";
        }

        /**
         * Each value except NAV_TITLE_INFO comes from a JS API handler in the constructor.
         * NAV_TITLE_INFO is produced only by onPageFinished.
         */
        public enum Type {
            SET_RIGHT_BTN,
            SHARE,
            SET_TITLE,
            UPDATE_MSG_STATUS,
            NAV_TITLE_INFO,
            FILE_SELECTOR,
            SET_LEFT_BTN,
            RESHOW_BACK_BUTTON
        }
    }
}
