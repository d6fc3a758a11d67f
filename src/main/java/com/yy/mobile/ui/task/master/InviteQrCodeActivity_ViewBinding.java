/*
 * Connects an InviteQrCodeActivity to its layout. It fills the activity's nine view fields and
 * wires six clickable views to the activity's share and copy methods through debounced listeners.
 * Every lookup uses a required-view helper, so a missing id or a wrong view type fails during
 * binding rather than later. The six clickable views are kept in their own fields so that unbind
 * can detach their listeners after clearing the activity's fields.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.button.TintImageButton;

/**
 * <b>功能描述：</b> 邀请码二维码分享
 */
public class InviteQrCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as used up.
     */
    private InviteQrCodeActivity target;
    /**
     * Clickable views kept only so that unbind can remove their listeners; each one also backs one
     * of the activity's view fields.
     */
    private View weiboClickView;
    private View wechatClickView;
    private View qqClickView;
    private View wechatZoneClickView;
    private View qqZoneClickView;
    private View copyClickView;

    @UiThread
    public InviteQrCodeActivity_ViewBinding(InviteQrCodeActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteQrCodeActivity_ViewBinding(final InviteQrCodeActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SimpleTitleBar.class);
        target.mQrImg = Utils.findRequiredViewAsType(source, R.id.invite_qr_code, "field 'mQrImg'", ImageView.class);
        // Each clickable view is looked up once, cast into the activity field and then given its
        // click handler; the description string names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.iv_weibo, "field 'mWeiboImg' and method 'shareToWeibo'");
        target.mWeiboImg = Utils.castView(view, R.id.iv_weibo, "field 'mWeiboImg'", TintImageButton.class);
        weiboClickView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable is posted back
        // to the main thread, so a quick double tap starts only one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam checks the clicked view against the target method's parameter type
                // before the call.
                target.shareToWeibo(Utils.castParam(v, "doClick", 0, "shareToWeibo", 0, TintImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'mWechatImg' and method 'shareToWechat'");
        target.mWechatImg = Utils.castView(view, R.id.iv_wechat, "field 'mWechatImg'", TintImageButton.class);
        wechatClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToWechat(Utils.castParam(v, "doClick", 0, "shareToWechat", 0, TintImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "field 'mQQImg' and method 'shareToQQ'");
        target.mQQImg = Utils.castView(view, R.id.iv_qq, "field 'mQQImg'", TintImageButton.class);
        qqClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToQQ(Utils.castParam(v, "doClick", 0, "shareToQQ", 0, TintImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat_zone, "field 'mWechatImgZone' and method 'shareToWechatZone'");
        target.mWechatImgZone = Utils.castView(view, R.id.iv_wechat_zone, "field 'mWechatImgZone'", TintImageButton.class);
        wechatZoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToWechatZone(Utils.castParam(v, "doClick", 0, "shareToWechatZone", 0, TintImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq_zone, "field 'mQQZoneImg' and method 'shareToQQZone'");
        target.mQQZoneImg = Utils.castView(view, R.id.iv_qq_zone, "field 'mQQZoneImg'", TintImageButton.class);
        qqZoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareToQQZone(Utils.castParam(v, "doClick", 0, "shareToQQZone", 0, TintImageButton.class));
            }
        });
        // inviteCodeTv is only a field with no handler, so it needs no click view.
        target.inviteCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_in_code, "field 'inviteCodeTv'", YYTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_copy, "field 'mRlCopy' and method 'copyInviteCode'");
        target.mRlCopy = Utils.castView(view, R.id.rl_copy, "field 'mRlCopy'", RelativeLayout.class);
        copyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyInviteCode(Utils.castParam(v, "doClick", 0, "copyInviteCode", 0, RelativeLayout.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteQrCodeActivity target = this.target;
        // Calling unbind twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mQrImg = null;
        target.mWeiboImg = null;
        target.mWechatImg = null;
        target.mQQImg = null;
        target.mWechatImgZone = null;
        target.mQQZoneImg = null;
        target.inviteCodeTv = null;
        target.mRlCopy = null;

        // Listeners are removed after the fields are cleared. Each anonymous listener holds the
        // activity, so a listener left attached would keep the activity reachable from its views.
        weiboClickView.setOnClickListener(null);
        weiboClickView = null;
        wechatClickView.setOnClickListener(null);
        wechatClickView = null;
        qqClickView.setOnClickListener(null);
        qqClickView = null;
        wechatZoneClickView.setOnClickListener(null);
        wechatZoneClickView = null;
        qqZoneClickView.setOnClickListener(null);
        qqZoneClickView = null;
        copyClickView.setOnClickListener(null);
        copyClickView = null;
    }
}
