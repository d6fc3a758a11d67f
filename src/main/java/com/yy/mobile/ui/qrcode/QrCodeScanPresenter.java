/*
 * Drives the scan flow between the QR preview and the activity. It receives detections and camera
 * errors as QRCodeView.Delegate, decodes picked pictures off the main thread with RxJava, and
 * accepts only invite-code URLs. An accepted code is submitted through TaskRepository: success
 * opens MasterSuccessActivity and reports STATE_SUCCESS, while failure or any other text reports
 * STATE_INVALID so the view resumes scanning. All results return to the view through
 * IQrCodeScanView.updateScanState.
 */
package com.yy.mobile.ui.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.yy.mobile.ui.task.master.MasterModel;
import com.yy.mobile.ui.task.master.MasterSuccessActivity;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.bean.FillInvitationCodeResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class QrCodeScanPresenter implements QRCodeView.Delegate {

  private static final String LOG_TAG = "QRCODESCAN";
  private static final String QR_LINK_PREFIX = "www.qrhost.example/c/qr-link/";

  private Context context;
  private IQrCodeScanView view;
  private MasterModel masterModel;


  public QrCodeScanPresenter(Context context, IQrCodeScanView view) {
    this.context = context;
    this.view = view;
    masterModel = new MasterModel();
  }

  @Override public void onQrCodeDetected(String result) {
    // STATE_START with no extras marks a live-camera hit, which the view answers with a vibration
    // and a progress dialog.
    view.updateScanState(IQrCodeScanView.STATE_START);
    Logger2.info(LOG_TAG, "detected qrcode : " + result);

    handleScanResult(result);
  }

  @Override public void onCameraOpenError() {
    view.updateScanState(IQrCodeScanView.STATE_ERROR, "打开相机出错");
  }

  /**
   * 从图片识别二维码
   */
  public void decodeFromPicture(final String picturePath) {
    // Passing the picture path as an extra distinguishes this start from a camera detection.
    view.updateScanState(IQrCodeScanView.STATE_START, picturePath);
    // Decoding runs on the io scheduler and results are observed on the main thread, so the view
    // is updated from the UI thread.
    Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
        String result = QRCodeDecoder.decode(picturePath);
        // A picture with no decodable code becomes an empty string, which handleDecodedText
        // reports as STATE_INVALID.
        if (result == null) {
          result = "";
        }
        emitter.onNext(result);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<String>() {
          @Override public void onSubscribe(@NonNull Disposable d) {

          }

          @Override public void onNext(@NonNull String s) {
            handleDecodedText(s);
          }

          @Override public void onError(@NonNull Throwable e) {
            // Decoder exceptions surface as STATE_ERROR, which the view treats as a camera failure
            // and answers by stopping scanning.
            view.updateScanState(IQrCodeScanView.STATE_ERROR, e.getMessage(), picturePath);
          }

          @Override public void onComplete() {

          }

          public void handleDecodedText(@NonNull String text) {
            Logger2.info(LOG_TAG, "detected qrcode : " + text);

            if (TextUtils.isEmpty(text)) {
              view.updateScanState(IQrCodeScanView.STATE_INVALID, "很抱歉，没有可识别二维码", picturePath);
            } else {
              handleScanResult(text);
            }
          }
        });
  }

  private void handleScanResult(String qrText) {

    if (!isInviteCodeUrl(qrText)) {
      view.updateScanState(IQrCodeScanView.STATE_INVALID, "很抱歉，无效二维码");
      ToastUtil.showPlainToast("很抱歉，无效二维码");
    } else {
      submitInviteCode(qrText.substring("http://page.qrhost.example/invitecode/?code=".length()));
    }
  }

  private static boolean isInviteCodeUrl(String url) {
    // A plain prefix test: any text starting with this URL is accepted, even with nothing after
    // it.
    return url.startsWith("http://page.qrhost.example/invitecode/?code=");
  }

  public void submitInviteCode(final String inviteCode) {
    TaskRepository.getInstance().submitInvitationCode(inviteCode, new DataCallBack() {
      @Override public void onSuccess(Object data) {

        // The callback's data is cast to FillInvitationCodeResult, the type this request delivers
        // on success.
        onInviteSuccess((FillInvitationCodeResult)data);

      }

      public void onInviteSuccess(FillInvitationCodeResult fillInvitationCodeResult) {
        Intent intent = new Intent(context, MasterSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("tuid", fillInvitationCodeResult.getTuid());
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The success activity is started before STATE_SUCCESS makes the scan activity finish
        // itself.
        view.updateScanState(IQrCodeScanView.STATE_SUCCESS, inviteCode);
      }

      @Override public void onFailure(Throwable e) {
        // STATE_INVALID lets the view dismiss its dialog and restart scanning, while RetCodeUtil
        // handles the error itself.
        view.updateScanState(IQrCodeScanView.STATE_INVALID, inviteCode);
        RetCodeUtil.getInstance().handleError(e);
      }
    });
  }



  public interface IQrCodeScanView {

    /**
     * 普通状态
     */
    int STATE_START = 0;

    /**
     * 无效二维码
     */
    int STATE_INVALID = 1;

    /**
     * 二维码识别成功
     */
    int STATE_SUCCESS = 2;

    /**
     * 根据识别出的二维码需要进行的动作
     */
    int STATE_ACTION = 3;

    /**
     * 二维码扫描出错
     */
    int STATE_ERROR = -1;

    /**
     * params carries optional extras, such as the picture path, a message or the invite code,
     * depending on the caller.
     */
    void updateScanState(int state, String... params);
  }
}
