/*
 * Implements the search screen's presenter. The keyword and current tab live in the shared search
 * core, and the Activity and search type are read from the view on each call. Each goTo method
 * logs the request and hands it to navigation helpers or plugin cores. The channel and mobile-live
 * entries first record the keyword and search type in the slip-channel core, so the target screen
 * receives that context.
 */
package com.yy.mobile.ui.search.presenter;

import android.app.Activity;

import com.yy.mobile.ui.search.view.ISearchView;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.slipchannel.ISlipChannelCore;

import java.util.HashMap;

public class SearchPresenterCompl implements ISearchPresenter {
	/**
	 * Source of the Activity and search type, read at call time by the navigation methods.
	 */
	ISearchView view;
	
	public SearchPresenterCompl(ISearchView view) {
		this.view = view;
	}
	
	@Override
	public void goToTab(int tabType) {
		Logger2.info(this, "[kaede][searchv3]goToTab tabId=" + tabType);
		// Only the search core's current tab changes here; no navigation happens.
		CoreManager.getCore(ISearchCore.class).setCurrentTab(tabType);
	}
	
	@Override
	public void goToAnchorInfo(long uid) {
		Logger2.info(this, "[kaede][searchv3]goToAnchorInfo uid=" + uid);
		// Opens the person page through the checked navigation helper, whereas goToAnchorProfile
		// opens the profile page.
		NavigationUtils.toPersonPageChecked(getActivity(), uid);
	}
	
	@Override
	public void goToAnchorProfile(long uid) {
		Logger2.info(this, "[kaede][searchv3]goToAnchorInfo uid=" + uid);
		NavigationUtils.toMeProfile(getActivity(), uid);
	}
	
	@Override
	public String getKeyword() {
		// The keyword is kept in the search core, so every presenter that reads it sees the same
		// value.
		return CoreManager.getCore(ISearchCore.class).getSearchKey();
	}
	
	@Override
	public void setKeyword(String keyword) {
		CoreManager.getCore(ISearchCore.class).setSearchKey(keyword);
	}
	
	@Override
	public void goToChannel(long sid, long ssid){
		Logger2.info(this, "[kaede][searchv3]goToChannel sid=" + sid + " ssid=" + ssid);
		// Before navigating, stores the current keyword and the search type, converted to a
		// String, in the slip-channel core; goToMobileLive does the same.
		ICoreManagerBase.getCore(ISlipChannelCore.class)
		.setSlipParam(2,
				new SlipParam(getKeyword(), String.valueOf(getSearchType())));
		HashMap<String, String> map = new HashMap<>();
		// The src entry travels with the navigation as an extra parameter; goToMobileLive's
		// joinChannel sends the same value.
		map.put("src","2");
		NavigationUtils.toLivePluginWithIds(getActivity(), sid, ssid, "SEARCH", map);
	}
	
	@Override
	public void goToShenqu(String id, String videoUrl, String imageUrl) {
		Logger2.info(this, "[kaede][searchv3]goToShenqu");
		// Returns after the first log when id or videoUrl is null; imageUrl may be null and is
		// passed on as is.
		if (id == null || videoUrl == null) return;
		Logger2.info(this, "[kaede][searchv3]goToShenqu id=" + id + " myUrl" + videoUrl);
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("extra_key_play_snapshort_url", imageUrl);
		extra.put("extra_key_play_from", 5);
		// id is parsed to a long by StringUtils3; the snapshot URL and the from-marker ride along
		// in the extra map.
		NavigationUtils.toShortVideoDisplay(view.getActivity(), StringUtils3.parseLong(id), videoUrl, 0.0F, extra);
	}
	
	@Override
	public void goToTieba(String url) {
		Logger2.info(this, "[kaede][searchv3]goToTieba");
		// An empty or missing url only leaves the first log line; nothing is opened.
		if(!StringUtils2.isEmptyString(url)) {
			Logger2.info(this, "[kaede][searchv3]goToTieba tiebaUrl = " + url);
			NavigationUtils.openRestUrl(view.getActivity(), url);
		}
	}
	
