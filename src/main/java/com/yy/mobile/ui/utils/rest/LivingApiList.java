/*
 * Registers live-index routes: five under host "YY5LiveIndex" and two under "MobileLive". Each
 * handler reads the activity and URI from getParam(), and most post a NavigationUtils call to the
 * activity's UI thread, using wildcard path segments as arguments. The fly-glory route instead
 * acts on the calling thread: when logged in it sends a team-up request through the play-with-MC
 * core, otherwise it opens login. The FeatureBlock and PreViewId routes read their segment before
 * posting and post nothing when it is empty.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.playwithmc.IPlayWithMCCore;
import com.garvato.core.playwithmc.PlayWithMCProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页跳转
 * module：YY5LiveIndex、MobileLive
 */
public class LivingApiList implements IRestApiList {
    /**
     * Host for the first five routes; FeatureBlock and PreViewId hard-code "MobileLive" instead.
     */
    private static final String moduleName = "YY5LiveIndex";

    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<>();
        list.add(createPreviewListApi());
        list.add(createTopicListApi());
        list.add(createLabelListApi());
        list.add(createSubPageApi());
        list.add(createFlyGloryApi());
        list.add(createFeatureBlockApi());
        list.add(createPreviewIdApi());
        return list;
    }

    public IRestApiEx createPreviewListApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "previewList";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toLivingPreview(param.activity, -1);
                    }
                });
            }
        };
    }

    public IRestApiEx createSubPageApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                // Four wildcards after "PopSubLivePage" give five segments in all, which is why
                // run() requires at least five.
                return "PopSubLivePage/*/*/*/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.info("gotoNewSubPage", "uri: " + param.uri.toString(), new Object[0]);
                        List<String> pathSegments = param.uri.getPathSegments();
                        // For example, "PopSubLivePage/a/b/3" has only four segments, so it logs a
                        // warning and navigates nowhere.
                        if (StringUtils2.isEmpty(pathSegments) || pathSegments.size() < 5) {
                            Logger2.warn("gotoNewSubPage", "param error! uri=" + param.uri, new Object[0]);
                        } else {
                            // Segment 1 is the parent nav biz, segment 2 the sub-item biz, segment
                            // 3 the serv value shared by both, and segment 4 the URL.
                            LiveNavInfo liveNavInfo = new LiveNavInfo();
                            liveNavInfo.biz = pathSegments.get(1);
                            SubLiveNavItem item = new SubLiveNavItem();
                            item.biz = pathSegments.get(2);
                            // For "PopSubLivePage/idx/sub/12/u", both serv fields become 12. A
                            // non-numeric segment 3 fails on the first assignment, so neither serv
                            // field is set, only the message is logged, and navigation still
                            // proceeds.
                            try {
                                liveNavInfo.serv = Integer.valueOf(pathSegments.get(3));
                                item.serv = Integer.valueOf(pathSegments.get(3));
                            } catch (NumberFormatException e) {
                                Logger2.info("gotoNewSubPage", e == null ? "" : e.getMessage(), new Object[0]);
                            }

                            // Segment 4 is passed on with only the decoding getPathSegments
                            // already applied; no extra Uri.decode is done here.
                            String url = pathSegments.get(4);
                            NavigationUtils.toLivingMorePageWithFragment(param.activity, url, liveNavInfo, item, 1);
                        }
                    }
                });
            }
        };
    }

    public IRestApiEx createTopicListApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "topicList";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toTopicList(param.activity);
                    }
                });
            }
        };
    }

    public IRestApiEx createLabelListApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "labelList/*/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                // Segments are read on the calling thread before posting. For example,
                // "labelList/7/music" gives topId "7" and typeName "music". A URI with too few
                // segments throws here, outside the Runnable.
                List<String> pathSegments = param.uri.getPathSegments();
                final String topId = pathSegments.get(1);
                final String typeName = pathSegments.get(2);
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (param != null) {
                            NavigationUtils.toLivingLabelPage(param.activity, topId, typeName);
                        }
                    }
                });
            }
        };
    }

    public IRestApiEx createFlyGloryApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return moduleName;
            }

            @Override
            public String getPath() {
                return "TakeMeFlyGlory";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                // The debug line is built only when the log level is not above debug.
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug("gotoNewSubPage", param.uri.toString(), new Object[0]);
                }
                // Nothing is posted to the UI thread here, so both branches run on whatever thread
                // called run(). registerProtos() is always called before sendTeamUpReq().
                if (LoginUtil.isLoggedIn()) {
                    PlayWithMCProtocol.registerProtos();
                    ICoreManagerBase.getCore(IPlayWithMCCore.class).sendTeamUpReq();
                } else {
                    // A user who is not logged in gets the same login call with flags (true,
                    // false) that the Login route uses by default.
                    NavigationUtils.toLoginWithFlags(param.activity, true, false);
                }
            }
        };
    }

    public IRestApiEx createFeatureBlockApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return "MobileLive";
            }

            @Override
            public String getPath() {
                // Segment 1 after "FeatureBlock" is the topic id, parsed as an int below.
                return "FeatureBlock/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                final String id = uri.getPathSegments().get(1);
                Logger2.info(this, "run()-->uri=" + uri + ", id=" + id, new Object[0]);
                // A null or empty id means nothing is posted; only the log line above records the
                // request.
                if (!ValidUtils.isNullOrEmpty(id)) {
                    param.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An id of "42" opens topic 42. An id of "abc" throws
                            // NumberFormatException, which is logged, and the trailing info log
                            // still runs.
                            try {
                                NavigationUtils.toTopicDetail(param.activity, Integer.parseInt(id));
                            } catch (NumberFormatException e) {
                                Logger2.info(this, "run()-->invalid id=" + id, new Object[0]);
                            }
                            Logger2.info(this,"asmith gotoLiveTopicDetailPage", new Object[0]);
                        }
                    });
                }
            }
        };
    }

    public IRestApiEx createPreviewIdApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return "MobileLive";
            }

            @Override
            public String getPath() {
                return "PreViewId/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                final String previewid = uri.getPathSegments().get(1);
                Logger2.info("MobileLiveApiList", "run()-->uri=" + uri + ", previewid=" + previewid, new Object[0]);
                // previewid only gates the navigation: any non-empty value opens the camera
                // preview, and the value itself is only logged.
                if (!ValidUtils.isNullOrEmpty(previewid)) {
                    param.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.info(this, " gotoAnchorStartPredict...", new Object[0]);
                            NavigationUtils.toCameraPreviewViaMain(param.activity);
                        }
                    });
                }
            }
        };
    }
}
