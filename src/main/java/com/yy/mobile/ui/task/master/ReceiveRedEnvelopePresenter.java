/*
 * Claims the apprentice red envelope and displays the reward. receiveEnvelope checks connectivity,
 * then asks TaskRepository for the envelope. On success it shows a full-screen dialog with the
 * amount of 瓜币 earned. On failure RetCodeUtil handles the error, and a toast appears only if it
 * did not. Each presenter keeps one dialog and its inflated view and reuses them on later claims;
 * on dismissal the caller's callback runs and an OnGetMasterRedEnvelopeEvent carrying the latest
 * amount is posted.
 */
package com.yy.mobile.ui.task.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.rxevents.OnGetMasterRedEnvelopeEvent;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.bean.ApprenticeGetRedEnvelopeResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;

public class ReceiveRedEnvelopePresenter {

    /**
     * Created lazily on the first successful claim and reused afterwards, together with
     * dialogView.
     */
    private Dialog dialog;
    private View dialogView;
    /**
     * Amount from the latest result. The dismiss listener reads it, so it holds the value set just
     * before show().
     */
    private int gbAmount = 0;

    public ReceiveRedEnvelopePresenter() {

    }

    public void receiveEnvelope(final Context context, final ReceiveRedEnvelopeCallback callback) {
        // With no network, no request is made and the callback is never invoked.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showPlainToast("网络不给力");
        } else {
            TaskRepository.getInstance().fetchApprenticeRedEnvelope(new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    showRedEnvelope((ApprenticeGetRedEnvelopeResult)data);
                }

                @Override
                public void onFailure(Throwable e) {
                    // handleError returning false means nothing specific handled the error, so a
                    // generic toast is shown.
                    if (!RetCodeUtil.getInstance().handleError(e)) {
                        ToastUtil.showPlainToast("网络异常");
                    }
                }

                public void showRedEnvelope(ApprenticeGetRedEnvelopeResult bean) {
                    // The first claim builds the dialog and inflates the layout. The OK button
                    // only dismisses, which in turn fires the dismiss listener set below.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(context).create();
                        dialogView = (LayoutInflater.from(context)).inflate(R.layout.dialog_packet_float_layer, null);
                        dialogView.findViewById(R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        // requestWindowFeature has to come before show(), which is why it runs at
                        // creation.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    }

                    // Set again on every claim, so the listener uses the callback passed to this
                    // call rather than the one from the first claim.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            callback.onEnvelopeDismissed();
                            OnGetMasterRedEnvelopeEvent onGetMasterRedEnvelopeEvent = new OnGetMasterRedEnvelopeEvent(gbAmount);
                            EventBus.getDefault().post(onGetMasterRedEnvelopeEvent);
                        }
                    });

                    // Example: getAddGb() of 50 shows "恭喜你获得50瓜币" and "+50", and the event posted
                    // on dismiss carries 50.
                    gbAmount = bean.getAddGb();
                    TextView tv = (TextView) dialogView.findViewById(R.id.packet_tips);
                    tv.setText("恭喜你获得" + gbAmount + "瓜币");
                    TextView gb = (TextView) dialogView.findViewById(R.id.gb_number);
                    gb.setText("+" + gbAmount);
                    // The window is adjusted and its content replaced after show(), so the custom
                    // layout replaces the content the AlertDialog installs when first shown.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    //设置显示在中间
                    window.setGravity(Gravity.CENTER);
                    window.setContentView(dialogView);


                    // set the layout of dialog
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // With the decor padding removed above, these make the dialog fill the screen
                    // in both directions.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                }
            });
        }
    }
}
