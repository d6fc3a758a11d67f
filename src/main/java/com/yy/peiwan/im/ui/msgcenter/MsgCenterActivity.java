/*
 * Shows one message-center page picked by an integer type from the launching intent: order
 * messages, official notices, or the dispatch or grab-order centers. Each type gets its matching
 * fragment and action-bar title. For the two order centers it also manages a per-user push on/off
 * switch. The cached value is read from preferences, refreshed by a query to the core, and toggled
 * from a popup dialog. It is rewritten when the core's UI-thread event callbacks report query or
 * set results. The chosen type is registered with MsgCenterCore as the selected module and reset
 * to -1 on leaving.
 */
package com.yy.peiwan.im.ui.msgcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.im.core.IMineMessageClient;
import com.yy.core.im.core.ImMineMessageCoreImpl;
import com.yy.core.msgcenter.IMsgCenterNotify;
import com.yy.core.msgcenter.MsgCenterCore;
import com.yy.core.msgcenter.bean.MsgCenterSwitchInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends BaseActivity {

    public static final String MSG_TYPE_EXTRA = "EXTRA_MSG_TPYE";
    public static final String ROLE_TYPE_EXTRA = "EXTRA_ROLE_TYPE";
    public static final String PUSH_ID_EXTRA = "EXTRA_PUSH_ID";

    private BaseMainFragment fragment;
    private int msgType;
    private int roleType;
    private long pushId;
    private ActionBar actionBar;

    /**
     * Push switch for the current order center: 1 means pushes are on, so the dialog offers to
     * turn them off; any other value is treated as off.
     */
    private int switchFlag;
    private List<ButtonItem> buttonItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default to 0, and type 0 makes createFragment return null, so no fragment
        // is attached and no title is set.
        if (getIntent() != null) {
            msgType = getIntent().getIntExtra(MSG_TYPE_EXTRA, 0);
            roleType = getIntent().getIntExtra(ROLE_TYPE_EXTRA, 0);
            pushId = getIntent().getLongExtra(PUSH_ID_EXTRA, 0L);
        }
        setContentView(R.layout.activity_msg_center);
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        actionBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == actionBar.getLeftView()) {
                    // The selected module is cleared before closing, matching what onBackPressed
                    // does.
                    MsgCenterCore.getInstance().setSelectedModule(-1);
                    finish();
                }
            }
        });
        // updateView must run before the commit because it sets the fragment's arguments for types
        // 4 and 8, which has to happen before the fragment is attached.
        fragment = createFragment(msgType);
        updateView();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(com.yy.core.R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    // 1: order messages, 2: official notices, 4: dispatch center, 8: grab-order center
    private BaseMainFragment createFragment(int msgType) {
        BaseMainFragment instance = null;
        // Types 4 and 8 share OrderPaiFragment, which receives the type as the "msg_type" argument
        // set in updateView.
        switch (msgType) {
            case 1:
                instance = OrderMsgFragment.newInstance();
                break;
            case 2:
                instance = SysMsgFragment.newInstance();
                break;
            case 4:
            case 8:
                instance = OrderPaiFragment.newInstance();
                break;
            default:
                break;
        }
        return instance;
    }

    private void updateView() {
        if (fragment != null) {
            MsgCenterCore.getInstance().setSelectedModule(msgType);
            if (msgType == 1) {
                actionBar.setTitle("订单消息");
            } else if (msgType == 2) {
                actionBar.setTitle("官方通告");
            } else if (msgType == 4 || msgType == 8) {
                // The key is a prefix plus the uid, e.g. uid 123 on type 4 gives
                // "msg_pai_switch123"; it reads 0 if nothing was stored yet. This cached value is
                // used until the query answer arrives.
                if (msgType == 4) {
                    switchFlag = CommonPref.getInstance().getInt("msg_pai_switch" + AuthCore.getInstance().getUid(), 0);
                } else {
                    switchFlag = CommonPref.getInstance().getInt("msg_qiang_switch" + AuthCore.getInstance().getUid(), 0);
                }
                // Grab-order state is queried through MsgCenterCore and dispatch state through
                // ImMineMessageCoreImpl; the answers come back in onQuerySwitchResponse and
                // onGetChatPushStateRes.
                requestSwitchState();
                actionBar.setRightIcon(R.drawable.ic_im_order_setthing);
                actionBar.getRightView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSwitchDialog();
                    }
                });
                if (msgType == 8) {
                    actionBar.setTitle("抢单中心");
                } else if (msgType == 4) {
                    actionBar.setTitle("派单中心");
                }
                // Only types 4 and 8 pass arguments; the type 1 and 2 fragments get none.
                Bundle bundle = new Bundle();
                bundle.putInt("msg_type", msgType);
                bundle.putInt("role_type", roleType);
                bundle.putLong("push_id", pushId);
                fragment.setArguments(bundle);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            int msgTypeNew = intent.getIntExtra(MSG_TYPE_EXTRA, 0);
            // Only a different type rebuilds the page; repeating the current type leaves the
            // fragment, pushId and title as they were.
            if (msgType != msgTypeNew) {
                msgType = msgTypeNew;
                pushId = intent.getLongExtra(PUSH_ID_EXTRA, 0L);
                fragment = createFragment(msgType);
                updateView();
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(com.yy.core.R.id.fragment_container, fragment)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    private void requestSwitchState() {
        if (msgType == 8) {
            MsgCenterCore.getInstance().requestQuerySwitch(msgType);
        } else if (msgType == 4) {
            ImMineMessageCoreImpl.getInstance().queryChatPushState();
        }
    }

    /**
     * 推送/关闭推送设置
     */
    private void setPushSwitch(final int nowState) {
        if (msgType == 8) {
            MsgCenterCore.getInstance().requestSetSwitch(msgType, nowState);
        } else if (msgType == 4) {
            // The dispatch service uses the opposite encoding: wanting pushes on (1) sends 0, and
            // off (0) sends 1. This matches onGetChatPushStateRes, where state 1 maps to flag 0.
            int tag = nowState == 0 ? 1 : 0;
            ImMineMessageCoreImpl.getInstance().setChatPushState(tag);
        }

    }

    private void showSwitchDialog() {
        buttonItems = new ArrayList<>(2);
        String text;
        if (switchFlag == 1) {
            text = msgType == 8 ? "不接收抢单推送" : "不接收派单推送";
        } else {
            text = msgType == 8 ? "接收抢单推送" : "接收派单推送";
        }
        buttonItems.add(new ButtonItem(text, new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Requests the opposite of the current flag; switchFlag itself changes only when
                // the success callback arrives.
                final int tag = switchFlag == 1 ? 0 : 1;
                setPushSwitch(tag);
            }
        }));
        // The string resource supplies the label of the extra cancel entry shown below the single
        // toggle item.
        getDialogManager().showCommonPopupDialog(buttonItems, getString(com.yy.core.R.string.str_cancel));
    }

    /**********************************************回调**********************************************/
    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onQuerySwitchResponse(MsgCenterSwitchInfo info) {
        if (info != null && info.moduleAndflags != null) {
            for (Map.Entry<String, Integer> item : info.moduleAndflags.entrySet()) {
                // Only the entry keyed "1" is used, and only on the grab-order page; the loop
                // stops at the first match and ignores other entries.
                if (msgType == 8 && item.getKey().equals("1")) {
                    switchFlag = item.getValue();
                    CommonPref.getInstance().putInt("msg_qiang_switch" + AuthCore.getInstance().getUid(), switchFlag);
                    break;
                }
            }
        }
    }

    /**
     * 派单开关配置结果
     */
    @CoreEvent(value = IMineMessageClient.class, threadMode = ThreadMode.UI)
    public void onGetChatPushStateRes(int code, int state) {
        if (code == 0 && msgType == 4) {
            // Inverse mapping, e.g. a reported state of 1 stores flag 0 and a state of 0 stores
            // flag 1.
            switchFlag = (state == 1 ? 0 : 1);
            CommonPref.getInstance().putInt("msg_pai_switch" + AuthCore.getInstance().getUid(), switchFlag);
        }
    }

    /**
     * 派单开关配置结果推送设置结果
     */
    @CoreEvent(value = IMineMessageClient.class, threadMode = ThreadMode.UI)
    public void onSetChatPushStateRes(int code) {
        // On success the flag is flipped from its current value (1 becomes 0, anything else
        // becomes 1) rather than set from the request, then saved under the dispatch key. The
        // toast shows for both outcomes.
        if (code == 0) {
            switchFlag = (switchFlag == 1 ? 0 : 1);
            CommonPref.getInstance().putInt("msg_pai_switch" + AuthCore.getInstance().getUid(), switchFlag);
        }
        CommonToast.showText(code == 0 ? "设置成功" : "设置失败");
    }

    /**
     * 抢单开关配置推送设置结果
     */
    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onSetSwitchResponse(int code, int flag) {
        // The flag flips only when the code is 0, the returned flag is 1 and the grab-order page
        // is showing; the toast still reports every result.
        if (code == 0 && flag == 1 && msgType == 8) {
            switchFlag = (switchFlag == 1 ? 0 : 1);
            CommonPref.getInstance().putInt("msg_qiang_switch" + AuthCore.getInstance().getUid(), switchFlag);
        }
        CommonToast.showText(code == 0 ? "设置成功" : "设置失败");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the selected module after the default back handling so the core no longer treats
        // any module as open.
        MsgCenterCore.getInstance().setSelectedModule(-1);
        finish();
    }
}
