/*
 * Builds the JSON body and HTTP Basic authorization header used to create one issue on a remote
 * issue tracker from a BugUploadInfo. One of the two init methods first fills the per-field maps
 * and the summary. getJsonMap then adds the description, device and version fields, and Gson
 * serializes everything under a top-level "fields" object. getJson takes the module name and
 * version from the report and the device; getDefaultJson uses fixed values instead. The maps are
 * instance state and are reused, so a later build overwrites the same keys rather than starting
 * from empty maps.
 */
package com.garvato.core.bugreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.AppUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.user.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于生成json格式的bug信息
 */
public class BugJson {
    private static final String TAG = "BugJson";
    private BugReportImpl.BugUploadInfo mBugUploadInfo;
    /**
     * Collects every issue field. getJsonMap nests it under "fields". Keys keep the value from the
     * most recent build.
     */
    private Map<Object, Object> mObjMap = new HashMap<Object, Object>(); // 最后产出的对象
    /**
     * Used both as the Basic auth user name and as the reporter name, so the issue is always filed
     * under this account.
     */
    private final String mAccountName = "reportuser"; // 吐槽内部账号id
    private final String mAccountPassword = "YOUR_PASSWORD"; // 吐槽内部账号密码
    /**
     * Sent unchanged as the project id by both getJson and getDefaultJson.
     */
    private final String mProjectId = "11911"; // SVN-Trunk
    private final String mPriorityId = "3"; // [requred] low
    // 参数
    // project 项目ID SVN-Trunk_ID=11911
    private Map<String, String> mProject = new HashMap<String, String>();

    // issuetype BUG_ID=1
    private Map<String, String> mIssueType = new HashMap<String, String>();
    // priority 低
    private Map<String, String> mPriority = new HashMap<String, String>();

    // description 描述
    // reporter
    private Map<String, String> mReporter = new HashMap<String, String>();

    // customfield_11004 repository 版本库
    private Map<String, String> mRepository = new HashMap<String, String>();

    // components 模块列表
    private Map<String, String>[] mComponents = new Map[1];

    // customfield_11101 上一个版本
    private Map<String, String> mPreviousVersion = new HashMap<String, String>();

    // customfield_10103 所属项目开发中的版本
    private Map<String, String> mDevelopingVersion = new HashMap<String, String>();

    // customfield_10102 BUG类型
    private Map<String, String> mBugType = new HashMap<String, String>();

    // customfield_10101 修复状态
    private Map<String, String> mFixStatus = new HashMap<String, String>();

    // customfield_10803 BUG来源
    private Map<String, String> mBugSource = new HashMap<String, String>();

    // customfield_10100 客户端版本信息
    // customfield_10104 手机型号
    // customfield_10107 操作系统版本

    public BugJson(BugReportImpl.BugUploadInfo bugUploadInfo) {
        // Keeps a reference to the shared BugUploadInfo, whose fields are read only when a JSON
        // string is built.
        mBugUploadInfo = bugUploadInfo;
    }

    /**
     * Fallback body that avoids report-derived component and version values. BugReportImpl sends
     * it after the tracker answers the full body with HTTP 400.
     */
    public String getDefaultJson() {
        initDefaultParams();
        return getJsonMap();
    }

    /**
     * Full body: the component comes from the parsed module name, both version fields come from
     * the installed version, and the summary has the first phrase of the description appended.
     */
    public String getJson() {
        initParams();
        return getJsonMap();
    }

