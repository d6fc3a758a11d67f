/*
 * Callbacks that core code uses to show the verification-code dialog with a mode and an image, or
 * to close it.
 */
package com.garvato.core.verification;

import android.graphics.Bitmap;

import com.garvato.core.ICoreClient;

/**
 * 核心事件接口。本接口用于core层与界面交互事件。
 */
public interface IVerificationClient extends ICoreClient {

	void showVerityDialog(int type, Bitmap codeImage);

	void dismissDialog();
	
}
