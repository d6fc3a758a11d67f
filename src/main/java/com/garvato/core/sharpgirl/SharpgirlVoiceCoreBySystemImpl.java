/*
 * Records voice clips to files in the voice directory with Android's MediaRecorder and plays them
 * back with MediaPlayer. It reports recording errors, clips that are too short and the end of
 * playback to voice clients. startRecord builds the clip info and stores it as the current
 * recording together with its start time; stopRecord must follow to stop and release the recorder,
 * measure the length of the clip and clear that state. Only one recorder and one player are kept,
 * in fields.
 */
package com.garvato.core.sharpgirl;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.yy.mobile.richtext.media.MediaFileManager;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.sharpgirl.entity.SharpgirlVoiceInfo;

import java.io.File;

public class SharpgirlVoiceCoreBySystemImpl extends AbstractBaseCore implements ISharpgirlVoiceCore {

	private static final String TAG = "SharpgirlVoiceCoreBySystemImpl";

	/**
	 * Created by startRecord, then released and set to null by stopRecord.
	 */
	private MediaRecorder recorder;
	private MediaPlayer player;

	/**
	 * The clip being recorded; startRecord sets it, stopRecord reads its start time and clears it.
	 */
	SharpgirlVoiceInfo currentRecording  = null;

	@Override
	public SharpgirlVoiceInfo startRecord() {


		File dir = MediaFileManager.getInstance().getVoiceDir();

		// With no voice directory, no clip info is returned and the recording state is left
		// unchanged.
		if(dir == null){
			return null;
		}

		// 记录当前的时间，用来校对
		String voiceId = "" + System.currentTimeMillis();
		// The file is named after the wall-clock id, so an id of 12345 gives <dir>/12345.aac.
		String amrFilePath = dir.getAbsolutePath() + File.separator + voiceId + ".aac";

		SharpgirlVoiceInfo voiceInfo = new SharpgirlVoiceInfo();
		voiceInfo.voiceText1 = amrFilePath;
		voiceInfo.voiceText3 = voiceId;
		voiceInfo.voiceText2 = dir.getAbsolutePath();

		currentRecording = voiceInfo;
		// The start time comes from elapsedRealtime, which changes to the wall clock do not
		// affect; stopRecord subtracts it to get the clip length.
		currentRecording.voiceNumber1 = SystemClock.elapsedRealtime();

		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// Devices below API 18 use the ADTS AAC container; newer ones use MPEG-4, with AAC
			// audio sampled at 8000 Hz in both cases.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
			else
				recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setAudioSamplingRate(8000);
			File audioFile = new File(amrFilePath);
			// An existing file at this path is removed first, so the recording starts from an
			// empty file.
			if (audioFile.exists()) {
				audioFile.delete();
			}
			recorder.setOutputFile(amrFilePath);
			// On a recorder error, the recorder is reset and clients receive onRecordError with
			// the clip's file path.
			recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
				@Override
				public void onError(MediaRecorder mr, int what, int extra) {
					if (mr != null) {
						mr.reset();
					}

					notifyClients(ISharpgirlVoiceClient.class, "onRecordError", voiceInfo.voiceText1);
				}
			});
			recorder.prepare();
			recorder.start();
		} catch (Throwable e) {
			Logger2.logException(TAG, e);
		}

		if(! Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(TAG, "start record file = " + amrFilePath, new Object[0]);
		}

		return voiceInfo;
	}

	@Override
	public boolean stopRecord() {
		// 校验录音时长，是否少于1秒
		boolean ret = false;

		// A stop without a matching start returns false and notifies no one.
		if(currentRecording == null){
			Logger2.error(TAG, "stopRecord last recording info is NULL ",
					new Object[0]);
			return ret;
		}
		try {
			if (recorder != null) {
				// The finally block releases the recorder and sets the field to null even when
				// stop throws; that exception then reaches the outer catch, which reports
				// onRecordError, returns false and leaves currentRecording set.
				try {
					recorder.stop();
				} finally {
					recorder.release();
					recorder = null;
				}
			}

			long endTime = SystemClock.elapsedRealtime();
			// A clip under one second gets onRecordTooShort and voiceNumber2 is left unset, but
			// the method still returns true.
			if (endTime - currentRecording.voiceNumber1 < 1000) {
				Logger2.info(TAG, "stopRecord record too short",
						new Object[0]);
				notifyClients(ISharpgirlVoiceClient.class, "onRecordTooShort", currentRecording.voiceText1);
			} else {
				if (!Logger2.isLogLevelAboveDebug()) {
					Logger2.debug(TAG, "stop record time enough or should send", new Object[0]);
				}
				// The length is truncated to whole seconds and capped at 60: 2500 ms gives 2, and
				// 75000 ms gives 75, which becomes 60.
				int sec = (int) (endTime - currentRecording.voiceNumber1) / 1000;
                sec = sec <= 60?sec:60;
				currentRecording.voiceNumber2 = sec;
			}
			currentRecording = null;
			ret = true;
		} catch (Exception e) {
			notifyClients(ISharpgirlVoiceClient.class, "onRecordError", currentRecording.voiceText1);
		}
		return ret;
	}

	@Override
	public void playVoice(String voicePath) {
		//创建MediaPlayer对象
		try {
			// Each call creates a fresh player and stores it in the field, so stopVoice acts on
			// the most recent one.
			player = new MediaPlayer();
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// On an error the player is reset and the finish hook runs; returning true
					// marks the error as handled, so the completion listener is not also called.
					if (mp != null) {
						mp.reset();
					}
					onVoicePlayFinished();
					return true;
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion the player is released and clients are told that playback has
					// finished.
					mp.release();
					onVoicePlayFinished();
				}
			});
			player.setDataSource(voicePath);
			player.prepare();
			player.start();
		} catch (Throwable e) {
			Logger2.logException(TAG, e);
		}
	}

	@Override
	public void stopVoice() {
		try {
			if (player != null) { //停止播放
				// Stops and releases the current player and clears the field; any exception from
				// these calls is ignored.
				player.stop();
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onVoicePlayFinished() {
		// Reached from both the completion path and the error path of playVoice.
		notifyClients(ISharpgirlVoiceClient.class, "onVoicePlayFinish");
	}
}
