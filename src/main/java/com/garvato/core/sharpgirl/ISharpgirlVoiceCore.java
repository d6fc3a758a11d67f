/*
 * Contract for recording a voice clip and playing one back; startRecord hands back the info of the
 * clip being recorded, and stopRecord ends that clip.
 */
package com.garvato.core.sharpgirl;

import com.garvato.core.IBaseCore;
import com.garvato.core.sharpgirl.entity.SharpgirlVoiceInfo;

public interface ISharpgirlVoiceCore extends IBaseCore {
	public SharpgirlVoiceInfo startRecord();
	public boolean stopRecord();

	public void playVoice(String voiceId);
	public void stopVoice();
	public void onVoicePlayFinished();
}
