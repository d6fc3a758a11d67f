/*
 * Loads the taker's game list, stores the chosen game and its options under user-scoped SOrderPref
 * keys, and builds the request JSON from them. initView asks for the list, and BGameList keeps a
 * successful reply, puts its orderId into userId and shows the games. getGameContent then reads
 * positions from that reply. applyOptions hands userId and the built JSON to SOrderManager, so
 * both reflect the last successful list reply.
 */
package com.yy.peiwan.order.speedorder.presenter;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.BGameListBean;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.GameOption;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.UserCore;
import com.yy.peiwan.order.speedorder.view.base.BaseSpeedOrderPresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The game picker of the one who takes speed orders: the "B" side of SpeedOrderPresenter. Its
 * choices are kept in SOrderPref under "B" keys ("b_cur_game_id" is the game the radar and the
 * order list read), and applying them sets the match code that the available-order queries send
 * (SOrderManager.getOrderId()).
 */
public class BSpeedOrderPresenter extends BaseSpeedOrderPresenter {

    /** Replaced only by a response with result 0. */
    private BGameListBean gameListBean;

    @Override
    public void initView() {
        // Nothing is requested when no current user info is known.
        if (UserCore.getInstance().getCurrentUserInfo() != null) {
            SOrderCore.getInstance().requestBGameList(UserCore.getInstance().getCurrentUserInfo().userId);
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void BGameList(BGameListBean bean) {
        // A null or failed reply leaves the previous list and userId in place.
        if (bean != null && bean.result == 0) {
            gameListBean = bean;
            userId = bean.orderId;
            if (view != null) {
                view.showGameList(bean.content);
            }
        }
    }

    @Override
    public GameContent getGameContent(int position) {
        // Null before any list has arrived, or for a position outside the list.
        return gameListBean != null && gameListBean.content != null && position >= 0 && position < gameListBean.content.size()
                ? gameListBean.content.get(position)
                : null;
    }

    @Override
    public void saveOption(String key, String id) {
        // Stored under "B" + key; parseOptions reads with the same prefix.
        SOrderPref.getInstance().putUserString("B" + key, id);
    }

    @Override
    public JSONArray parseOptions(String options) {
        // Returns null when the stored text is not a JSON array.
        try {
            return new JSONArray(SOrderPref.getInstance().getUserJsonArray("B" + options));
        } catch (JSONException e) {
            MLog.error(this, e.toString());
        }
        return null;
    }

    @Override
    public String getOrderId() {
        return SOrderPref.getInstance().getUserString("b_cur_game_name");
    }

    @Override
    public void setOrderId(String orderId) {
        SOrderPref.getInstance().putUserText("b_cur_game_name", orderId);
    }

    @Override
    public int getStep() {
        // getStep and setStep hold the chosen game's id, which buildOptions sends as "id".
        return SOrderPref.getInstance().getUserInt("b_cur_game_id");
    }

    @Override
    public void setStep(int stepId) {
        SOrderPref.getInstance().putUserInt("b_cur_game_id", stepId);
    }

    @Override
    public JSONObject buildOptions(List<GameOption> options) {
        JSONObject json = new JSONObject();
        try {
            json.put("pf", 2);
            json.put("version", VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
            // uid is left out when no user info is known.
            if (UserCore.getInstance().getCurrentUserInfo() != null) {
                json.put("uid", UserCore.getInstance().getCurrentUserInfo().userId);
            }
            json.put("orderId", userId);
            json.put("id", getStep());
            json.put("options", buildOptionValueJson(options));
        } catch (JSONException e) {
            // A JSONException stops filling, and the partly filled object is still returned.
            MLog.info(this, "error:" + e.toString());
        }
        return json;
    }

    /** The taker submits nothing: the chosen set becomes the code the order queries match by. */
    @Override
    public void applyOptions(List<GameOption> options) {
        // userId is the orderId of the last successful game list reply.
        SOrderManager.getInstance().setOrderId(userId);
        SOrderManager.getInstance().setOrderJson(buildOptions(options));
    }
}
