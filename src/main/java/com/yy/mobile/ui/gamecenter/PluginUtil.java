/*
 * Launches the game center plugin through ServerFacade from an Activity, handing it the host API
 * and a plugin directory under the app's internal files dir; one variant adds url and title
 * extras, the other passes none.
 */
package com.yy.mobile.ui.gamecenter;

import android.app.Activity;
import android.content.Context;

import com.duowan.gamecenter.pluginlib.transport.ServerFacade;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.plugin.main.PluginEntryPoint;

import java.io.File;
import java.util.HashMap;

public class PluginUtil {
	public static final String pluginDirPath = new File(GarvaToApp
			.getContext().getFilesDir().getPath(), "gamecenter_new1.1")
			.getAbsolutePath() + File.separator;

	public static void launchPlugin(Context context) {
		// Callers must pass an Activity, because any other Context fails this cast.
		ServerFacade.getInstance().startPlugin((Activity) context,
				PluginEntryPoint.INSTANCE.getHostApi(), pluginDirPath, null);
	}

	public static void launchPluginWithExtras(Context context, String title,
			String url) {
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("url", url);
		extras.put("title", title);
		ServerFacade.getInstance().startPlugin((Activity) context,
				PluginEntryPoint.INSTANCE.getHostApi(), pluginDirPath, extras);
	}
}
