/*
 * Bottom-anchored dialog fragment that hosts a SpeedAppraiseFragment for rating one order.
 * newInstance stores the companion uid, order id, game name, game id and a dim flag in the
 * argument Bundle, and onCreate reads them back. onCreateDialog builds a transparent, full-width
 * window at the bottom of the screen whose dimming is controlled by that flag. onCreateView
 * inflates the container and adds the child fragment once, reusing a restored child after
 * recreation, and the child's close listener dismisses this dialog.
 */
package com.yy.peiwan.accounts;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yy.common.util.AppContextHolder;
import com.yy.common.util.ResolutionUtils;
import com.yy.core.R;
import com.yy.peiwan.order.speedorder.view.SpeedAppraiseFragment;

public class EvaluateOrderComponent extends DialogFragment {
    public static final String TAG ="EvaluateOrderComponentTag";
    /**
     * Static, so every instance shares it. This class only ever writes false to it, in
     * onDestroyView.
     */
    public static boolean isShowing =false;
    /**
     * 是否让 dialog 背后的内容变暗
     */
    private  boolean hasDimBehind =false;
    private View rootView;
    private long peipeiUid;
    private long orderId;
    private String gameName;
    private int gameId;

    /**
     * Values go into the argument Bundle rather than fields so they survive the system recreating
     * the fragment, and each key must match the one read back in onCreate.
     */
    public static EvaluateOrderComponent newInstance(boolean hasDimBehind,long peiPeiUid, long orderId, String gameName,int gameId){
        EvaluateOrderComponent evaluateOrderComponent =new EvaluateOrderComponent();
        Bundle args =new Bundle();
        args.putLong("ORDER_ID", orderId);
        args.putLong("PEIPEI_UID",peiPeiUid);
        args.putString("a_cur_game_name",gameName);
        args.putBoolean("hasDimBehind",hasDimBehind);
        args.putInt("key_game_id",gameId);
        evaluateOrderComponent.setArguments(args);
        return evaluateOrderComponent;
    }
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance; the fields then keep their defaults of false, 0 and null.
        if(getArguments()!=null) {
            hasDimBehind = getArguments().getBoolean("hasDimBehind");
            peipeiUid = getArguments().getLong("PEIPEI_UID");
            orderId = getArguments().getLong("ORDER_ID");
            gameName = getArguments().getString("a_cur_game_name");
            gameId =getArguments().getInt("key_game_id");
        }
        //  设置 dialog 主题风格
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //无标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置透明的背景
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The dim flag is cleared unconditionally first, and the hasDimBehind branch below then
        // either turns it on with a set amount or leaves it off.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Bottom gravity, combined with MATCH_PARENT width and WRAP_CONTENT height below, makes
        // the dialog a full-width sheet that is only as tall as its content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        int xyDistance =(int) ResolutionUtils.dip2px(324.0f, AppContextHolder.getInstance().getAppContext());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(hasDimBehind) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // 0.55 darkens what lies behind the window to a little over half. The attributes are
            // written back before the flag is added so the amount is in place when dimming turns
            // on.
            params.dimAmount = 0.55f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            //清除dimbehind背景变灰的效果
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(com.yy.mobile.plugin.main.R.layout.dialog_evaluate_commponet, container, false);
        // After recreation the child FragmentManager has already restored the appraise fragment
        // into dialog_container, so looking it up first avoids adding a second copy.
        SpeedAppraiseFragment speedAppraiseFragment =(SpeedAppraiseFragment) getChildFragmentManager().findFragmentById(com.yy.mobile.plugin.main.R.id.dialog_container);
        boolean restored = speedAppraiseFragment != null;
        if (!restored) {
            speedAppraiseFragment =SpeedAppraiseFragment.newInstanceWithArgs(true,peipeiUid,orderId,gameName,gameId);
        }
        // The listener is set in both the new and the restored case, because a restored fragment
        // comes back without the listener object.
        speedAppraiseFragment.setCloseListener(new SpeedAppraiseFragment.CloseListener() {
            @Override
            public void onClose(View view) {

                // dismissAllowingStateLoss lets the close still work after the host has saved its
                // state, where a plain dismiss would throw.
                EvaluateOrderComponent.this.dismissAllowingStateLoss();
            }
        });
        if (!restored) {
            getChildFragmentManager().beginTransaction().add(com.yy.mobile.plugin.main.R.id.dialog_container,speedAppraiseFragment).commit();
        }

        
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset here so the shared flag reads false once this dialog's view is gone.
        isShowing=false;
    }
}
