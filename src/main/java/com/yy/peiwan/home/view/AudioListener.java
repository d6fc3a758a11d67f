/*
 * Callback for moving audio playback from one view to another, or for stopping it.
 */
package com.yy.peiwan.home.view;

import android.view.View;

public interface AudioListener {

    public void onAudioSwitch(View oldView, View v);

    public void onAudioStop();

}
