/*
 * Exposes four PersonalCenter navigation endpoints: a user gallery, a person page by one id, a
 * person page tab by id plus report id, and a five-segment entry for opening a personal page. Each
 * one parses its ids from the URI path segments in getNavParam() and then navigates on the UI
 * thread. The person-page endpoints share one rule: user id 0 opens the ME home tab for a
 * logged-in user and otherwise shows the login popup built by showLoginPopup.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.home.HomeTabId;
import com.yy.mobile.ui.login.LoginPopupDialogPresenter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.im.IImCore;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterApiList implements IRestApiList {

    private final static String personalCenterModule = "PersonalCenter";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> apis = new ArrayList<>();
        apis.add(createUserGalleryApi());
        apis.add(createUserCenterApi());
        apis.add(createUserCenterWithIdsApi());
        apis.add(createTiebaPersonalCenterApi());

        return apis;
    }

    /***
     * 我的主页/个人主页，只提供UId
     *
     * @return
     */
    public IRestApiEx createUserCenterApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return personalCenterModule;
            }

            @Override
            public String getPath() {
                // The single wildcard is path segment 0, parsed as the user id.
                return "*";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                List<String> pathList = uri.getPathSegments();
                // Segment 0 must be a decimal long. It is parsed before posting, so a bad id fails
                // on the calling thread.
                final long userId = Long.valueOf(pathList.get(0));
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Id 0 is routed to the ME home tab when logged in, and to the login popup
                        // otherwise, instead of to a person page.
                        if (userId == 0) {
                            if (LoginUtil.isLoggedIn()) {
                                NavigationUtils.toMainTab2(activity, HomeTabId.ME.getId());
                            } else {
                                showLoginPopup(activity);
                            }
                        } else {
                            NavigationUtils.toPersonPageChecked(activity, userId);
                        }
                    }
                });
            }
        };
        return api;
    }

    /***
     * 个人详细页面
     *
     * @return
     */
    public IRestApiEx createUserCenterWithIdsApi(){
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return personalCenterModule;
            }

            @Override
            public String getPath() {
                return "*/*";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                List<String> pathList = uri.getPathSegments();
                // Segment 0 is the user id and segment 1 the report id for the person page tab.
                // For example, [123, 5] opens user 123 with reportId 5.
                final long userId = StringUtils3.safeParseLong(pathList.get(0));
                final int reportId = StringUtils3.safeParseInt(pathList.get(1));
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same id-0 routing as the single-id endpoint.
                        if (userId == 0) {
                            if (LoginUtil.isLoggedIn()) {
                                NavigationUtils.toMainTab2(activity, HomeTabId.ME.getId());
                            } else {
                                showLoginPopup(activity);
                            }
                        } else {
                            NavigationUtils.toPersonPageTab(activity, userId, reportId);
                        }
                    }
                });
            }
        };
        return api;
    }

    /***
     * 贴吧跳转到个人详细信息的页面
     *
     * @return
     */
    public IRestApiEx createTiebaPersonalCenterApi(){
        IRestApiEx api = new NavRestApi() {
            @Override
            public String getModule() {
                return personalCenterModule;
            }

            @Override
            public String getPath() {
                // Five segments. Segment 0 is not read, and segments 1 to 4 hold the uid, type,
                // verify and callback values.
                return "*/*/*/*/*";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                final String uidStr = uri.getPathSegments().get(1);
                final String type = uri.getPathSegments().get(2);
                final String verify = uri.getPathSegments().get(3);
                final String callback = uri.getPathSegments().get(4);

                // uid must be a decimal long; 0 gets the same own-page routing as the other
                // person-page endpoints.
                final long uid = Long.valueOf(uidStr);
                // The log message is built only when debug logging is enabled.
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("pcdev", "tiebaGotoPersonalCenter uid=" + uid);
                }
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uid == 0) {
                            if (LoginUtil.isLoggedIn()) {
                                NavigationUtils.toMainTab2(activity, HomeTabId.ME.getId());
                            } else {
                                showLoginPopup(activity);
                            }
                        } else if ((type == null || type.equals("0"))) {
                            if(CoreManager.getCore(IImCore.class).isFriend(uid)){
                                NavigationUtils.toPersonPage(activity, uid);
                            }else{
                                NavigationUtils.toMeProfile(activity,uid);
                            }
                        } else {
                            NavigationUtils.toPersonPageChecked(activity, uid);
                        }
                    }
                });
            }
        };
        return api;
    }

    /***
     * 相册页面
     *
     * @return
     */
    public IRestApiEx createUserGalleryApi() {
        IRestApiEx api = new NavRestApi() {

            @Override
            public String getModule() {
                return personalCenterModule;
            }

            @Override
            public String getPath() {
                return "toUserGallery/*";
            }

            @Override
            public void run() {
                final INavParam navParam = getNavParam();
                final Activity activity = navParam.activity;
                final Uri uri = navParam.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> pathList = uri.getPathSegments();
                        // Nothing opens when the URI has no id segment after toUserGallery. Unlike
                        // the other endpoints here, the segments are parsed inside the UI-thread
                        // block.
                        if (pathList != null && pathList.size() > 1) {
                            long userId = Long.valueOf(pathList.get(1));
                            NavigationUtils.toUserGallery(activity, userId, true);
                        }
                    }
                });
            }
        };
        return api;
    }

    /**
     * The person-page endpoints use this when the user id is 0 and nobody is logged in. The
     * dialog's presenter is bound to the given activity and shown through the dialog link manager.
     */
    public void showLoginPopup(Activity activity) {
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                .showCustomDialog(new LoginPopupDialog(new LoginPopupDialogPresenter(activity)));
    }
}
