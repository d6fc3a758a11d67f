/*
 * Serves the wallet screen. It loads the wallet remainder and the withdraw status through
 * TaskRepository callbacks and forwards the results to the attached CashView; it also builds and
 * shows the share dialog. The dialog, its view and the share image view are kept in fields and
 * created on the first showShareDialog call. Each later call refreshes the amount, shows the
 * window again and reloads the avatar, invite code and QR code. Repository failures go to
 * RetCodeUtil, and a withdraw status failure is also passed to the view so that a waiting tap is
 * released.
 */
package com.yy.mobile.ui.task.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.mvp.CompatOptional;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.task.master.InviteQrCodeCore;
import com.yy.mobile.ui.task.util.ShareUtil;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.FixedCircleImageView;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.bean.MasterApprenticeRelationship;
import com.garvato.core.bean.WalletRemainResult;
import com.garvato.core.bean.WithdrawStatusResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;
import com.garvato.core.user.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class CashPresenter extends MvpPresenter<CashView> {
    private ShareUtil shareUtil;
    /**
     * Created on the first share request and reused afterwards. Its listeners capture the activity
     * passed on that first call.
     */
    private AlertDialog shareDialog;
    /**
     * Holds the most recent QR bitmap, written on the io thread by the generator.
     */
    private Bitmap qrCodeBitmap;
    private View shareDialogView;
    /**
     * The share_img view inside the dialog, which each platform button passes to ShareUtil.
     */
    private View shareImageView;

    public void fetchWalletRemain() {
        TaskRepository.getInstance().fetchWalletRemain(new DataCallBack() {
            @Override public void onSuccess(Object o) {
                handleWalletRemain((WalletRemainResult) o);
            }

            public void handleWalletRemain(final WalletRemainResult remain) {
                // Results reach the view only through getOptionalView's map, the pattern every
                // callback in this presenter follows.
                getOptionalView().map(new CompatOptional.Function() {
                    @Override public void accept(Object o) {
                        updateWalletView((CashView) o);
                    }

                    public void updateWalletView(CashView cashView) {
                        // Amounts are passed through unchanged, in cents; the view does the
                        // division by 100.
                        cashView.showWalletInfo(remain.melonCoin, remain.cash, remain.accumulateCash);
                    }
                });
            }

            @Override public void onFailure(Throwable throwable) {
                // Failures go to RetCodeUtil only. The view is not told, so the previous figures
                // stay on screen.
                RetCodeUtil.getInstance().handleError(throwable);
            }
        });
    }


    public void showShareDialog(
            final Activity activity,
            final String cashCount,
            final String inviteTarget,
            final String qrContent,
            final int width,
            final int height
    ) {
        // The dialog and its listeners are built once and reused
        if (shareDialog == null) {
            shareDialog = new AlertDialog.Builder(activity).create();
            // Inflated with a null parent because the layout is installed with
            // window.setContentView after show.
            shareDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_cash_share, null);
            shareDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                }
            });
            shareImageView = shareDialogView.findViewById(R.id.share_img);

            if (shareUtil == null) {
                shareUtil = ShareUtil.getInstance();
            }

            // Every platform button shares the same share_img view; only the SharePlatform value
            // differs.
            shareDialogView.findViewById(R.id.sinaweibo_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.shareForGetCash(activity, shareImageView,SharePlatform.Sina_Weibo);
                }
            });
            shareDialogView.findViewById(R.id.wechat_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.shareForGetCash(activity, shareImageView,SharePlatform.Wechat);
                }
            });
            shareDialogView.findViewById(R.id.wechatmoments_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.shareForGetCash(activity, shareImageView,SharePlatform.WechatMoments);
                }
            });
            shareDialogView.findViewById(R.id.qq_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.shareForGetCash(activity, shareImageView, SharePlatform.QQ);
                }
            });
            shareDialogView.findViewById(R.id.qzone_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.shareForGetCash(activity, shareImageView, SharePlatform.QZone);
                }
            });

            // Requested only on the first build, before the dialog is ever shown, since window
            // features must be requested before content is set.
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ((TextView) shareDialogView.findViewById(R.id.cash_count)).setText(cashCount);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        // The content is set after show, which replaces the content the dialog installs when first
        // shown. The layout params are then widened to fill the screen.
        window.setContentView(shareDialogView);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // The avatar, invite code and QR code are requested again on every call, and each fills
        // the dialog when its answer arrives.
        ShenquPersonInfoHandler.newInstance().requestUserInfo(LoginUtil.getCurrentUserId(), new ShenquPersonInfoHandlerApi.UserInfoListener() {
            @Override
            public void onRetrieve(UserInfo userInfo) {
                FixedCircleImageView avatarIv = (FixedCircleImageView) shareDialogView.findViewById(R.id.avatar);
                ImageLoader.load4(avatarIv, userInfo.iconUrl_100_100, com.ixnofen.R.drawable.default_portrait);
            }
        });
        // inviteTarget selects which relationship to fetch. On success, its code is written into
        // the invite_code text.
        TaskRepository.getInstance().fetchMasterApprenticeRelationship(inviteTarget, new DataCallBack() {
            @Override public void onSuccess(Object o) {
                setInviteCode((MasterApprenticeRelationship) o);
            }

            public void setInviteCode(MasterApprenticeRelationship relationship) {
                ((TextView) shareDialogView.findViewById(R.id.invite_code)).setText(relationship.getCode());
            }

            @Override public void onFailure(Throwable throwable) {
                RetCodeUtil.getInstance().handleError(throwable);
            }
        });

        // The QR code is generated off the main thread and shown on it
        Maybe.create(new MaybeOnSubscribe<Bitmap>() {
            // Runs on an io thread. A null bitmap from the encoder becomes an error carrying a
            // fixed message instead of an empty result.
            @Override public void subscribe(MaybeEmitter<Bitmap> emitter) throws Exception {
                qrCodeBitmap = InviteQrCodeCore.encodeColoredQrCode(
                        qrContent,
                        width,
                        height);
                if (qrCodeBitmap != null) {
                    emitter.onSuccess(qrCodeBitmap);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable("生成二维码失败"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MaybeObserver<Bitmap>() {
            @Override public void onSubscribe(Disposable d) {

            }

            // Delivered on the main thread because of observeOn, so the ImageView can be touched
            // directly.
            @Override public void onSuccess(Bitmap bitmap) {
                showQrCode(bitmap);
            }

            public void showQrCode(Bitmap bitmap) {
                ((ImageView) shareDialogView.findViewById(R.id.qrcode)).setImageBitmap(bitmap);
            }

            // The error's message, such as the one set for a null bitmap, is shown as a plain
            // toast.
            @Override public void onError(Throwable throwable) {
                ToastUtil.showPlainToast(throwable.getMessage());
            }

            @Override public void onComplete() {

            }
        });
    }

    /**
     * Uses the same 'A1' key that CashActivity passes for the invite lookup. A successful result
     * goes to showWithdrawStatus.
     */
    public void fetchWithdrawStatus() {
        TaskRepository.getInstance().fetchWithdrawStatus("A1", new DataCallBack() {
            @Override public void onSuccess(Object o) {
                handleWithdrawStatus((WithdrawStatusResult) o);
            }

            public void handleWithdrawStatus(final WithdrawStatusResult status) {
                getOptionalView().map(new CompatOptional.Function() {
                    @Override public void accept(Object o) {
                        applyWithdrawStatus((CashView) o);
                    }

                    public void applyWithdrawStatus(CashView cashView) {
                        cashView.showWithdrawStatus(status);
                    }
                });
            }

            // Besides the shared error handling, the view gets the message so that CashActivity
            // can clear a pending withdraw tap.
            @Override public void onFailure(final Throwable throwable) {
                RetCodeUtil.getInstance().handleError(throwable);
                getOptionalView().map(new CompatOptional.Function() {
                    @Override public void accept(Object o) {
                        showWithdrawError((CashView) o);
                    }

                    public void showWithdrawError(CashView cashView) {
                        cashView.showWithdrawError(throwable.getMessage());
                    }
                });
            }

        });
    }
}