	@Override
	public void goToDuanpai(long uid, String videoUrl, boolean isOpenShenqu, String imageUrl) {
		Logger2.info(this, "[kaede][searchv3]goToDuanpai");
		// Builds the same extra map as goToShenqu, but passes uid directly as the id and makes no
		// null check on videoUrl.
		HashMap<String, Object> extra = new HashMap<String, Object>();
		extra.put("extra_key_play_snapshort_url", imageUrl);
		extra.put("extra_key_play_from", 5);
		NavigationUtils.toShortVideoDisplay(view.getActivity(), uid, videoUrl, 0.0F, extra);
	}
	
	@Override
	public void goToMobileLive(long uid, long sid, long ssid, boolean isOpenShenqu, String imageUrl) {
		Logger2.info(this, "[kaede][searchv3]goToMobileLive uid= " + uid + " " + "screenShootUrl = " + imageUrl + " sid = " + sid + " ssid = " + ssid);
		// Slip parameters are set before the branch, so they are recorded whichever way the entry
		// goes.
		ICoreManagerBase.getCore(ISlipChannelCore.class)
		.setSlipParam(2,
				new SlipParam(getKeyword(), String.valueOf(getSearchType())));
		// With isOpenShenqu false and sid at or below zero, e.g. sid 0, it opens the live plugin
		// by anchor uid and snapshot; otherwise, e.g. any sid above zero, it joins channel
		// sid/ssid.
		if (!isOpenShenqu && sid <= 0) {
            NavigationUtils.toLivePluginAction(view.getActivity(), uid, imageUrl, MobileLiveConstant.ENTRY_FROM_SEARCH);
		}
		else {
			// When the live plugin core is absent, the call ends after the log and slip
			// parameters, with no navigation.
			if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("src", "2");
				ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(getActivity(), sid, ssid, uid, "Search",
						LinkChannelConstants.getTemplataIdFromLChannelType(LinkChannelConstants.LinkChannelType.MOBILE_LIVE), map);
			}
		}
	}
	
	@Override
	public void goToMobileLiveReplay(String replayId, long uid, String videoUrl, String imageUrl, String title) {
		Logger2.info(this, "[kaede][searchv3]goToMobileLiveReplayWithTitle uid= " + uid + " replayId = " + replayId + " playUrl = " + videoUrl + " imgUrl = " + imageUrl);
		// Search type -9 selects REPLAY_TYPE_CHANNEL, -21 selects REPLAY_TYPE_VOICE, and any other
		// value selects REPLAY_TYPE_DEFAULT; each getSearchType call asks the view again.
		Logger2.debug(this, "Type is " + getSearchType());
        // the replay type depends on the search type
        int playType = getSearchType() == -9 ? MobileLiveConstant.REPLAY_TYPE_CHANNEL :
                (getSearchType() == -21 ? MobileLiveConstant.REPLAY_TYPE_VOICE : MobileLiveConstant.REPLAY_TYPE_DEFAULT);
		NavigationUtils.toReplayWithTitle(this.view.getActivity(), replayId, uid, videoUrl, imageUrl, title, playType);
	}
	
	@Override
	public void goToGameVoiceChannel(long sid, long ssid, String id, String channelId, String gameName) {
		Logger2.info(this, "[kaede][searchv3]toGameVoiceChannel" + " sid= " + sid + " " + "ssid = " + ssid +
				" channelId = " + id + " subChannelId = " + channelId + " channelName = " + gameName);
		// The five values are passed unchanged to the voice-live navigation helper.
		NavigationUtils.toVoiceLivePlugin(view.getActivity(), sid, ssid, id, channelId, gameName);			
	}
	
	@Override
	public Activity getActivity() {
		// Delegates to the view, so the Activity reflects the view's current state at each call.
		return view.getActivity();
	}
	
	@Override
	public int getSearchType() {
		// The search type is never cached here and always comes from the view's onGetSearchType.
		return view.onGetSearchType();
	}
}
