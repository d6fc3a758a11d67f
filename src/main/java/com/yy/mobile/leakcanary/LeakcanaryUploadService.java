/*
 * Receives LeakCanary analysis results and files each real leak in a remote issue tracker over
 * HTTP. afterDefaultHandling fills the instance fields summary, size, priority, environment and
 * bugAuthor through initSummary and initEnvironment, and only then calls requestLeakBugInfo,
 * because every later step reads those fields rather than parameters. requestLeakBugInfo searches
 * for one open issue whose environment equals the hash of the normalized leak description, and
 * parseBugInfo turns the reply into a MemLeakBugInfo or null. Null leads submitLeakBugInfo to
 * create an issue; otherwise increaseReportCount bumps the stored count and may raise the
 * priority. All requests run asynchronously through HttpManager and only log their outcome.
 */
package com.yy.mobile.leakcanary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import com.google.gson.Gson;
import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.HttpRequest2;
import com.yy.common.util.DontProguardClass;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.HashUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DontProguardClass
public class LeakcanaryUploadService extends DisplayLeakService implements LeakReportImp {
    private static String TAG = "LeakcanaryUploadService";
    /**
     * Marker text: any leakInfo containing it is dropped by needFilterInvalidLeak before anything
     * is sent.
     */
    static final String INVALID_LEAK_NO_LEAK_FOUND = "NO LEAK FOUND";

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info(TAG, "zy LeakcanaryUploadService create()");
    }

    /**
     * Per-report state shared between the init methods and the request callbacks, overwritten on
     * each leak; summary keeps the current time in milliseconds if initSummary never sets it, and
     * priority holds the tracker's numeric ids, "1" most urgent through "4".
     */
    String summary = System.currentTimeMillis() + "";
    String className = "";
    String size = "";
    String priority = "4";

    String versionName = "";
    /**
     * Hash of the normalized leak description, used both as the search key in requestLeakBugInfo
     * and as the environment field of new issues, so repeats of one leak count against one issue;
     * if initEnvironment cannot find its markers, the previous leak's value (initially empty)
     * stays.
     */
    String environment = "";
    String bugAuthor = "";//负责人，由泄漏描述确定

    @Override
    protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
        super.afterDefaultHandling(heapDump, result, leakInfo);
        // Leaks matched by the ExcludedRefs built in YYLeakcanary arrive with excludedLeak set and
        // are skipped here.
        if (result.leakFound && !result.excludedLeak) {
            // Both init calls must run before requestLeakBugInfo, which reads environment, and
            // before the later submit, which reads priority, environment and bugAuthor.
            initSummary(result);
            initEnvironment(leakInfo);

            //过滤一下无用的描述，不发送
            if (!needFilterInvalidLeak(leakInfo)) {
                requestLeakBugInfo(summary, leakInfo);
            }
            Logger2.warn(TAG, "Memory leaks , leakcanary dump afterDefaultHandling leakInfo == " + leakInfo);
        }
    }

    /**
     * Builds a leak signature that stays stable across runs: the text between the first newline
     * and "Retaining:", with every digit and the Message.next line removed, prefixed with the
     * app's major.minor version; both indexes must be positive, otherwise no field changes.
     */
    private void initEnvironment(String leakInfo) {
        String description;
        if (!StringUtils2.isEmpty(leakInfo)) {
            int refIndex = leakInfo.indexOf("Retaining:");
            int firstEndlineIndex = leakInfo.indexOf("\n");

            if (refIndex > 0 && firstEndlineIndex > 0) {
                description = leakInfo.substring(firstEndlineIndex, refIndex);
                description = digitalFilter(description);
                description = messageFilter(description);

                int[] versions = VersionUtils.of(AppConfig.getInstance().getContext()).getVersionNumbers();
                String appVersion = "";
                if (versions.length > 2) {
                    // Example: version numbers {7, 3, 1} give "7.3", so the same chain in 7.3 and
                    // 7.4 hashes differently; with fewer than three numbers the prefix stays
                    // empty.
                    appVersion = String.format("%d.%d", versions[0], versions[1]);
                }

                description = appVersion + description;

                // Assignee and environment both derive from the same normalized text, so one leak
                // signature always maps to one assignee and one hash.
                bugAuthor = AssigneeName.getAssignee(description);
                environment = HashUtil.hash(description);

                Logger2.debug(TAG, "zy description = " + description);
                Logger2.debug(TAG, "zy environment = " + environment);
            }
        }
    }

    /**
     * Creates a new issue; the body nests project, issuetype, priority, reporter and assignee as
     * small id or name objects under "fields". Any exception while building or queuing the request
     * is caught and logged, and the leak is then not reported.
     */
    @Override
    public void submitLeakBugInfo(String summary, String description) {
        try {
            Map<String, Object> json = new HashMap<String, Object>();
            Map<String, Object> project = new HashMap<String, Object>();
            project.put("id", "12200");//AndroidMemoryLeak
            Map<String, Object> issuetype = new HashMap<String, Object>();
            issuetype.put("id", "1");
            Map<String, Object> priority = new HashMap<String, Object>();
            priority.put("id", this.priority);
            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("project", project);
            fields.put("issuetype", issuetype);
            fields.put("priority", priority);
            // This reads the hash field; the local declared on the next line shadows it only from
            // there on.
            fields.put("environment", environment);

            String environment = YYLeakcanary.getInstance().getExtInfo();
            environment = "\n" + environment;
            // The description is device model, Android release and app label with version on the
            // first line, then the leak text, then the extra info from YYLeakcanary on its own
            // line.
            fields.put("description", getEnvironment(getApplicationContext(), getPackageName()) + description + environment);

            Map<String, Object> reporter = new HashMap<String, Object>();
            reporter.put("name", "memleak");
            fields.put("reporter", reporter);
            fields.put("summary", summary);

            Map<String, Object> assignee = new HashMap<String, Object>();
            assignee.put("name", bugAuthor);
            fields.put("assignee", assignee);

            json.put("fields", fields);
            Logger2.info(this, new Gson().toJson(json));

            RequestConfig config = new RequestConfig();
            HttpRequest2 request = new HttpRequest2("http://issues.example:8081/rest/api/latest/issue", config, null, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError e) {
                    Logger2.info(this, "submitLeakBugInfo error");
                }
            });
            // HTTP Basic authentication: the user:password bytes are Base64-encoded by encode.
            request.getHeaders().put("Authorization", "Basic " + encode("memleak:PASSWORD".getBytes()));
            request.getHeaders().put("Content-Type", "application/json;charset=UTF-8");
            request.setBody(new Gson().toJson(json));

            request.setResponseListener(new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    handleSubmitResponse(response);
                }

                public void handleSubmitResponse(String userResponse) {
                    Logger2.info(this, "submitLeakBugInfo = " + userResponse);
                }
            });

            HttpManager.getInstance().execute(request);
            Logger2.info(this, "submitLeakBugInfo");
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }

    /**
     * Updates an existing issue: the count is incremented locally first, which may also lower the
     * numeric priority, and both values are sent to the URL built from issueKey with a retry count
     * of 2; failures are only logged.
     */
    public void increaseReportCount(MemLeakBugInfo bugInfo) {
        bugInfo.incrementReportCount();

        try {
            Map<String, Object> priority = new HashMap<String, Object>();
            priority.put("id", String.valueOf(bugInfo.priority));

            Map<String, Object> fields = new HashMap<String, Object>();
            fields.put("customfield_11602", bugInfo.reportCount);
            fields.put("priority", priority);

            Map<String, Object> json = new HashMap<String, Object>();
            json.put("fields", fields);
            Logger2.info(this, new Gson().toJson(json));

            String url = "http://issues.example:8081/rest/api/2/issue/" + bugInfo.issueKey;

            RequestConfig config = new RequestConfig();
            HttpRequest2 request = new HttpRequest2(url, config, null, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError e) {
                    Logger2.info(this, "update buginfo error");
                }
            });
            request.getHeaders().put("Authorization", "Basic " + encode("memleak:PASSWORD".getBytes()));
            request.getHeaders().put("Content-Type", "application/json;charset=UTF-8");
            request.setBody(new Gson().toJson(json));

            request.setResponseListener(new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    handleUpdateResponse(response);
                }

                public void handleUpdateResponse(String userResponse) {
                    Logger2.info(this, "UpdateLeakBugInfo = " + userResponse);
                }
            });
            request.setRetryCount(2);

            HttpManager.getInstance().execute(request);
            Logger2.info(this, "UpdateLeakBugInfo finish");
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }

    /**
     * Searches open issues of the leak project whose environment matches the current hash, asking
     * for at most one result and only the priority and count fields. summary and description are
     * final so the response callback can pass them to submitLeakBugInfo later.
     */
    @Override
    public void requestLeakBugInfo(final String summary, final String description) {
        try {
            Map<String, Object> json = new HashMap<String, Object>();
            String jql = "project= AndroidMemoryLeak "
                    + "AND environment ~ '" + environment + "' "
                    + "AND status != closed";
            json.put("jql", jql);
            json.put("startAt", 0);
            json.put("maxResults", 1);
            String fields[] = {"priority", "customfield_11602"};
            json.put("fields", fields);
            Logger2.info(this, new Gson().toJson(json));


            RequestConfig config = new RequestConfig();
            HttpRequest2 request = new HttpRequest2("http://issues.example:8081/rest/api/2/search", config, null, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError e) {
                    Logger2.info(this, "requestLeakBugInfo error");
                }
            });
            request.getHeaders().put("Authorization", "Basic " + encode("memleak:PASSWORD".getBytes()));
            request.getHeaders().put("Content-Type", "application/json;charset=UTF-8");
            request.setBody(new Gson().toJson(json));

            request.setResponseListener(new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    handleRequestResponse(response);
                }

                public void handleRequestResponse(String userResponse) {
                    Logger2.info(this, "requestLeakBugInfo = " + userResponse);

                    // The reply picks the path: no matching issue (null) creates one, a match
                    // increments its count.
                    MemLeakBugInfo bugInfo = parseBugInfo(userResponse);
                    if (bugInfo == null) {
                        Logger2.info(this, "submit leak bug");
                        submitLeakBugInfo(summary, description);
                    } else {
                        Logger2.info(this, "leak bug exist, increase report count");
                        increaseReportCount(bugInfo);
                    }
                }
            });

            HttpManager.getInstance().execute(request);
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }


    /**
     * Base64.DEFAULT ends its output with a newline and wraps long output; newlines become spaces
     * and trim drops the trailing one, so a short input gives a single-token header value.
     */
    public static String encode(final byte[] data) throws UnsupportedEncodingException {
        String base64 = new String(Base64.encode(data, Base64.DEFAULT), "UTF-8");
        return base64.replace('\n', ' ').trim();
    }

    /**
     * Sets size, priority, className and summary from the analysis: with a class name the summary
     * reads version_class_size, without one it is the app version name plus the Android release.
     * Errors while reading the version are logged and leave summary at its previous value.
     */
    public void initSummary(AnalysisResult result) {
        if (result != null && !TextUtils.isEmpty((result.className))) {
            size = Formatter.formatShortFileSize(this, result.retainedHeapSize);//读取内存泄漏的大小
            /**
             * 根据size大小 确定优先级
             */
            priority = calcPriorityBySize(result.retainedHeapSize);

            className = LeakCanaryInternals.classSimpleName(result.className);//取类名

            try {
                //格式化summary -> [versionname]_[classname]_[size] (e.g. 4.5.0.1_ReferenceQueueDaemon_678kb)
                versionName = VersionUtils.of(AppConfig.getInstance().getContext()).getVersionName();
                String version = versionName;
                if (version.contains("SNAPSHOT")) {
                    // Cuts everything after the last "SNAPSHOT" (8 characters); e.g.
                    // "4.5.0-SNAPSHOT-1234" becomes "4.5.0-SNAPSHOT".
                    version = version.substring(0, version.lastIndexOf("SNAPSHOT") + 8);
                }
                summary = version + "_" + className + "_" + size;
                Logger2.info(this, "leak sumary == " + summary + "size = " + result.retainedHeapSize);
            } catch (Exception e) {
                Logger2.warn(this, "leakcanary sumarry error ");
            }
        } else {
            try {
                summary = VersionUtils.of(AppConfig.getInstance().getContext()).getVersionName() + "_" + Build.VERSION.RELEASE;// android系统版本
            } catch (Exception e) {
                Logger2.warn(this, "leakcanary sumarry error ");
            }
        }
    }

    /**
     * First line of an issue description, newline-terminated.
     */
    private String getEnvironment(Context context, String packageName) {
        return Build.MODEL + " " + Build.VERSION.RELEASE + " " + getVersionByPackageName(context, packageName) + "\n";
    }

    /**
     * 获取任何应用的包信息
     *
     * @param senderPackage 应用包名
     */
    public String getVersionByPackageName(Context context, String senderPackage) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(senderPackage, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields this text in place of the version instead of an exception.
            return "find no application:" + senderPackage;
        }
        // 应用程序信息包含了该应用的详细信息
        String appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        return appName + " Version:" + packageInfo.versionName + " ,svnid:" + packageInfo.versionCode;
    }

    /***
     * 过滤掉NO LEAK FOUND
     */
    public boolean needFilterInvalidLeak(String leakInfo) {
        // True only when leakInfo is non-empty and contains the marker anywhere.
        if (!StringUtils2.isEmpty(leakInfo) && leakInfo.indexOf(INVALID_LEAK_NO_LEAK_FOUND) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 过滤掉字符串中所有数字.
     */
    public String digitalFilter(String str) {
        // Example: "Foo$1 (12 bytes)" becomes "Foo$ ( bytes)", so ids and counts in the trace do
        // not change the hash.
        Pattern p = Pattern.compile("[\\d]");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /***
     * * references android.os.Message.next 经常变，过滤一下
     */
    public String messageFilter(String result) {
        // Removes only the exact line including its newline; a form without the trailing newline
        // stays.
        return result.replace("* references android.os.Message.next\n", "");
    }

    /**
     * Maps retained bytes to a priority via whole kilobytes: above 10000 KB gives "1", above 1000
     * "2", above 100 "3", else "4". Example: 2,500,000 bytes / 1024 = 2441 KB, giving "2".
     */
    private String calcPriorityBySize(long retainedHeapSize) {
        String priority = "4";

        long size = retainedHeapSize / 1024;
        if (size > 10000) {//大于10M
            priority = "1";
        } else if (size > 1000) {//大于1M
            priority = "2";
        } else if (size > 100) {//大于100kb
            priority = "3";
        } else {
            priority = "4";
        }

        Logger2.info(TAG, "zy calcPriorityBySize size = " + retainedHeapSize + "priority = " + priority);
        return priority;
    }

    @Nullable
    private MemLeakBugInfo parseBugInfo(String jsonString) {
        MemLeakBugInfo bugInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("issues")) {
                JSONArray jsonArray = jsonObject.getJSONArray("issues");
                if (jsonArray == null || jsonArray.length() == 0) {
                    return null;
                }

                //注意：只取第一个
                JSONObject firstObject = jsonArray.optJSONObject(0);
                if (firstObject.has("key") && firstObject.has("id") && firstObject.has("fields")) {
                    JSONObject fieldsObject = firstObject.optJSONObject("fields");
                    if (fieldsObject.has("priority") && fieldsObject.has("customfield_11602")) {
                        JSONObject priorityObject = fieldsObject.optJSONObject("priority");
                        if (priorityObject != null) {
                            bugInfo = new MemLeakBugInfo(firstObject.optString("id")
                                    , firstObject.optString("key")
                                    , priorityObject.optString("id")
                                    , fieldsObject.optInt("customfield_11602")
                                    , size
                            );
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return bugInfo;
    }

    /**
     * Local copy of a matched issue, used to compute the new count and priority before
     * increaseReportCount sends them.
     */
    class MemLeakBugInfo {

        /***
         * jira ID
         */
        public String issueId;

        /***
         * jira key
         */
        public String issueKey;

        /***
         * 优先级
         */
        public int priority;

        /***
         * 出现次数
         */
        public int reportCount;

        /***
         * 泄露的size
         */
        public long retainedSize;

        public MemLeakBugInfo(String issueId, String issueKey, String priority, int reportCount, String retainedSize) {
            this.issueId = issueId;
            this.issueKey = issueKey;
            this.priority = parsePriority(priority);
            // A stored count of 0 is read as 1, so the first increment yields 2.
            this.reportCount = reportCount == 0 ? 1 : reportCount;
            // Parsed from the formatted size string that initSummary stored.
            this.retainedSize = StringUtils3.parseSize(retainedSize);
        }

        public void incrementReportCount() {
            reportCount++;
            recalculatePriority();
        }

        /**
         * Empty or non-numeric input keeps the default 4; every parse error is swallowed.
         */
        private int parsePriority(String priorityStr) {
            int result = 4;
            if (priorityStr == null || priorityStr.length() == 0) {
                return result;
            }

            try {
                result = Integer.valueOf(priorityStr);
            } catch (Throwable e) {
            }

            return result;
        }

        /***
         * 根据次数和大小重新计算一下优先级
         */
        private void recalculatePriority() {
            // Derives a candidate from the count and from count times retained KB, then keeps the
            // lower number, so priority only becomes more urgent. Example: 2,048,000 bytes is 2000
            // KB; with count 6 the product 12000 exceeds 10000 and gives 2, so an issue at 3 moves
            // to 2 and one at 1 stays.
            int newPriority = 4;
            long combinedSize = (this.retainedSize / 1024) * this.reportCount;

            if (this.reportCount > 100 || combinedSize > 30 * 1000) {
                newPriority = 1;
            } else if (this.reportCount > 20 || combinedSize > 10 * 1000) {
                newPriority = 2;
            } else if (this.reportCount > 10) {
                newPriority = 3;
            } else {
                newPriority = 4;
            }

            if (this.priority > newPriority) {
                this.priority = newPriority;
            }
        }
    }
}