    /**
     * Base64-encodes "name:password" and prefixes it with "Basic ". On
     * UnsupportedEncodingException the empty string is returned, and requests then carry an empty
     * Authorization header.
     */
    public String getAuthorization() {
        String authorization = "";
        try {
            authorization = "Basic " + encodeBase64((mAccountName + ":" + mAccountPassword).getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return authorization;
    }

    /**
     * 使用默认参数初始化
     */
    private void initDefaultParams() {
        // Issue type id "1", the priority, the reporter and the repository match initParams. Only
        // the component, the two version fields and the summary differ.
        mProject.put("id", mProjectId);
        mIssueType.put("id", "1");
        mPriority.put("id", mPriorityId);
        mReporter.put("name", mAccountName);
        mRepository.put("value", "entmobile-android");
        // A new map replaces the single slot on every build, so the components array always holds
        // exactly one entry.
        mComponents[0] = new HashMap<String, String>();
        mComponents[0].put("name", "其他问题"); // 模块
        mPreviousVersion.put("name", "0.0.0");
        mDevelopingVersion.put("name", "0.0.0");
        mBugType.put("value", "功能缺陷");
        mFixStatus.put("value", "待验证");
        mBugSource.put("value", "内测");

        // Only the bracketed prefix is used here, e.g. "[Login][Crash]", without the sub-summary.
        mObjMap.put("summary", mBugUploadInfo.mBugSummary);
    }

    /**
     * 使用传入参数初始化
     */
    private void initParams() {
        mProject.put("id", mProjectId);
        mIssueType.put("id", "1");
        mPriority.put("id", mPriorityId);
        mReporter.put("name", mAccountName);
        mRepository.put("value", "entmobile-android");

        mComponents[0] = new HashMap<String, String>();
        // This is parts[1] of the '#'-split detail. When the detail had no '#', it is the whole
        // detail text.
        mComponents[0].put("name", mBugUploadInfo.mBugModuleName); // 模块
        // Previous and developing version both receive the same installed version string.
        mPreviousVersion.put("name", getCurrentVersion());
        mDevelopingVersion.put("name", getCurrentVersion());
        mBugType.put("value", "功能缺陷");
        mFixStatus.put("value", "待验证");
        mBugSource.put("value", "内测");

        // Bracketed prefix plus first phrase, e.g. "[Login]" and "Crash" give "[Login]Crash".
        mObjMap.put("summary", mBugUploadInfo.mBugSummary + mBugUploadInfo.mBugSubSummary);
    }

    /**
     * 生成要发送的json格式
     */
    private String getJsonMap() {
        // Must run after initParams or initDefaultParams, because it inserts the maps they filled
        // and never sets "summary" itself.
        mObjMap.put("project", mProject);
        mObjMap.put("issuetype", mIssueType);
        mObjMap.put("priority", mPriority);
        // Joins the user and version block, the author, the occurrence time and the detail text.
        // Double and single quotes in the detail become spaces. A null occurrence time is written
        // as "null" by string concatenation.
        mObjMap.put("description", getUserAndVersionInfo(AppConfig.getInstance().getAppContext(),
                AppConfig.getInstance().getAppContext().getPackageName()) +
                "\nbug报告人信息：" + mBugUploadInfo.mBugAuthor +
                "\n出现问题的时间点：" + mBugUploadInfo.mOccurTime +
                "\n问题详情：\n" +
                mBugUploadInfo.mBugDescription.replace("\"", " ").replace("'", " "));
        mObjMap.put("reporter", mReporter);
        mObjMap.put("customfield_11004", mRepository);
        mObjMap.put("components", mComponents);
        // A plain string rather than a map, e.g. version name "1.2.3" and code 45 give
        // "1.2.3-r45".
        mObjMap.put("customfield_10100", getClientVersion());
        mObjMap.put("customfield_11101", mPreviousVersion);
        mObjMap.put("customfield_10103", mDevelopingVersion);
        mObjMap.put("customfield_10102", mBugType);
        mObjMap.put("customfield_10101", mFixStatus);
        mObjMap.put("customfield_10803", mBugSource);
        // Device field from manufacturer and model, e.g. "Xiaomi MI 8". The OS field below becomes
        // e.g. "Android 9".
        mObjMap.put("customfield_10104", android.os.Build.MANUFACTURER + " "
                + android.os.Build.MODEL);
        mObjMap.put("customfield_10107",
                "Android " + android.os.Build.VERSION.RELEASE);
        // The resulting shape is {"fields":{...}}, which is what the tracker's create-issue call
        // receives.
        Map<String, Map<Object, Object>> objmap = new HashMap<String, Map<Object, Object>>();
        objmap.put("fields", mObjMap);
        // Serialized once for the log and again for the return value; both strings come from the
        // same map.
        Logger.info(TAG, "[getJsonMap] objMap = %s", new Gson().toJson(objmap));
        return new Gson().toJson(objmap);
    }

    /**
     * 获取用户及版本信息
     */
    private String getUserAndVersionInfo(Context context, String packageName) {
        // Builds the user lines first and the version lines after them, with newline separators.
        StringBuilder buffer = new StringBuilder();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Looks up the context's own package. The packageName argument appears only in the
            // not-found message.
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // User lines are added only when logged in. The cached user info may be absent, and then
        // just that one line is skipped.
        if (LoginUtil.isLoggedIn()) {
            buffer.append("uid:" + LoginUtil.getCurrentUserId() + "\n");
            UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(
                    LoginUtil.getCurrentUserId());
            if (userInfo != null) {
                buffer.append("YY:" + userInfo.yyId + "\n");
            }
            buffer.append("昵称:" + LoginUtil.getNickname() + "\n");
        }

        // On a failed lookup packageInfo stays null, and the "find no application" line replaces
        // both version lines.
        if (packageInfo != null) {
            buffer.append("Version:" + packageInfo.versionName +
                    "\nsvnid:" + packageInfo.versionCode);
        } else {
            buffer.append("find no application:" + packageName);
        }
        return buffer.toString();
    }

    /**
     * 获取当前版本（所属项目开发中的版本）
     */
    private String getCurrentVersion() {
        return VersionUtil.getLocalVersion(AppConfig.getInstance().getAppContext()).
                getVersionString();
    }

    /**
     * 获取版本信息（客户端版本信息）
     */
    private String getClientVersion() {
        // Version name joined with "-r" and the version code from AppUtils.
        String versionName = VersionUtil.getVersionName(AppConfig.getInstance().getAppContext());
        versionName += "-r" + AppUtils.getVersionCode(AppConfig.getInstance().getAppContext());

        if (versionName == null || versionName.length() == 0) {
            versionName = "000";
        }
        return versionName;
    }

    private String encodeBase64(byte[] resource) throws UnsupportedEncodingException {
        String resourceInString = "";
        // Base64.DEFAULT inserts line breaks, including a trailing newline. These become spaces
        // and trim drops the trailing one, so short credentials give a single-line header value.
        resourceInString = new String(Base64.encode(resource, Base64.DEFAULT), "UTF-8").replace('\n', ' ').trim();
        return resourceInString;
    }
}
