/*
 * Routes navigation requests with host "1931" to the SharpGirls screens. Each handler is an
 * anonymous NavRestApi that is matched by host and path pattern. Its run() reads the activity and
 * URI from getParam() and posts the work to that activity's UI thread. Pattern routes take their
 * argument from one path segment and URL-decode it. For tabs and photos they then parse it as JSON
 * and put the result into an Intent extra. The Girl, PhotoView and Tabs handlers catch every
 * Throwable and only log it, so a malformed segment never propagates out of the posted Runnable.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.yy.mobile.ui.sharpgirls.SharpGirlsHomeActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsPhotoActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlsTabsActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.live.gson.SharpPhotoPackInfo;
import com.garvato.core.live.gson.SharpTabsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 1931 相关跳转
 * module：1931
 */

public class Girls1931APIList implements IRestApiList {

    /**
     * Host shared by all five routes registered below.
     */
    private static final String moduleName = "1931";
    /**
     * Tag used by the error logs in the Girl and PhotoView handlers.
     */
    private static final String logTag = "Girls1931APIList";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createHomeApi());
        list.add(createGirlsHomeApi());
        list.add(createPhotoViewApi());
        list.add(createTabsApi());
        list.add(createOpenUrlApi());
        return list;
    }

    private IRestApiEx createHomeApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "Home";
            }

            @Override
            public void run() {
                // The activity is captured as final so the posted Runnable can reach it;
                // toSharpGirlsMain receives null as its second argument.
                final Activity activity = getParam().activity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toSharpGirlsMain(activity, null);
                    }
                });
            }
        };
    }

    private IRestApiEx createOpenUrlApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                // run() takes its single argument from path segment 0 of the URI.
                return "*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null segment into the text "null", so the
                        // emptiness check below never sees null. get(0) throws if the URI has no
                        // path segments.
                        String url = String.valueOf(param.uri.getPathSegments().get(0));
                        if (!StringUtils2.isNullOrEmpty(url)) {
                            // getPathSegments already returns decoded segments, so this second
                            // decode removes a second layer of escaping. For example, a raw
                            // segment "a%252Fb" arrives as "a%2Fb" and becomes "a/b".
                            url = Uri.decode(url);
                        }
                        // Runs whether or not the string was empty, so an empty argument is still
                        // passed to toSharpGirls.
                        NavigationUtils.toSharpGirls(param.activity, url);
                    }
                });
            }
        };
    }

    private IRestApiEx createTabsApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                // Segment 0 is "Tabs" and segment 1 carries the encoded JSON array of tab items.
                return "Tabs/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = String.valueOf(param.uri.getPathSegments().get(1));
                            if (!StringUtils2.isNullOrEmpty(url)) {
                                url = Uri.decode(url);
                                // Constructing the JSONArray makes malformed text throw
                                // JSONException, which the catch below logs. The array is then
                                // serialized again with toString() for JsonParser.
                                JSONArray array = new JSONArray(url);
                                if (array != null) {
                                    // putParcelableArrayListExtra needs an ArrayList. If
                                    // parseJsonList returns another List type, the resulting
                                    // ClassCastException also lands in the catch below.
                                    ArrayList<SharpTabsInfo.SharpItemInfo> tabsInfos = (ArrayList<SharpTabsInfo.SharpItemInfo>) JsonParser.parseJsonList(array.toString(), SharpTabsInfo.SharpItemInfo.class);
                                    Intent intent = new Intent(activity, SharpGirlsTabsActivity.class);
                                    // The parsed tab list travels to SharpGirlsTabsActivity under
                                    // the "SHARP_TABS" key.
                                    intent.putParcelableArrayListExtra("SHARP_TABS", tabsInfos);
                                    activity.startActivity(intent);
                                }
                            } else {
                                Logger2.warn(this, "jdoe, url = NULL", new Object[0]);
                            }
                        } catch (Throwable e) {
                            Logger2.warn(this, "jdoe, GOTO_1931_TABS call e = " + e, new Object[0]);
                        }
                    }
                });
            }
        };
    }

    private IRestApiEx createGirlsHomeApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "Girl/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Segment 1 after "Girl" is the encoded home page URL. Once decoded,
                            // it is handed over as the "SHARP_HOME_URL" extra.
                            String url = String.valueOf(param.uri.getPathSegments().get(1));
                            if (!StringUtils2.isNullOrEmpty(url)) {
                                url = Uri.decode(url);
                                Intent intent = new Intent(activity, SharpGirlsHomeActivity.class);
                                intent.putExtra("SHARP_HOME_URL", url);
                                activity.startActivity(intent);
                            } else {
                                Logger2.warn(this, "jdoe, goto1931GirlsHome url is NULL", new Object[0]);
                            }
                        } catch (Throwable e) {
                            Logger2.error(logTag, e);
                        }
                    }
                });
            }
        };
    }

    private IRestApiEx createPhotoViewApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "PhotoView/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Segment 1 after "PhotoView" holds an encoded JSON object describing
                            // the photo pack.
                            String url = String.valueOf(param.uri.getPathSegments().get(1));
                            if (StringUtils2.isNullOrEmpty(url)) {
                                Logger2.warn(this, "jdoe, url = NULL", new Object[0]);
                            } else {
                                url = Uri.decode(url);
                                // parseJsonObject may return null. The else branch below then logs
                                // a warning and no activity starts.
                                SharpPhotoPackInfo packInfo = JsonParser.parseJsonObject(url, SharpPhotoPackInfo.class);
                                if (packInfo != null) {
                                    Intent intent = new Intent(activity, SharpGirlsPhotoActivity.class);
                                    intent.putExtra("SHARP_PHOTO_INFO", packInfo);
                                    activity.startActivity(intent);
                                } else {
                                    Logger2.warn(this, "jdoe, goto1931Photos url is NULL", new Object[0]);
                                }
                            }
                        } catch (Throwable e) {
                            Logger2.error(logTag, e);
                        }
                    }
                });
            }
        };
    }
}
