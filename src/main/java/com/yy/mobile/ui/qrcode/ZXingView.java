/*
 * Decodes camera preview frames with ZXing for the QRCodeView base class. One MultiFormatReader,
 * configured with the shared QRCodeDecoder hints, is built in the constructor and reused for every
 * frame. decodeFrame crops the luminance data to the scan box when a rect is available, binarizes
 * it and returns the decoded text or null.
 */
package com.yy.mobile.ui.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingView extends QRCodeView {

  private MultiFormatReader reader;

  public ZXingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initReader();
  }

  private void initReader() {
    reader = new MultiFormatReader();
    reader.setHints(QRCodeDecoder.HINTS);
  }

  @Override
  public String decodeFrame(byte[] data, int width, int height, boolean isFromAblum) {
    String result = null;
    try {
      // Restricting decoding to the scan box ignores codes outside the visible frame. Without a
      // rect, the whole frame is read.
      Rect scanBoundsRect = scanBoxView.getScanBoxRectInPreview(height);
      PlanarYUVLuminanceSource source;

      if (scanBoundsRect != null) {
        source = new PlanarYUVLuminanceSource(data, width, height,
            scanBoundsRect.left,
            scanBoundsRect.top,
            scanBoundsRect.width(),
            scanBoundsRect.height(),
            false);
      } else {
        source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
      }

      Result res = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
      if (res != null) {
        result = res.getText();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Resetting clears the reader's state so that one frame's attempt does not carry into the
      // next.
      reader.reset();
    }

    return result;
  }
}
