/*
 * Builds the home screen's tab list, either from a JSON tab config saved on disk or from a fixed
 * set of tab ids, and keeps the parsed config in a shared singleton. updateTabsConfig fetches the
 * config over HTTP and writes the raw response to the same TabConfig/tabs.json file that getTabs
 * reads and parses with Gson, so a fetched config takes effect only on a later getTabs call.
 * getTabs stores the parsed config in a field that getDiscoverTabs and containsTab then read;
 * before a saved file is parsed, they see no config. loadTabIcon downloads a tab's icon URLs and
 * combines the first two into a selected/unselected drawable.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.RetryPolicy;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.utils.DimenUtils;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.CommonParamUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabDataGenerator {

	private static final String TAG = "TabDataGenerator";

	private static TabDataGenerator instance;

	private Gson gson = new Gson();

	/**
	 * Two-tab list that getInstance replaces with a five-tab list when the singleton is first
	 * created; getTabs falls back to whichever array is current at that time.
	 */
	private static ITabId[] defaultTabIds = {HomeTabId.SMALLVIDEO, HomeTabId.ME};

	/**
	 * Last config parsed by getTabs. It stays null until a saved file is read, and each getTabs
	 * call that finds the file overwrites it, with null if parsing fails.
	 */
	private TabNetConfig tabNetConfig;

	/**
	 * Creating the instance and swapping defaultTabIds both happen once under the class lock, so
	 * every caller gets the same instance.
	 */
	public static TabDataGenerator getInstance() {
		synchronized (TabDataGenerator.class) {
			if (instance == null) {
				instance = new TabDataGenerator();
				defaultTabIds = new ITabId[]{HomeTabId.SMALLVIDEO , HomeTabId.TASK ,HomeTabId.MOBILELIVE,HomeTabId.MESSAGE, HomeTabId.ME};
			}
		}

		return instance;
	}

	/**
	 * Reads tabs.json from the app's TabConfig directory and falls back to defaultTabIds when the
	 * file is missing or its tab list is unusable. Example: four saved tabs A, B, C, D give A, B,
	 * live, C, D.
	 */
	public List<HomeTabInfo> getTabs(Context context) {
		File tabConfigDir = AppConfig.getInstance().getDir("TabConfig");
		File tabConfigFile = new File(tabConfigDir.getAbsolutePath() + "/tabs.json");
		List<HomeTabInfo> tabs = null;
		if (tabConfigFile.exists()) {
			if(!MLog.isLogLevelAboveDebug()){
				MLog.debug(TAG, "file.getAbsolutePath() = " + tabConfigFile.getAbsolutePath());
			}
			String configStr = BitmapFileUtils.readFile(tabConfigFile.getAbsolutePath());
			// parseConfig returns null on malformed JSON, which leaves tabs null and leads to the
			// default list below.
			tabNetConfig = parseConfig(context, configStr);
			if (tabNetConfig != null) {
				tabs = tabNetConfig.getTabs();
			}
			// The saved config is only used when it has exactly four tabs; the live tab goes in the middle
			if (tabs != null && !tabs.isEmpty() && tabs.size() == 4)
				tabs.add(2, createTab(context, HomeTabId.MOBILELIVE));
			else
				tabs = createTabs(context, defaultTabIds);
		} else {
			tabs = createTabs(context, defaultTabIds);
		}
		return tabs;
	}

	/**
	 * Builds one HomeTabInfo per id, taking its title and icon from resources. Ids whose
	 * getFragment() is null are skipped, so the result can be shorter than ids. An id with
	 * drawable id 0 gets no icon.
	 */
	public static List<HomeTabInfo> createTabs(Context mContext, final ITabId ids[]) {
		ArrayList<HomeTabInfo> arrayList = new ArrayList<>();
		HomeTabInfo homeTabInfo;
		for(int id = 0; id < ids.length; ++id) {
			homeTabInfo = new HomeTabInfo();
			homeTabInfo.setTitle(mContext.getString(ids[id].getFragmentNameId()));
			homeTabInfo.setTabId(ids[id]);
			if (ids[id].getDrawableId() != 0) {
				homeTabInfo.setIcon(mContext.getResources().getDrawable(ids[id].getDrawableId()));
			}
			if (ids[id].getFragment() != null) {
				arrayList.add(homeTabInfo);
			}
		}
		return arrayList;
	}

	/**
	 * Builds a single tab the way createTabs does, but returns it even when the id has no
	 * fragment.
	 */
	public static HomeTabInfo createTab(Context mContext, final ITabId id) {
		HomeTabInfo homeTabInfo = new HomeTabInfo();
		homeTabInfo.setTitle(mContext.getString(id.getFragmentNameId()));
		homeTabInfo.setTabId(id);
		if (id.getDrawableId() != 0) {
			homeTabInfo.setIcon(mContext.getResources().getDrawable(id.getDrawableId()));
		}
		if (id.getFragment() != null) {

		}
		return homeTabInfo;
	}

	/**
	 * Acts only when the tab has at least two network icon URLs. Every URL is loaded, and once
	 * each loaded bitmap is matched to its URL, the listener builds a selector from the first two.
	 * If a URL fails to load, the icon stays unchanged.
	 */
	public void loadTabIcon(final Context context, final HomeTabInfo info, final TextView tv) {
		String []netBitmapUrls = info.getNetBitmapUrls();
		if (netBitmapUrls != null && netBitmapUrls.length > 1) {
			final SelectorResponseListenrer listenrer = new SelectorResponseListenrer(
					netBitmapUrls) {

				@Override
				protected void onSelectorReady(Drawable d) {
					// The selector gets explicit 32dp bounds because setCompoundDrawables, unlike
					// its WithIntrinsicBounds variant, draws with the bounds already set on the
					// drawable.
					d.setBounds(new Rect(0, 0, DimenUtils.dpToPx(context, 32.0f), DimenUtils.dpToPx(context, 32.0f)));
					info.setIcon(d);
					tv.setCompoundDrawables(null, d, null, null);
				}
			};
			for (int i = 0; i < netBitmapUrls.length; i++) {
				final String url = netBitmapUrls[i];
				// Each callback captures its own url, so the listener can place the bitmap in the
				// slot for that URL.
				ImageLoader.loadBitmap(AppConfig.getInstance().getContext(), url, new ImageLoader.BitmapCallback() {

					@Override
					public void onSuccess(Bitmap result) {
						if (result != null) {
							BitmapDrawable bd = new BitmapDrawable(AppConfig.getInstance().getContext().getResources(), result);
							ImageLoader.cacheDrawable(url, bd);
							listenrer.onBitmapLoaded(bd, url);
						}
					}

					@Override
					public void onError(Exception e) {
					}
				});
			}
		}
	}

	/**
	 * Fetches the tab config without waiting for the result. The response string is stored
	 * unparsed, so a malformed body shows up only when getTabs parses it. Failures are logged and
	 * leave the old file in place.
	 */
	public void updateTabsConfig() {
		RequestParams params = CommonParamUtil.buildCommonParams();
		params.setRetryPolicy(new RetryPolicy());
		final String uriPath = UriProvider.TAB_CONFIG_URL;
		HttpManager.getInstance().request(uriPath, params, new ResponseListener<String>() {

			@Override
			public void onResponse(String response) {
				saveConfig(response);
			}
			public void saveConfig(String response) {
				File tabConfigDir = AppConfig.getInstance().getDir("TabConfig");
				File tabConfigFile = new File(tabConfigDir.getAbsolutePath() + "/tabs.json");
				BitmapFileUtils.writeFile(response, tabConfigFile.getAbsolutePath());
			}

		}, new ErrorListener() {

			@Override
			public void onErrorResponse(RequestError error) {
				MLog.error(TAG, "[updateTabsConfig].[Failure].[Error]" + error);
			}
		});
	}

	/**
	 * Collects one drawable per URL and calls onSelectorReady once the number of matched loads
	 * reaches the number of URLs.
	 */
	abstract class SelectorResponseListenrer {

		String names[];

		Drawable drawables[];

		int selectedCount = 0;

		public SelectorResponseListenrer(String names[]) {
			this.names = names;
			this.drawables = new Drawable[names.length];
		}

		abstract protected void onSelectorReady(Drawable d);

		/**
		 * Index 1 becomes the selected state and index 0 the default. The empty state set goes
		 * last because StateListDrawable picks the first matching state, and an empty set matches
		 * everything.
		 */
		private void buildStateSelector() {
			StateListDrawable sd = new StateListDrawable();
			sd.addState(new int[]{android.R.attr.state_selected}, drawables[1]);
			sd.addState(new int[]{}, drawables[0]);
			onSelectorReady(sd);
		}

		/**
		 * A loaded drawable fills every slot whose URL equals url and adds one to the count for
		 * each slot. Example: with two distinct URLs, the second successful load brings the count
		 * to 2 and builds the selector.
		 */
		public void onBitmapLoaded(Drawable bd, String url) {
			if (bd != null) {
				for (int i = 0; i < names.length; i++) {
					if (names[i].equals(url)) {
						this.drawables[i] = bd;
						selectedCount++;
					}
				}
			}
			if (selectedCount == names.length) {
				buildStateSelector();
			}
		}
	}

	/**
	 * Any exception from Gson, such as one on malformed JSON, is logged along with the raw
	 * response and turned into a null result.
	 */
	public TabNetConfig parseConfig(Context context, String response) {
		TabNetConfig tabtNetConfig;
		try {
			tabtNetConfig = gson.fromJson(response, TabNetConfig.class);
		} catch (Exception e) {
			MLog.error(TAG, "home tab gson error! response = " + response);
			tabtNetConfig = null;
		}
		return tabtNetConfig;
	}

	/**
	 * With no default ids, returns null when no config is loaded or the config has no discover
	 * tabs.
	 */
	public List<HomeTabInfo> getDiscoverTabs(ITabId selectedTabId) {
		return getDiscoverTabs(selectedTabId, null, null);
	}

	/**
	 * Discover tabs come from the config parsed by getTabs. When they are null or empty and
	 * defaults are given, they are built from this method's defaultTabIds parameter rather than
	 * the static field.
	 */
	public List<HomeTabInfo> getDiscoverTabs(ITabId selectedTabId, Context context, ITabId[] defaultTabIds) {
		List<HomeTabInfo> tabs = null;
		if (tabNetConfig != null) {
			tabs = tabNetConfig.getDiscoverTabs();
		}
		if ((tabs == null || tabs.isEmpty()) && defaultTabIds != null)
			tabs  = createTabs(context, defaultTabIds);
		return tabs;
	}

	/**
	 * Compares tab ids by reference against the config's discover tabs and returns false when no
	 * config is loaded.
	 */
	public boolean containsTab(ITabId curTabId, ITabId tabId) {
		boolean result = false;
		List<HomeTabInfo> tabs = null;
		if (tabNetConfig != null) {
			tabs = tabNetConfig.getDiscoverTabs();
		}
		if (tabs != null) {
			for (HomeTabInfo info : tabs) {
				if (info.getTabId() == tabId) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the index of the last tab marked selected, or 0 when none is. Example: selected
	 * flags false, true, true give 2.
	 */
	public int getSelectedIndex(List<HomeTabInfo> tabs) {
        int selectedIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            HomeTabInfo tab = tabs.get(i);
            if (tab.selected) {
				selectedIndex = i;
			}
		}
		return selectedIndex;
    }
}
