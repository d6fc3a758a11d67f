/*
 * Fills the router's path table with the tinyvideo group: two fragment routes and eight activity
 * routes. Each is keyed by a mixed-case path, while its RouteMeta carries the lower-cased path and
 * the group name. getKeys mirrors those ten keys in the same order, so adding or renaming a route
 * means editing both methods. loadInto only calls put, so a key already in the map is overwritten
 * by these entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.ui.home.MessageFragment;
import com.yy.mobile.ui.home.TaskFragment;
import com.yy.mobile.ui.task.master.ApprenticeListActivity;
import com.yy.mobile.ui.task.master.InviteQrCodeActivity;
import com.yy.mobile.ui.task.wallet.CashActivity;
import com.yy.mobile.ui.task.wallet.CashWithdrawActivity;
import com.yy.mobile.ui.task.wallet.CashWithdrawResultActivity;
import com.yy.mobile.ui.task.wallet.CashWithdrawVerifyActivity;
import com.yy.mobile.ui.task.wallet.MelonCoinRecordActivity;
import com.yy.mobile.ui.task.wallet.WithdrawRecordActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARouter$$Group$$TinyVideo$$client implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry passes -1 as priority and Integer.MIN_VALUE as extra. Routes without parameters
    // pass null in place of a parameter map.
    atlas.put("/TinyVideo/ApprenticeList", RouteMeta.build(RouteType.ACTIVITY, ApprenticeListActivity.class, "/tinyvideo/apprenticelist", "tinyvideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/TinyVideo/MESSAGE", RouteMeta.build(RouteType.FRAGMENT, MessageFragment.class, "/tinyvideo/message", "tinyvideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/TinyVideo/TASK", RouteMeta.build(RouteType.FRAGMENT, TaskFragment.class, "/tinyvideo/task", "tinyvideo", null, -1, Integer.MIN_VALUE));
    // The anonymous HashMap subclass lists the parameter names this activity is declared to
    // receive, here balance and isSuccess, each mapped to the router's type code for it.
    atlas.put("/TinyVideo/TASK/CASH/WithdrawResult", RouteMeta.build(RouteType.ACTIVITY, CashWithdrawResultActivity.class, "/tinyvideo/task/cash/withdrawresult", "tinyvideo", new HashMap<String, Integer>() {{put("balance", 6); put("isSuccess", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/TinyVideo/TASK/CASH/WithdrawVerify", RouteMeta.build(RouteType.ACTIVITY, CashWithdrawVerifyActivity.class, "/tinyvideo/task/cash/withdrawverify", "tinyvideo", new HashMap<String, Integer>() {{put("alipay", 8); put("balance", 6); put("telephone", 8); put("withdrawAmount", 3); }}, -1, Integer.MIN_VALUE));
    // Path segments differ in case between entries, as CASH above and Cash here, and string keys
    // match only by exact spelling, so lookups must use the key exactly as written.
    atlas.put("/TinyVideo/TASK/Cash", RouteMeta.build(RouteType.ACTIVITY, CashActivity.class, "/tinyvideo/task/cash", "tinyvideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/TinyVideo/TASK/Cash/WithDrawSelect", RouteMeta.build(RouteType.ACTIVITY, CashWithdrawActivity.class, "/tinyvideo/task/cash/withdrawselect", "tinyvideo", new HashMap<String, Integer>() {{put("balance", 6); }}, -1, Integer.MIN_VALUE));
    atlas.put("/TinyVideo/TASK/MelonCoinRecord", RouteMeta.build(RouteType.ACTIVITY, MelonCoinRecordActivity.class, "/tinyvideo/task/meloncoinrecord", "tinyvideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/TinyVideo/TASK/WithdrawRecord", RouteMeta.build(RouteType.ACTIVITY, WithdrawRecordActivity.class, "/tinyvideo/task/withdrawrecord", "tinyvideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/TinyVideo/Task/Master/Invite", RouteMeta.build(RouteType.ACTIVITY, InviteQrCodeActivity.class, "/tinyvideo/task/master/invite", "tinyvideo", null, -1, Integer.MIN_VALUE));
  }

  /**
   * Returns a new list with the ten keys in the same order loadInto adds them.
   */
  public List getKeys() {
    List keys = new ArrayList<>();
    keys.add("/TinyVideo/ApprenticeList");
    keys.add("/TinyVideo/MESSAGE");
    keys.add("/TinyVideo/TASK");
    keys.add("/TinyVideo/TASK/CASH/WithdrawResult");
    keys.add("/TinyVideo/TASK/CASH/WithdrawVerify");
    keys.add("/TinyVideo/TASK/Cash");
    keys.add("/TinyVideo/TASK/Cash/WithDrawSelect");
    keys.add("/TinyVideo/TASK/MelonCoinRecord");
    keys.add("/TinyVideo/TASK/WithdrawRecord");
    keys.add("/TinyVideo/Task/Master/Invite");
    return keys;
  }
}
