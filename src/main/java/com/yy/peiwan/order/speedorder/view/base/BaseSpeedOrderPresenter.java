/*
 * Abstract presenter for the speed-order fragment, where subclasses supply step, order id, option
 * parsing and option building. The shared helpers find or mark option values by id and serialize
 * the checked values into JSON keyed by option id, either one value or an array per option.
 * requestOrderAmount sends a rob-count request whose answer comes back on the UI thread through
 * memberAmount and is passed to showGameId.
 */
package com.yy.peiwan.order.speedorder.view.base;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.ARobAmountBean;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.GameOption;
import com.yy.core.speedorder.bean.GameValue;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.user.UserCore;
import com.yy.core.user.bean.UserInfo;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.view.ISpeedOrderFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSpeedOrderPresenter extends BasePresenter<ISpeedOrderFragment> {

    private static final String TAG = "BaseSpeedOrderPresenter";

    /**
     * Defaults to 0 and is only read through getUserId in this class.
     */
    public long userId;

    //==========抽象方法==========

    public abstract void initView();

    public abstract String getOrderId();

    public abstract void setOrderId(String orderId);

    public abstract void saveOption(String commodityOption, String commodityOptionPos);

    public abstract int getStep();

    public abstract void setStep(int step);

    public abstract GameContent getGameContent(int gameId);

    public abstract org.json.JSONArray parseOptions(String optionsContent);

    public abstract JSONObject buildOptions(List<GameOption> options);

    public abstract void applyOptions(List<GameOption> options);

    //==========公共方法==========

    public GameValue findValueById(GameOption opt, int valueId) {
        // Linear search that returns the first value with a matching id; a null option, a null
        // value list or no match gives null.
        if (opt == null || opt.optionValueVOs == null) {
            return null;
        }
        for (int j = 0; j < opt.optionValueVOs.size(); j++) {
            GameValue value = opt.optionValueVOs.get(j);
            if (value.id == valueId) {
                return value;
            }
        }
        return null;
    }

    /**
     * Marks the matching value as checked and returns the option itself, not the value; the flags
     * of other values are left as they are, so earlier checks stay set.
     */
    public GameOption checkValue(GameOption g, int valId) {
        if (g == null || g.optionValueVOs == null) {
            return null;
        }
        for (int j = 0; j < g.optionValueVOs.size(); j++) {
            GameValue value = g.optionValueVOs.get(j);
            if (value.id == valId) {
                value.isChecked = true;
                return g;
            }
        }
        return null;
    }


    public long getUserId() {
        return userId;
    }

    /**
     * 将用户选择的option转换成json
     *
     * @param registerOptionVOS
     * @return
     */
    public JSONObject buildOptionValueJson(List<GameOption> registerOptionVOS) {
        // Each option contributes only its first checked value, and options with none checked are
        // omitted, e.g. option 2 with values 5 and 7 both checked gives {"2":5}. The list and
        // every option's value list must be non-null.
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < registerOptionVOS.size(); i++) {
                ArrayList<GameValue> gameValues = registerOptionVOS.get(i).optionValueVOs;

                for (int j = 0; j < gameValues.size(); j++) {
                    GameValue gameValue = gameValues.get(j);
                    if (gameValue.isChecked) {
                        // A repeated option id overwrites the earlier entry under the same key.
                        object.put(String.valueOf(registerOptionVOS.get(i).id), gameValue.id);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            // On failure the object is returned with whatever entries were added before the
            // exception.
            MLog.error(TAG, "getOptionValueStr JSONException", e);
        }
        return object;
    }


    /**
     * 将用户选择的选项转换成json，每个选项对应所选值的数组
     *
     * @param registerOptionVOS
     * @return
     */
    public JSONObject buildOptionValueArrayJson(List<GameOption> registerOptionVOS) {
        // Every option gets a key, even with no checked values, e.g. {"2":[5,7],"3":[]}.
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < registerOptionVOS.size(); i++) {
                ArrayList<GameValue> values = registerOptionVOS.get(i).optionValueVOs;//选项内容
                JSONArray jsonArray = new JSONArray();
                for (int j = 0; j < values.size(); j++) {
                    GameValue value = values.get(j);
                    if (value.isChecked) {
                        jsonArray.put(value.id);
                    }
                }
                object.put(String.valueOf(registerOptionVOS.get(i).id), jsonArray);
            }
        } catch (JSONException e) {
            MLog.error(TAG, "getOptionValueStrB JSONException", e);
        }
        return object;
    }

    //==========listener==========

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void memberAmount(ARobAmountBean data) {
        if (data != null && data.result == 0 && view != null) {
            // Only a successful result with an attached view forwards the count.
            view.showGameId(data.count);
        }
    }

    public void requestOrderAmount(int gameId) {
        // User info is read once, so the null check and the userId read refer to the same object.
        final UserInfo info = UserCore.getInstance().getCurrentUserInfo();
        if (info != null) {
            SOrderCore.getInstance().requestRobAmount(info.userId, gameId);
        }
    }
}
