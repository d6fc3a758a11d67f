/*
 * Loads the game list for the logged-in user, caches the last successful reply, and builds order
 * requests from chosen options. initView asks SOrderCore for the list. The AGameList event caches
 * the reply, copies its orderId into the inherited userId and passes the content to the view.
 * getGameContent reads from that cache. Option arrays, order id and step are kept per user in
 * SOrderPref. buildOptions returns the request JSON, and applyOptions builds the same fields and
 * submits them.
 */
package com.yy.peiwan.order.speedorder.presenter;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.AGameListBean;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.GameOption;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.user.UserCore;
import com.yy.peiwan.order.speedorder.view.base.BaseSpeedOrderPresenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedOrderPresenter extends BaseSpeedOrderPresenter{

    /**
     * Last response with result 0; stays null until one arrives, and a failed or null response
     * never replaces it.
     */
    private AGameListBean gameListBean;
    @Override
    public void initView() {
        if (UserCore.getInstance().getCurrentUserInfo() != null) {
            SOrderCore.getInstance().requestAGameList(UserCore.getInstance().getCurrentUserInfo().userId);
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void AGameList(AGameListBean bean){
        // A null bean or a non-zero result is dropped without touching the cache or the view.
        if(bean!=null && bean.result == 0) {
            gameListBean = bean;
            // The response's orderId goes into userId, which both request builders send as
            // "orderId"; before this event they send whatever the field held.
            userId = bean.orderId;
            if(view != null){
                view.showGameList(bean.content);
            }
        }
    }

    @Override
    public GameContent getGameContent(int position) {
        // Null when no list is cached, the list has no content, or position is outside 0..size-1;
        // with three games, position 3 returns null.
        return gameListBean != null && gameListBean.content != null && position >= 0 && position < gameListBean.content.size()
                ? gameListBean.content.get(position)
                : null;
    }

    @Override
    public void saveOption(String key, String id) {
        // Stored as "A" + key, e.g. key "mode" writes "Amode"; parseOptions reads with the same
        // prefix.
        SOrderPref.getInstance().putUserString("A"+key, id);
    }

    @Override
    public JSONArray parseOptions(String options) {
        try {
            // Reads the stored array text for "A" + options and parses it; a parse error is logged
            // and null is returned.
            return new JSONArray(SOrderPref.getInstance().getUserJsonArray("A"+options));
        } catch (JSONException e) {
            MLog.error(this, e.toString());
        }
        return null;
    }

    @Override
    public String getOrderId() {
        return SOrderPref.getInstance().getUserString("a_cur_game_name");
    }

    @Override
    public void setOrderId(String orderId) {
        SOrderPref.getInstance().putUserText("a_cur_game_name", orderId);
    }

    @Override
    public int getStep() {
        return SOrderPref.getInstance().getUserInt("a_cur_game_id");
    }

    @Override
    public void setStep(int stepId) {
        SOrderPref.getInstance().putUserInt("a_cur_game_id", stepId);
    }

    @Override
    public JSONObject buildOptions(List<GameOption> options) {
        JSONObject submitJson = new JSONObject();

        try {
            submitJson.put("pf", 2);
            submitJson.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
            if (UserCore.getInstance().getCurrentUserInfo() != null) {
                submitJson.put("uid", UserCore.getInstance().getCurrentUserInfo().userId);
            }
            submitJson.put("orderId", userId);
            submitJson.put("id", getStep());
            submitJson.put("options", buildOptionValueJson(options));

        } catch (JSONException e) {
            MLog.info(this, "error:" + e.toString());
        }
        return submitJson;
    }

    @Override
    public void applyOptions(List<GameOption> options) {

        JSONObject submitJson = new JSONObject();

        try {
            submitJson.put("pf", 2);
            submitJson.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
            if (UserCore.getInstance().getCurrentUserInfo() != null) {
                submitJson.put("uid", UserCore.getInstance().getCurrentUserInfo().userId);
            }
            submitJson.put("orderId", userId);
            submitJson.put("id", getStep());
            submitJson.put("options", buildOptionValueJson(options));
        } catch (JSONException e) {
            MLog.info(this, "error:" + e.toString());
        }
        // Submitted even after a JSON error, carrying only the fields set before it.
        SOrderCore.getInstance().submitOrder(submitJson);
    }

}
