/*
 * Handles image-code verification. onReceive takes server responses and keeps the current
 * challenge in verityCodeInfo. It then tells IVerificationClient listeners to show or close the
 * dialog. verifyImageCode, cancelVerify and reqChangeImageCode build requests from the stored
 * challenge's ids, so they do nothing until a challenge has arrived. A dismiss response or a
 * cancel clears that state.
 */
package com.garvato.core.verification;

import android.graphics.Bitmap;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.BitmapDecoder;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

public class VerificationCoreImp extends AbstractBaseCore implements IVerificationCore {

	private VerityCodeInfo verityCodeInfo;
	
	/**
	 * Registers as a core client so the annotated onReceive gets events, and registers the
	 * verification message classes with ProtosMapper.
	 */
	public VerificationCoreImp() {
        CoreManager.addClient(this);
		VerificationProtocol.register();
    }
	
	@CoreEvent(value = IEntClient.class )
	public void onReceive(IEntProtocol entProtocol) {
		if (entProtocol == null)
			return;

		// Both types are checked before the cast below, because other entertainment messages
		// arrive through the same handler.
		if (entProtocol.getMaxType().equals(VerificationProtocol.MsgMaxType.verificationType)
				&& entProtocol.getMinType().equals(VerificationProtocol.NeedImageCodeRsp.msgMinType)) {
			VerificationProtocol.NeedImageCodeRsp img = (VerificationProtocol.NeedImageCodeRsp) entProtocol;

			// Only resultCode 0 acts on subCode; 120, 121 and 123 are just logged and any other
			// code is ignored.
			switch (img.resultCode.intValue()) {
				case 0: {
					switch (img.subCode.intValue()) {
					// subCode 0 drops the challenge, so later verify, cancel or change calls send
					// nothing.
					case 0:
						Logger2.info(this, "[verification].[result:dismissDialog]");
						if (verityCodeInfo != null) {
							verityCodeInfo = null;
						}

						notifyClients(IVerificationClient.class, "dismissDialog");
						break;
					// The dialog opens only when no challenge is held; a repeated subCode 1 during
					// an active challenge is ignored and keeps the first image.
					case 1:// 需要显示对话框
						Logger2.info(this, "[verification].[result:need code].id=" + img.verifyId);
						if (verityCodeInfo == null) {
							verityCodeInfo = new VerityCodeInfo();
							verityCodeInfo.update(img);
							Logger2.info(this, "[verification].[result:alertdialog].id=" + img.verifyId);
							notifyClients(IVerificationClient.class, "showVerityDialog", 0, verityCodeInfo.codeImage);
						}
						break;

					// subCode 2 replaces the stored challenge and reopens the dialog as client
					// type 2; subCode 3 does the same with type 4, so subCodes 1, 2 and 3 map to
					// types 0, 2 and 4.
					case 2: {
						Logger2.info(this, "[verification].[result:code error].id=" + img.verifyId);
						if (verityCodeInfo == null) {
							verityCodeInfo = new VerityCodeInfo();
						}
						verityCodeInfo.update(img);
						notifyClients(IVerificationClient.class, "showVerityDialog", 2, verityCodeInfo.codeImage);
					}
						break;
					case 3: {
						Logger2.info(this, "[verification].[result:req new code].id=" + img.verifyId);
						if (verityCodeInfo == null) {
							verityCodeInfo = new VerityCodeInfo();
						}
						verityCodeInfo.update(img);
						notifyClients(IVerificationClient.class, "showVerityDialog", 4, verityCodeInfo.codeImage);
					}
						break;
					default:
						break;
					}

					break;
				}
			case 123:
				Logger2.info(this, "[verification].error=123");
				break;
			case 121:
				Logger2.info(this, "[verification].error=121");
				break;
			case 120:
				Logger2.info(this, "[verification].error=120");
				break;
			}

		}
	}

	/**
	 * Current challenge: the server's verifyId and taskId, which every request must echo, plus the
	 * decoded image passed to clients.
	 */
	private class VerityCodeInfo {
		public String verifyId;
		public int taskId;
		public Bitmap codeImage = null;

		public void update(VerificationProtocol.NeedImageCodeRsp img) {
			verifyId = img.verifyId;
			// Stored as an int and wrapped again in a Uint32 when a request is built.
			taskId = img.taskId.intValue();
			codeImage = decodeImage(img.imageData);
		}
	}

	/**
	 * Returns null when decoding throws anything, including errors such as OutOfMemoryError. In
	 * that case it logs the message, asks for garbage collection, and the null image is passed to
	 * clients.
	 */
	private Bitmap decodeImage(byte[] imageData) {
		Logger2.info(this, "[verification].imageSize=" + (imageData == null ? 0 : imageData.length));
		Bitmap bitmap = null;

		try {
			bitmap = BitmapDecoder.decode(imageData, ImageOptions.createDefault());
		} catch (Throwable e) {
			Logger2.error(this, "[verification].error=" + e.getMessage());
			System.gc();
		}
		return bitmap;
	}

	@Override
	public void verifyImageCode(String code) {
		if (verityCodeInfo != null) {
			VerificationProtocol.VerifyImageCodeReq req = new VerificationProtocol.VerifyImageCodeReq();
			req.verifyId = verityCodeInfo.verifyId;
			req.taskId = new Uint32(verityCodeInfo.taskId);
			req.code = code;
			// Action 0 means submit, and it is the only action that carries a code.
			req.action = new Uint32(0);
			Logger2.info(this, "[verification].[executeVerify] id=" + req.verifyId + ",taskId=" + req.taskId + ",code=" + code + ",uid=" + LoginUtil.getCurrentUserId());
			sendEntRequest(req);
		}
	}

	@Override
	public void cancelVerify() {
		if (verityCodeInfo != null) {
			VerificationProtocol.VerifyImageCodeReq req = new VerificationProtocol.VerifyImageCodeReq();
			req.verifyId = verityCodeInfo.verifyId;
			req.taskId = new Uint32(verityCodeInfo.taskId);
			// Action 1 means cancel; the challenge is cleared after sending, so repeated cancels
			// send only one request.
			req.action = new Uint32(1);
			Logger2.info(this, "[verification].[cancelVerify] id=" + req.verifyId + ",taskId=" + req.taskId + ",uid=" + LoginUtil.getCurrentUserId());
			sendEntRequest(req);
			if (verityCodeInfo != null) {
				verityCodeInfo = null;
			}
		}
	}

	@Override
	public void reqChangeImageCode() {
		if (verityCodeInfo != null) {
			VerificationProtocol.VerifyImageCodeReq req = new VerificationProtocol.VerifyImageCodeReq();
			req.verifyId = verityCodeInfo.verifyId;
			req.taskId = new Uint32(verityCodeInfo.taskId);
			// Action 2 asks for a new image; the challenge is kept, so its ids stay valid for the
			// next submit.
			req.action = new Uint32(2);
			Logger2.info(this, "[verification].[reqChangeImageCode] id=" + req.verifyId + ",taskId=" + req.taskId + ",uid=" + LoginUtil.getCurrentUserId());
			sendEntRequest(req);
		}
	}
}
