package com.yy.mobile.ui.utils.rest;

import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.home.HomeTabId;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class CommonApiList implements IRestApiList {
    private static final String PAGE_NAME = "Common";
    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<IRestApiEx>();
        list.add(createRechargeApi());
        list.add(createFeedBackApi());
        list.add(createMainTabApi());
        return list;
    }

    public IRestApiEx createRechargeApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                return "RechargeCenter";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the request comes from the JS web activity, the for-result variant
                        // is used with request code 7100. Any other activity gets a plain launch.
                        if (param.activity instanceof JsSupportWebAcitivity) {
                            NavigationUtils.toRechargeForResult(param.activity, false, 7100,
                                    true);
                        } else {
                            NavigationUtils.toRecharge(param.activity, false);
                        }
                        Logger2.info(this, "shobal toRechargeActivity", new Object[0]);
                    }
                });
            }
        };
    }

    public IRestApiEx createFeedBackApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                return "FeedBack";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument is passed as null.
                        NavigationUtils.toCustomerService(param.activity, null);
                        Logger2.info(this, "hsj toFeedBack", new Object[0]);
                    }
                });
            }
        };
    }

    public IRestApiEx createMainTabApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                return "MainTab/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, MainTab/0 selects the first HomeTabId constant. A
                        // non-numeric or out-of-range index is logged and ignored.
                        try {
                            // Segment 0 is "MainTab", so the index is the segment after it. A
                            // missing segment or a negative index throws an
                            // IndexOutOfBoundsException subclass, so it lands in the second catch
                            // as well.
                            int tabIdx = Integer.parseInt(param.uri.getPathSegments().get(1));
                            NavigationUtils.toMainTab2(param.activity, HomeTabId.values()[tabIdx].getId());
                        } catch (NumberFormatException e) {
                            Logger2.info(this, "toMainTab invalid tab index", new Object[0]);
                        } catch (IndexOutOfBoundsException e) {
                            Logger2.info(this, "toMainTab tab index out of range", new Object[0]);
                        }
                    }
                });
            }
        };
    }
}
