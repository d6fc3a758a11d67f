/*
 * A dialog for giving one flower to a moment. Every constructor runs init, which inflates the
 * layout, wires the close and send buttons and immediately queries the user's remaining flower
 * count; the four-argument constructor then stores the moment id, owner uid, type and source and
 * reports a show event. The count response either fills the count text or disables sending at
 * zero. A send click posts a one-flower request, and mIsSending blocks repeat clicks until a
 * response or error arrives; on success observers are notified, a success event is reported and
 * the dialog closes.
 */
package com.yy.peiwan.moment.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.json.JsonParser;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.moment.IMomentUIClient;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.moment.bean.FlowerAmountReq;
import com.yy.peiwan.moment.bean.FlowerAmountRsp;
import com.yy.peiwan.moment.bean.SendFlowerReq;
import com.yy.peiwan.moment.service.IMomentService;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FlowerDialog extends Dialog {
    public static final String TAG = "FlowerDialog";
    public FlowerDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        init(context);
    }
    public FlowerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }
    public FlowerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }
    public FlowerDialog(long momId, long uid, int type,Context context, int from) {
        // Chaining to this(context) runs init and the amount query before the fields below are
        // assigned; neither uses them, and sendFlower reads mMomId only on a later click.
        this(context);
        this.mMomId = momId;
        this.mMomUid = uid;
        this.mType = type;
        this.mFrom = from;
        reportDialogShow(momId,uid,from);
    }
    public void init(Context context) {
        mContext = context;
        // Touching outside the content does not close the dialog.
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_send_flower_dialog, null);
        setContentView(view);
        mNumTv = view.findViewById(R.id.flower_num_tv);
        mSendTv = view.findViewById(R.id.send_tv);
        initListener(view);
        queryFlowerAmount();
    }
    public void initListener(View view) {
       view.findViewById(com.yy.core.R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dismiss();
                   }
               });
        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a send is outstanding, a wait toast is shown instead of a second request;
                // the flag clears in both the result handler and onError.
                if (mIsSending) {
                    CommonToast.showText("正在赠送中，请稍等" );
                }else {
                    sendFlower( mMomId);
                }

            }
        });
    }
    public void queryFlowerAmount() {
        FlowerAmountReq req = new FlowerAmountReq();
        req.pf = 2;
        req.version = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        // Responses are observed on the main thread, so the handlers can update the text views
        // directly.
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .queryFlowerAmount(JsonParser.toJson( req))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                       handleAmount((FlowerAmountRsp)o);
                    }
                    public void handleAmount(@io.reactivex.annotations.Nullable FlowerAmountRsp entity) {
                        MLog.info(TAG, "queryFlowerAmount entity ="+entity);
                        if (entity!=null) {
                            if (entity.isSuccess()) {
                                // A zero balance removes the send listener and dims the button to
                                // half opacity, so taps do nothing for the rest of this dialog's
                                // life; any other value is shown as the remaining count.
                                if (entity.leftAmount==0) {
                                    mNumTv.setText("今天小花花送完了呢");
                                    mSendTv.setOnClickListener(null);
                                    mSendTv.setAlpha(0.5f);
                                }else {
                                    mNumTv.setText("剩余数量:  "+entity.leftAmount);
                                }

                            } else {
                                CommonToast.showText("鲜花查询失败" );
                            }
                        }else {
                            CommonToast.showText("鲜花查询失败" );
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are only logged after the base observer handles them; the count
                        // text is not updated.
                        MLog.info(TAG, "queryFlowerAmount e = "+e.getMessage());
                    }
                });
    }
    /**
     * True from the start of sendFlower until its response or error is handled; read by the send
     * click listener.
     */
    public boolean mIsSending = false;
    public void sendFlower(long momId) {
        mIsSending = true;
        SendFlowerReq req = new SendFlowerReq();
        req.pf = 2;
        req.version = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        req.msgId = momId;
        // Each send gives exactly one flower, to the moment whose id is passed in.
        req.amount =  1;
        SmartFlyper.getInstance().createProxy(IMomentService.class)
                .sendFlower(JsonParser.toJson(req))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object o) {
                        handleSendResult((BaseEntity)o);
                    }
                    public void handleSendResult(@io.reactivex.annotations.Nullable BaseEntity baseEntity) {
                        // Cleared before the isShowing check, so the flag resets even when the
                        // dialog has already closed and the result is dropped.
                        mIsSending = false;
                        MLog.info(TAG, "sendFlower baseEntity ="+baseEntity);
                        if (!FlowerDialog.this.isShowing()) {
                            return;
                        }
                            if (baseEntity!=null) {
                            // Result 0 is success, 2 shows a not-enough-flowers toast, and any
                            // other code shows the server message, or a generic failure text when
                            // that message is empty.
                            if(baseEntity.result==0) {
                                // 鲜花赠送成功
                                CommonToast.showText("对方收到小花花了呢！");
                                // Observers of IMomentUIClient get the moment id, a change of 1
                                // and the stored type, matching the single flower sent.
                                NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).notifyFlowerChange(momId,1,mType);
                                reportSendSuccess(mMomId,mMomUid,mFrom);
                                // Dismissing only on success leaves the dialog open after a failed
                                // send so the user can try again.
                                FlowerDialog.this.dismiss();
                            }else if (baseEntity.result==2) {
                                CommonToast.showText("鲜花数量不足" );
                            }else  {
                                if (!TextUtils.isEmpty(baseEntity.msg)) {
                                    CommonToast.showText(baseEntity.msg );
                                }else {
                                    CommonToast.showText("赠送失败" );
                                }
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MLog.error(TAG, "sendFlower e="+e.getMessage());
                        // Clearing the flag here lets the user retry after a network or other
                        // error.
                        mIsSending = false;
                    }
                });
    }
    /**
     * Set only by the four-argument constructor; with the other constructors they stay 0.
     */
    long mMomId;
    long mMomUid;
    int mType;
    int mFrom;
    TextView mNumTv;
    TextView mSendTv;
    Context mContext;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes two SmartFlyper mappings once the dialog leaves the window.
        SmartFlyper.getInstance().removeMapping(101, 1117);
        SmartFlyper.getInstance().removeMapping(101, 1119);
        MLog.info(TAG, "onDetachedFromWindow");
    }

    /**
     * Sends the moment id, owner uid and source as strings under key1 to key3 in an anonymous
     * statistics event; reportSendSuccess builds the same properties for a different event id.
     */
    private void reportDialogShow(long momId, long momUid, int from) {
        Property property = new Property();
        property.putString("key1", momId+"");
        property.putString("key2", momUid+"");
        property.putString("key3", from+"");
        HiidoStatisticCore.getInstance().reportAnonymousPropertyValue("2201", "0008", property);
    }

    private void reportSendSuccess(long momId, long momUid, int from) {
        Property property = new Property();
        property.putString("key1", momId+"");
        property.putString("key2", momUid+"");
        property.putString("key3", from+"");
        HiidoStatisticCore.getInstance().reportAnonymousPropertyValue("2201", "0009", property);
    }
}
