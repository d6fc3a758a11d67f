/*
 * Resolves three user-related deep links under host "UserInfo". One opens an anchor info card, one
 * opens a profile page chosen by a type segment in the link, and one first asks the profile core
 * for the user's type and navigates only when the matching reply arrives. Uids and types are read
 * from fixed positions of the URI path, so each route's pattern and its segment indexes must
 * change together. The profile route keeps handler and pendingTimeoutTask across calls: it
 * registers a listener, sends the request, and posts a main-thread timeout that unregisters the
 * listener. A uid of 0 is handled apart, by checking login state.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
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
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;

import java.util.ArrayList;
import java.util.List;

public class UserInfoApiList implements IRestApiList {


    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread whichever thread
     * posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the most recent profile-request timeout. Each new request cancels the pending one
     * before posting its own, and a matching reply cancels it too.
     */
    private Runnable pendingTimeoutTask;

    private static final String HOST = "UserInfo";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createUserInfoPageApi());
        list.add(createProfileRequestApi());
        list.add(createUserInfoCardApi());
        return list;
    }

    public IRestApiEx createUserInfoCardApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return "Live/UserInfoCard/*/*/*";
            }


            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                Uri uri = param.uri;
                // For a path Live/UserInfoCard/42/1/x, segment 2 is the uid (42) and segment 3 the
                // type (1); the last segment is matched by the pattern but never read.
                final long uid = StringUtils3.parseLong(uri.getPathSegments().get(2));
                final int type = StringUtils3.parseInt(uri.getPathSegments().get(3));
                Logger2.info(HOST, "user info " + uid + "," + type);

                // Checked before runOnUiThread, which would otherwise be invoked on null.
                if (activity == null) {
                    Logger2.warn(HOST, " context is null");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a FragmentActivity supplies the support FragmentManager the card
                        // needs; any other activity gets no card.
                        if (activity != null && activity instanceof FragmentActivity) {
                            FragmentActivity context = (FragmentActivity) activity;
                            if (uid != 0) {
                                // Type 1 shows the card with showAnchorInfoCard and any other
                                // value with showAnchorInfoCardAlt; both pass false as the third
                                // argument.
                                if (type == 1) {
                                    ICoreManagerBase.getCore(IAnchorInfoCardCore.class).showAnchorInfoCard(
                                            context.getSupportFragmentManager(),
                                            uid,
                                            false
                                    );
                                } else {
                                    ICoreManagerBase.getCore(IAnchorInfoCardCore.class).showAnchorInfoCardAlt(
                                            context.getSupportFragmentManager(),
                                            uid,
                                            false
                                    );
                                }
                            } else {
                                Logger2.info(HOST, "your uid is 0");
                            }
                        }
                    }
                });
            }

        };
    }

    public IRestApiEx createUserInfoPageApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return "UserInfoPage/*/*";
            }


            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                Uri uri = param.uri;
                // For UserInfoPage/42/1, segment 1 is the uid (42) and segment 2 the type (1),
                // which leads to toPersonPageChecked; type 2 would lead to toMeProfile.
                final long uid = StringUtils3.parseLong(uri.getPathSegments().get(1));
                final int type = StringUtils3.parseInt(uri.getPathSegments().get(2));
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A uid of 0 opens the ME tab of the main screen for a logged-in user and
                        // the login popup otherwise.
                        if (uid == 0) {
                            if (LoginUtil.isLoggedIn()) {
                                NavigationUtils.toMainTab2(activity, HomeTabId.ME.getId());
                            } else {
                                showLoginDialog(activity);
                            }
                        } else {
                            if (type == 1) {
                                NavigationUtils.toPersonPageChecked(activity, uid);
                            } else {
                                NavigationUtils.toMeProfile(activity, uid);
                            }

                        }
                    }
                });
            }
        };
    }

    public IRestApiEx createProfileRequestApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return HOST;
            }

            @Override
            public String getPath() {
                return "UserInfoPage/*";
            }

            @Override
            public void run() {
                final INavParam navParam = getParam();
                final Activity activity = navParam.activity;

                Uri uri = navParam.uri;
                // This link carries only the uid; the user type comes from the profile reply
                // instead.
                final long uid = StringUtils3.parseLong(uri.getPathSegments().get(1));

                // Anonymous listener whose @CoreEvent method receives IProfileClient profile
                // callbacks once it is registered through CoreManager.addClient. It captures uid
                // and navParam, so it serves only this one request.
                final Object listener = new Object() {
                    @CoreEvent(value = IProfileClient.class)
                    public void onRequestProfile(final EntUserInfo info) {
                        // Replies for other users are ignored and leave the listener registered,
                        // so it keeps waiting for its own reply or the timeout.
                        if (info == null || info.uid != uid) {
                            return;
                        }
                        // Unregistering on the first matching reply and cancelling the timeout
                        // keeps a later reply for the same uid from navigating a second time.
                        CoreManager.removeClient(this);
                        if (pendingTimeoutTask != null) {
                            handler.removeCallbacks(pendingTimeoutTask);
                        }
                        if (info != null && info.uid == uid) {
                            final int userType = info.userType;
                            navParam.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (uid == 0) {
                                        if (LoginUtil.isLoggedIn()) {
                                            Logger2.info("devlog", "gotoUserInfoPage uid=" + uid);
                                        } else {
                                            showLoginDialog(activity);
                                        }
                                    } else {
                                        // userType 1 opens toPersonPage; any other value opens
                                        // toMeProfile.
                                        if (userType == 1) {
                                            NavigationUtils.toPersonPage(activity, uid);
                                        } else {
                                            NavigationUtils.toMeProfile(activity, uid);
                                        }

                                    }
                                }
                            });
                        }
                    }
                };
                CoreManager.removeClient(listener);
                CoreManager.addClient(listener);
                // The listener is registered before the request is sent, so even a reply delivered
                // while requestProfile is still running reaches it.
                CoreFactory.getCore(IProfileCore.class).requestProfile(uid);

                // stop listening if no profile arrives within 5 seconds
                if (pendingTimeoutTask != null) {
                    handler.removeCallbacks(pendingTimeoutTask);
                }
                // After 5000 ms without a matching reply, this removes the listener. A matching
                // reply removes the callback first, so the timeout does not run.
                pendingTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        CoreManager.removeClient(listener);
                    }
                };
                handler.postDelayed(pendingTimeoutTask, 5000);
            }
        };
    }

    /**
     * Builds a LoginPopupDialog around a presenter bound to the activity and hands it to the
     * dialog link manager to show.
     */
    public void showLoginDialog(Activity activity) {
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                .showCustomDialog(new LoginPopupDialog(new LoginPopupDialogPresenter(activity)));
    }
}
