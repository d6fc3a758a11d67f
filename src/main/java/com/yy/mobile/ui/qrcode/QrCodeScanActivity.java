/*
 * Hosts the camera QR scanner screen and acts as the view half of QrCodeScanPresenter: the preview
 * hands detections to the presenter, which reports progress back through updateScanState. Scanning
 * follows the activity lifecycle, starting in onResume after checkCameraReady and stopping in
 * onPause. A three-minute timeout halts scanning and reveals a recovery view that restarts it on
 * double click. A picture chosen through another activity is decoded by the presenter instead, and
 * the fromPicture flag keeps the following onResume from restarting live spotting over that
 * decode.
 */
package com.yy.mobile.ui.qrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.SimpleRightTextTitleBar;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.Map;
import com.yy.mobile.ui.qrcode.QrCodeScanPresenter.IQrCodeScanView;

public class QrCodeScanActivity extends BaseActivity implements QrCodeScanPresenter.IQrCodeScanView {

  private static final int REQUEST_PICK_PIC = 1;

  /**
   * 3 * 60 * 1000 = 180000 ms. onScanTimeout runs unless a stopScanning call removes the posted
   * runnable first.
   */
  private static final int SCAN_TIMEOUT_MS = 3 * 60 * 1000;

  private static final String[] PERMISSIONS = new String[] {
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  public static final String PIC_PATH_EXTRA = "params_qrcode_pic_path";

  QRCodeView qrCodeView;
  View scanRectRecover;
  CheckBox lightSwitcher;

  QrCodeScanPresenter presenter;
  DialogLinkManager dialogLinkManager;

  Handler handler = new Handler();
  Runnable timeoutRunnable = new Runnable() {
    @Override public void run() {
      onScanTimeout();
    }
  };

  /**
   * Set while a picture result is being decoded. startScan(false) skips spotting while it is true,
   * and onPause or any restart clears it.
   */
  boolean fromPicture = false;
  boolean cameraAvailable = true;
  /**
   * Guards reportStatistics so the event is sent once per activity instance, on the first
   * onResume.
   */
  boolean statisticsReported = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_qr_scan);
    initTitleBar();
    initScanView();
    dialogLinkManager = new DialogLinkManager(this);
  }

  @Override protected void onResume() {
    super.onResume();
    if (checkCameraReady()) {
      startScan(false);
    }
    // Runs after checkCameraReady, so the reported availability reflects the first camera check.
    reportStatistics();
  }

  @Override protected void onPause() {
    stopScanning();
    lightSwitcher.setChecked(false);
    // Cleared so that returning without a new picture result resumes live scanning.
    fromPicture = false;
    super.onPause();
  }

  @Override protected void onDestroy() {
    if (qrCodeView != null) {
      qrCodeView.onDestroy();
    }
    super.onDestroy();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Android delivers this before onResume. Setting fromPicture here therefore makes the coming
    // onResume call to startScan(false) leave spotting off while the picture decodes.
    if (requestCode == REQUEST_PICK_PIC && resultCode == RESULT_OK && data != null) {
      String picturePath = data.getStringExtra(PIC_PATH_EXTRA);
      if (!TextUtils.isEmpty(picturePath)) {
        presenter.decodeFromPicture(picturePath);
        fromPicture = true;
      }
    }
  }

  @Override public void updateScanState(int state,
      String... extra) {
    switch (state) {
      case IQrCodeScanView.STATE_START:
        // The presenter passes no extras for a live detection and passes the picture path for a
        // picture decode, so only camera hits vibrate. Both cases show a progress dialog until a
        // later state dismisses it.
        if (extra == null || extra.length == 0) {
          vibrate2();
        }
        dialogLinkManager.showProgressDialogCancelable(null, false);
        break;
      case IQrCodeScanView.STATE_INVALID:
        dialogLinkManager.dismissDialog();
        // Restarting with isRestart true clears fromPicture, so an invalid picture also returns
        // the user to live scanning.
        startScan(true);
        break;
      case IQrCodeScanView.STATE_ERROR:
        cameraAvailable = false;
        handleCameraError();
        break;
      case IQrCodeScanView.STATE_SUCCESS:
        dialogLinkManager.dismissDialog();
        finish();
        break;
      case IQrCodeScanView.STATE_ACTION:
        dialogLinkManager.dismissDialog();
        CoreFactory.getCore(IHiidoStatisticCore.class)
            .reportEvent(LoginUtil.getCurrentUserId(), "53801", "0007");
        // This branch reads extra[0], so callers must pass at least one value with STATE_ACTION.
        String cmd = extra[0];
        break;
    }
  }

  private void initTitleBar() {
    SimpleRightTextTitleBar titleBar = (SimpleRightTextTitleBar) findViewById(R.id.title_bar);
    titleBar.setTitlte("扫一扫");
    titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  private void initScanView() {
    presenter = new QrCodeScanPresenter(this, this);
    qrCodeView = (QRCodeView) findViewById(R.id.zxingview);
    qrCodeView.setDelegate(presenter);

    // The camera is started only here; startScan itself calls only startSpot.
    qrCodeView.startCamera();

    scanRectRecover = findViewById(R.id.scan_rect_recover);
    // A double click on the recovery view, which a timeout makes visible, re-checks the camera and
    // restarts scanning.
    new DoubleClickDetector(scanRectRecover, new DoubleClickDetector.OnDoubleClickListener() {
      @Override public void onDoubleClick(View v) {
        if (checkCameraReady()) {
          startScan(true);
        }
      }
    });

    lightSwitcher = (CheckBox) findViewById(R.id.light_switcher);
    lightSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CoreFactory.getCore(IHiidoStatisticCore.class)
            .reportEvent(LoginUtil.getCurrentUserId(), "53801", "0006");

        if (isChecked) {
          qrCodeView.openFlashlight();
        } else {
          qrCodeView.closeFlashlight();
        }
      }
    });
  }

  /**
   * 检查相机状态
   */
  private boolean checkCameraReady() {
    // Undoes the stopped look left by stopScanning or onScanTimeout, then reads the camera error
    // code. Any nonzero code stops scanning again through handleCameraError, so false is returned
    // and the caller does not start spotting.
    scanRectRecover.setVisibility(View.GONE);
    if (qrCodeView != null) {
      qrCodeView.getScanBoxView().setBackgroundColor(Color.TRANSPARENT);
      qrCodeView.getScanBoxView().setIsShowTip(true);

      lightSwitcher.setClickable(true);
      lightSwitcher.setEnabled(true);

      cameraAvailable = qrCodeView.getCameraErrorCode() == 0;
      if (!cameraAvailable) {
        handleCameraError();
      }
    } else {
      cameraAvailable = false;
    }

    return cameraAvailable;
  }

  /**
   * 开始扫描
   * @param isRestart 是否重新扫描；否则可能为暂停后回来，或从图片回来
   */
  private void startScan(boolean isRestart) {
    // A restart always spots, while a plain resume spots only when no picture result is pending.
    // Each start posts the timeout runnable again.
    if (isRestart || !fromPicture) {
      fromPicture = false;
      qrCodeView.startSpot();
      handler.postDelayed(timeoutRunnable, SCAN_TIMEOUT_MS);
    }
  }

  /**
   * 扫描三分钟无结果时恢复状态
   */
  private void onScanTimeout() {
    stopScanning();
    // Showing the recovery view lets a double click restart scanning.
    scanRectRecover.setVisibility(View.VISIBLE);
    lightSwitcher.setChecked(false);
  }

  private void handleCameraError() {
    stopScanning();
  }

  /**
   * 停止扫描
   */
  private void stopScanning() {
    if (qrCodeView != null) {
      qrCodeView.stopSpot();
      qrCodeView.stopCamera();
      qrCodeView.getScanBoxView().setIsShowTip(false);
      qrCodeView.getScanBoxView().setBackgroundColor(Color.BLACK);
      qrCodeView.closeFlashlight();
    }

    lightSwitcher.setClickable(false);
    lightSwitcher.setEnabled(false);
    // Removing the pending timeout keeps onScanTimeout from firing after a pause, camera error or
    // earlier stop.
    handler.removeCallbacks(timeoutRunnable);
  }

  private void vibrate2() {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    vibrator.vibrate(200);
  }

  private void reportStatistics() {
    if (!statisticsReported) {
      Map<String, String> params = new HashMap<>();
      // Both keys carry cameraAvailable as it stood at the first onResume: "1" when available and
      // "0" otherwise.
      params.put("key1", cameraAvailable ? "1" : "0");
      params.put("key2", cameraAvailable ? "1" : "0");
      CoreFactory.getCore(IHiidoStatisticCore.class)
          .reportEvent(LoginUtil.getCurrentUserId(), "53801", "0003", params);

      statisticsReported = true;
    }
  }
}
