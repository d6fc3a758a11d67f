package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.mobilelive.ShareComponentConfig;
import com.yy.mobile.ui.sharpgirls.SharpGirlDisplayActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.ui.utils.js.delegate.UIDelegate;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.javascript.ResultData;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.download.DownLoadFileInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面相关的API，如：分享，拍照等
 */
public class UiModule implements IApiModule {

    private WeakReference<Activity> activityRef = null;
    private UIDelegate uiDelegate = null;
    String defaultStatus = "00";

    private IApiMethod openCameraOrAlbumMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "openCameraOrAlbum";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev openCameraOrAlbum", new Object[0]);
            }
            ResultData data = new ResultData();
            try {
                JSONObject jsonobj = new JSONObject(jsonString);
                Activity activity = activityRef.get();
                if (activity == null) {
                    Logger2.warn(this,
                            "stop invoke openCameraOrAlbum ,contextHolder is null.",
                            new Object[0]);
                    data.code = -1;
                    if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                    return JsonParser.toJson(data);
                }
                switch (jsonobj.optInt("type")) {
                case 2:{//拍照
                    PhotoUtils.openPictureTakerWithFragment(activity, null, 2011, 1, 2, null);
                    break;
                }
                case 3:{//相册
                    PhotoUtils.openPictureTakerWithFragment(activity, null, 2010, 3, 2, null);
                    break;
                }
                case 4:
                    PhotoUtils.openPictureTakerNoSelection(activity, 3010, 2,4);
                    break;
                case 5:
                    PhotoUtils.openPictureTakerNoSelection(activity, 3011, 1,4);
                    break;
                default:
                    Logger2.warn(this, "stop invoke openCameraOrAlbum,type not found.",
                            new Object[0]);
                    data.code = -1;
                    data.data = "stop invoke openCameraOrAlbum,type not found.";
                    if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                    return JsonParser.toJson(data);
                }
            } catch (Throwable e) {
                Logger2.warn(this, "stop invoke openCameraOrAlbum,invalid error="+e,
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod checkIsInstallMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "checkIsInstall";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev checkIsInstall", new Object[0]);
            }
            ResultData data = new ResultData();
            Activity activity = activityRef.get();
            if (activity == null) {
                Logger2.warn(this,
                        "stop invoke checkIsInstall checkIsInstall,contextHolder is null.",
                        new Object[0]);
                data.code = -1;
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            JSONObject jasonRequest;
            try {
                jasonRequest = new JSONObject(jsonString);
            } catch (JSONException e) {
                data.code = -1;
                data.msg = e == null ? "null" : e.getMessage();
                Logger2.warn(this, "checkIsInstall error=" + e, new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            Iterator<String> packageNames = jasonRequest.keys();
            List<PackageInfo> packageInfoList = null;
            try {
                if (activity.getPackageManager() != null) {
                    packageInfoList = activity.getPackageManager()
                            .getInstalledPackages(0);
                }
            } catch (Throwable e) {
                data.code = -1;
                data.msg = e == null ? "null" : e.getMessage();
                Logger2.warn(this, "checkIsInstall error=" + e, new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }

            if (packageNames == null || StringUtils2.isEmpty(packageInfoList)) {
                data.code = -1;
                Logger2.warn(this, "packageInfoList or it is null",
                        new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            try {
                while (packageNames.hasNext()) {
                    String packageName = packageNames.next();
                    jasonRequest.put(packageName, 0);
                    for (int i = 0; i < packageInfoList.size(); i++) {
                        if (packageInfoList.get(i).packageName
                                .equals(packageName)) {
                            jasonRequest.put(packageName, 1);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                data.code = -1;
                data.msg = e == null ? "null" : e.getMessage();
                Logger2.warn(this, "checkIsInstall error=" + e, new Object[0]);
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            if (callback != null)callback.invokeCallback("'" + (jasonRequest == null ? "{}" : jasonRequest
                    .toString())
                    + "'");
            return jasonRequest == null ? "{}" : jasonRequest.toString();
        }
    };

    private IApiMethod downLoadAndOpenMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "downLoadAndOpen";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev downLoadOrOpenApp", new Object[0]);
            }
            ResultData data = new ResultData();

            Activity activity = activityRef.get();
            if (activity == null) {
                Logger2.warn(this,
                        "stop invoke uimodule downLoadAndOpen,contextHolder is null.",
                        new Object[0]);
                data.code = -1;
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }

            try {
                JSONObject jasonRequest = new JSONObject(jsonString);
                String downloadUrl = jasonRequest.getString("downLoadUrl");
                String appPackage = jasonRequest.isNull("packageName") ? ""
                        : jasonRequest.getString("packageName");
                String iconUrl = jasonRequest.isNull("iconUrl") ? ""
                        : jasonRequest.getString("iconUrl");
                String fileName = jasonRequest.isNull("fileName") ? ""
                        : jasonRequest.getString("fileName");
                String fileDescription = jasonRequest
                        .isNull("fileDescription") ? "" : jasonRequest
                        .getString("fileDescription");
                String fileType = jasonRequest.isNull("fileType") ? ""
                        : jasonRequest.getString("fileType");
                try {
                    if (!StringUtils2.isNullOrEmpty(appPackage)) { // 检查是否已经安装.
                        activity.getPackageManager().getPackageInfo(
                                appPackage, 0);
                        Intent LaunchIntent = activity.getPackageManager()
                                .getLaunchIntentForPackage(appPackage);
                        activity.startActivity(LaunchIntent);
                        data.msg = "start app!";
                        if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                        return JsonParser.toJson(data);
                    }
                } catch (Throwable e) {
                    Logger2.info(this, "not install pn=" + appPackage,
                            new Object[0]);
                }
                if (StringUtils2.isNullOrEmpty(downloadUrl)) {
                    data.code = -1;
                    data.msg = " url is null!";
                    Logger2.info(this, "[downLoadOrOpenApp].[error url is null]",
                            new Object[0]);
                    if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                    return JsonParser.toJson(data);
                }
                int lastSlash = downloadUrl.lastIndexOf(File.separatorChar);
                String tempName = "";
                tempName += System.currentTimeMillis();
                if (lastSlash != -1) {
                    tempName = downloadUrl.substring(lastSlash + 1);
                }
                Logger2.info(this,
                        "downLoadUrl =" + downloadUrl + ",packageName="
                                + appPackage + ",storageName=" + tempName
                                + ",fileName=" + fileName,
                        new Object[0]);

                //下载
                if(uiDelegate != null) {
                    uiDelegate.notifyDownloadInfo(new DownLoadFileInfo(fileDescription, fileName, downloadUrl, iconUrl,fileName, StringUtils2.isNullOrEmpty(fileType)? "application/vnd.android.package-archive":fileType));
                }
            } catch (JSONException e) {
                data.msg = e.getMessage();
                data.code = -2;
                Logger2.info(this, "[downLoadOrOpenApp].[error] "
                        + e.getMessage(), new Object[0]);
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod playAnimationMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "playAnimation";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev playAnimation", new Object[0]);
            }
            ResultData data = new ResultData();
            try {
                if(uiDelegate != null) {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    uiDelegate.notifyJsonEventFive(jsonObj);
                }

            } catch (Exception e) {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }

            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod shareMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "share";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            ResultData data = new ResultData();
            final Activity activity = activityRef.get();
            if (activity == null) {
                Logger2.warn(this,
                        "stop invoke uimodule share,contextHolder is null.",
                        new Object[0]);
                data.code = -1;
                if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
                return JsonParser.toJson(data);
            }
            final ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
            if (shareApi== null) {
                Logger2.warn("share",
                        "shareapi is null",
                        new Object[0]);
                return JsonParser.toJson(data);
            }
            try {
                JSONObject jsonObj = new JSONObject(jsonString);
                Logger2.info(this,"pramObj="+jsonObj.toString(),new Object[0]);
                String content = jsonObj.isNull("content") ? "" : jsonObj.get("content").toString();
                String title = jsonObj.isNull("title") ? "" : jsonObj.get("title").toString();
                String imageUrl = jsonObj.isNull("imageUrl") ? "" : jsonObj.get("imageUrl").toString();
                String shareUrl = jsonObj.isNull("shareUrl") ? "" : jsonObj.get("shareUrl").toString();
                String musicUrl = jsonObj.isNull("musicUrl") ? "" : jsonObj.get("musicUrl").toString();
                String videoUrl = jsonObj.isNull("videoUrl") ? "" : jsonObj.get("videoUrl").toString();
                String clipboard = jsonObj.isNull("pasteboard") ? "" : jsonObj.get("pasteboard").toString();
                String weibocontent = jsonObj.isNull("weiboContent") ? "" : jsonObj.get("weiboContent").toString();
                String componentType = jsonObj.isNull("componentType") ? "" : jsonObj.get("componentType").toString();
                String platform = jsonObj.isNull("platform") ? "" : jsonObj.get("platform").toString();
                int componentFlag = 0;
                if (componentType != null && componentType.equals("ztyh5")) {
                    componentFlag = 10;
                }
                ShareRequest shareRequest = new ShareRequest();
                shareRequest.title = title;
                shareRequest.titleUrl = shareUrl;
                shareRequest.text = content;
                shareRequest.imageUrl = imageUrl;
                shareRequest.url = shareUrl;
                shareRequest.showText = true;
                shareRequest.context = activity;
                shareRequest.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
                if (!StringUtils3.isEmpty(platform)) {
                    if (platform.equals("1")) {
                        shareRequest.plateform = SharePlatform.Wechat;
                    } else if (platform.equals("2")) {
                        shareRequest.plateform = SharePlatform.WechatMoments;
                    } else if (platform.equals("3")) {
                        shareRequest.plateform = SharePlatform.Sina_Weibo;
                    } else if (platform.equals("4")) {
                        shareRequest.plateform = SharePlatform.QQ;
                    } else if (platform.equals("5")) {
                        shareRequest.plateform = SharePlatform.QZone;
                    }
                }
                if (!StringUtils2.isNullOrEmpty(clipboard)) {
                    final String copyText = clipboard;
                    final int copyComponentFlag = componentFlag;
                    shareRequest.copyClickListener = new BaseCopyClickListener() {
                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            defaultStatus = "06";
                            if (copyComponentFlag == 10)
                                ShareComponentConfig.reportShareClick(defaultStatus, copyComponentFlag);
                        }
                        @Override
                        public String makeCopyText() {
                           return copyText;
                        }
                    };
                }
                if (StringUtils2.isNullOrEmpty(shareRequest.imageUrl)) {
                    Logger2.info(this, "no imageurl, use default.", new Object[0]);
                    shareRequest.imageData = BitmapFactory.decodeResource(activity.getResources(),
                            com.ixnofen.R.drawable.yy_bear_logo);
                }
                final String capturedWeiboContent = weibocontent;
                final String capturedMusicUrl = musicUrl;
                final String capturedVideoUrl = videoUrl;
                final int runComponentFlag = componentFlag;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseShareContentCustomizeCallback customizeCallback = new BaseShareContentCustomizeCallback() {
                            @Override
                            public boolean onShare(BasePlatform platform, BasePlatform.ShareParams params) {
                                String platformName = platform.getName() == null ? "" : platform.getName();
                                Logger2.info(this, "platformName=" + platformName, new Object[0]);
                                if (platformName.equals(shareApi.getSinaWeiboName())) {
                                    if (!TextUtils.isEmpty(capturedWeiboContent)) params.setText(capturedWeiboContent);
                                    defaultStatus = "00";
                                } else if (platformName.equals(shareApi.getWechatMomentsName()) || platformName.equals(shareApi.getWechatName())) {
                                    if (!TextUtils.isEmpty(capturedMusicUrl)) {
                                        params.setMusicUrl(capturedMusicUrl);
                                        params.setShareType(5);
                                    }
                                    if (!TextUtils.isEmpty(capturedVideoUrl)) {
                                        params.setShareType(6);
                                    }
                                    defaultStatus = "02";
                                } else if ("QZone".equals(platformName)) {
                                    defaultStatus = "05";
                                } else if ("QQ".equals(platformName)) {
                                    defaultStatus = "04";
                                } else if (platformName.equals(shareApi.getWechatName())){
                                    defaultStatus = "01";
                                }
                                if (runComponentFlag == 10)
                                    ShareComponentConfig.reportShareClick(defaultStatus, runComponentFlag);
                                return false;
                            }
                        };
                        shareApi.showShare(activity, shareRequest, customizeCallback, new BasePlatformActionListener() {
                            @Override
                            public void onComplete(BasePlatform platform, int i, HashMap<String, Object> hashMap) {
                                Logger2.info(this, "uimodule share ok,.", new Object[0]);
                                if (runComponentFlag == 10)
                                    ShareComponentConfig.reportShareComplete(defaultStatus, runComponentFlag);
                                try {
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("index", 0);
                                    jsonObj.put("error", "");
                                    if (callback != null)callback.invokeCallback(JSONObject.quote(jsonObj.toString()));
                                } catch (Exception e) {
                                    Logger2.logThrowable(this, e);
                                    ResultData data = new ResultData();
                                    data.code = -1;
                                    if (callback != null)callback.invokeCallback(JsonParser.toJson(data));
                                }
                            }
                            @Override
                            public void onError(BasePlatform platform, int i, Throwable throwable) {
                                Logger2.error(this, "uimodule share error=%s", throwable, new Object[0]);
                                try {
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("index", 1);
                                    jsonObj.put("error", throwable.getMessage());
                                    if (callback != null)callback.invokeCallback(JSONObject.quote(jsonObj.toString()));
                                } catch (Exception e) {
                                    Logger2.logThrowable(this, e);
                                    ResultData data = new ResultData();
                                    data.code = -1;
                                    if (callback != null)callback.invokeCallback(JsonParser.toJson(data));
                                }
                            }

                            @Override
                            public void onCancel(BasePlatform platform, int i) {
                                if (!Logger2.isLogLevelAboveVerbose()) {
                                    Logger2.verbose(this, "uimodule share cancel ", new Object[0]);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                Logger2.warn(this,
                        "stop invoke uimodule share,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod webHeightPxMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "webHeightPx";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "jsdev webHeightPx", new Object[0]);
            }
            ResultData data = new ResultData();
            try {
                if(uiDelegate != null) {
                    JSONObject jsonObj = new JSONObject(jsonString);
                    uiDelegate.notifyJsonEventFour(jsonObj);
                }
            } catch (Exception e) {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod closeAllWindowMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "closeAllWindow";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("jsdev", "invoke closeAllWindow", new Object[0]);
            }
            ResultData data = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                if (!(activity instanceof MainActivity)) {// 非MainActivity
                    NavigationUtils.toMain2(activity);
                }
            } else {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };

    private IApiMethod startDisplayMethod = new IApiMethod() {

        @Override
        public String methodName() {
            return "startDisplay";
        }

        @Override
        public String invoke(String jsonString, final JsCallback callback,
                Context context) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("jsdev", "invoke startplayonlinevideo",
                        new Object[0]);
            }
            ResultData data = new ResultData();
            Activity activity = activityRef.get();
            if (activity != null) {
                Intent intent = new Intent(activity,SharpGirlDisplayActivity.class);
                intent.putExtra("ONLINE_VIDEO_URL", jsonString);
                activity.startActivity(intent);
            } else {
                Logger2.warn(this,
                        "stop invoke popViewController,invalid context.",
                        new Object[0]);
                data.code = -1;
            }
            if (callback != null)callback.invokeCallback("'" + JsonParser.toJson(data) + "'");
            return JsonParser.toJson(data);
        }
    };
}
