/*
 * Maps three deep-link routes under host "MainTab" to screens of the task area. Each route is an
 * anonymous NavRestApi: getHost and getPath describe the route, and run reads the INavParam
 * returned by getParam. Every run posts its work to the activity's UI thread, so the navigation
 * calls run on the main thread whichever thread invokes run. The two tab routes open the same main
 * tab and differ only in the index carried by OnTaskFragmentSwipeEvent. The invite route starts
 * FillInviteCodeActivity with a code taken from the link. isActivityAlive guards showLoginDialog
 * against a finishing or destroyed activity.
 */
package com.yy.mobile.ui.utils.rest;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.yy.mobile.EventBus;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.login.LoginPopupDialogPresenter;
import com.yy.mobile.ui.rxevents.OnTaskFragmentSwipeEvent;
import com.yy.mobile.ui.task.master.FillInviteCodeActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.garvato.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

public class TaskApiList implements IRestApiList {

    @Override
    public List<IRestApiEx> getRestApis() {
        // The list is built fresh on every call, so each call yields new route objects.
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createActiveTaskApi());//活跃任务
        list.add(createApprenticeApi());//徒弟列表
        list.add(createInviteCodeApi());
        return list;
    }

    private IRestApiEx createActiveTaskApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return "MainTab";
            }


            @Override
            public String getPath() {
                return "Task/ActiveTask";
            }

            @Override
            public void run() {
                final INavParam navParam = getParam();
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tabTag = "/TinyVideo/TASK";
                        NavigationUtils.toMainTab2(navParam.activity,tabTag);

                        // Navigation to the task tab is requested first and the swipe event posted
                        // after it. The index 0 here, against 1 in the apprentice route, is the
                        // only difference between the two routes.
                        EventBus.getDefault().post(new OnTaskFragmentSwipeEvent(0));

                    }
                });
            }
        };
    }

    private IRestApiEx createApprenticeApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return "MainTab";
            }

            @Override
            public String getPath() {
                return "Task/Apprentice";
            }

            @Override
            public void run() {
                final INavParam navParam = getParam();
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String tabTag = "/TinyVideo/TASK";
                        NavigationUtils.toMainTab2(navParam.activity,tabTag);
                        // Same tab tag as the active-task route; only the event index 1 differs.
                        EventBus.getDefault().post(new OnTaskFragmentSwipeEvent(1));
                    }
                });
            }
        };
    }

    private IRestApiEx createInviteCodeApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return "MainTab";
            }

            @Override
            public String getPath() {
                return "Task/ApprenticeTask/Invite/*";
            }

            @Override
            public void run() {
                final INavParam navParam = getParam();
                navParam.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(navParam.activity, FillInviteCodeActivity.class);
                        // For a link whose path ends in Invite/AB12, getLastPathSegment yields
                        // "AB12", which is passed as the "inviteCode" extra; it is the segment
                        // matched by the "*" in the route path.
                        intent.putExtra("inviteCode",navParam.uri.getLastPathSegment());
                        navParam.activity.startActivity(intent);
                    }
                });
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive(Activity act) {
        if (act == null || act.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the login popup through the dialog link manager only while isActivityAlive holds, so
     * no dialog is attached to a finishing or destroyed activity.
     */
    public void showLoginDialog(Activity activity) {
        if(isActivityAlive(activity)){
            ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                    .showCustomDialog(new LoginPopupDialog(new LoginPopupDialogPresenter(activity)));
        }
    }
}
