/*
 * Voice core that hands recording off to the media core, writing to a file in the voice directory,
 * and times the clip itself; its playback methods do nothing. startRecord stores the current
 * recording with its start time, and stopRecord stops the media core's recording, reports clips
 * that are too short to voice clients and clears that state.
 */
package com.garvato.core.sharpgirl;

import android.os.SystemClock;

import com.yy.mobile.richtext.media.MediaFileManager;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.bratevik.VoiceRecord;
import com.garvato.core.sharpgirl.entity.SharpgirlVoiceInfo;

import java.io.File;

public class SharpgirlVoiceCoreImpl extends AbstractBaseCore implements ISharpgirlVoiceCore {

	private static final String TAG = "SharpgirlVoiceCoreImpl";

	/**
	 * Set by startRecord and cleared by stopRecord, with its start time kept in voiceNumber1.
	 */
	SharpgirlVoiceInfo currentRecording  = null;

	@Override
	public SharpgirlVoiceInfo startRecord() {

		File dir = MediaFileManager.getInstance().getVoiceDir();

		if(dir == null){
			return null;
		}

		// 记录当前的时间，用来校对
		String voiceId = "" + System.currentTimeMillis();
		// An id of 12345 gives <dir>/12345.aud.
		String amrFilePath = dir.getAbsolutePath() + File.separator + voiceId + ".aud";

		SharpgirlVoiceInfo voiceInfo = new SharpgirlVoiceInfo();
		voiceInfo.voiceText1 = amrFilePath;
		voiceInfo.voiceText3 = voiceId;
		voiceInfo.voiceText2 = dir.getAbsolutePath();

		currentRecording = voiceInfo;
		currentRecording.voiceNumber1 = SystemClock.elapsedRealtime();

	// Only onError acts: it logs the clip and sends onRecordError with the file path; the volume,
	// start and stop callbacks are ignored.
	CoreManager.getCore(IMediaCore.class).startRecordToFile(amrFilePath, new VoiceRecord.RecordCallback() {
			public void onError() {
				Logger2.error(TAG, "startRecordToFile onError, voice msg = " + voiceInfo, new Object[0]);
				notifyClients(ISharpgirlVoiceClient.class, "onRecordError", voiceInfo.voiceText1);
			}

			public void onVolumeChanged(int streamId, int voiceSize) {

			}

			public void onRecordStarted(int voiceId, int streamId) {

			}

			public void onRecordStopped(int voiceId, int streamId) {

			}
		});

		if(! Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(TAG, "start record file = " + amrFilePath, new Object[0]);
		}

		return voiceInfo;
	}

	@Override
	public boolean stopRecord() {
		// 校验录音时长，是否少于1秒
		boolean ret = false;

		if(currentRecording == null){
			Logger2.error(TAG, "stopRecord last recording info is NULL ",
					new Object[0]);
			return ret;
		}

		// The end time is read before the media core is stopped, so the time taken by that stop
		// call is not counted in the length.
		long endTime = SystemClock.elapsedRealtime();
		CoreManager.getCore(IMediaCore.class).stopRecordToFile();

		if (endTime - currentRecording.voiceNumber1 < 1000) {
			Logger2.info(TAG, "stopRecord record too short",
					new Object[0]);
			notifyClients(ISharpgirlVoiceClient.class, "onRecordTooShort", currentRecording.voiceText1);
		} else {
			if (!Logger2.isLogLevelAboveDebug()) {
				Logger2.debug(TAG, "stop record time enough or should send", new Object[0]);
			}
			// The length is truncated to whole seconds with no upper limit here: 61500 ms gives
			// 61.
			int sec = (int) (endTime - currentRecording.voiceNumber1) / 1000;
			currentRecording.voiceNumber2 = sec;
		}

		currentRecording = null;
		// Returns true whenever a recording was current, including one reported as too short.
		ret = true;

		return ret;
	}

	/**
	 * This core does nothing on play, and no finish notification is sent.
	 */
	@Override
	public void playVoice(String voicePath) {
	}

	@Override
	public void stopVoice() {
	}

	@Override
	public void onVoicePlayFinished() {
	}
}
