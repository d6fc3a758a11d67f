/*
 * Hosts a web page and a title bar as two child panes, and turns messages from the page's script
 * bridge into title-bar changes, sharing and back handling. Messages of type
 * ApiChannel.SharpGirlsInfo arrive through onSharpInfos and pass through handleSharpInfo.
 * dispatchInfoType then routes each one to a handler for its type, and each handler checks the
 * payload's runtime type before using it. The title and web fragments are created in onCreateView,
 * so the handlers and both click listeners assume the view already exists. The customBackBtn flag
 * set by those messages decides whether back goes to the page or returns the host activity to its
 * tab screen.
 */
package com.yy.mobile.ui.sharpgirls;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.js.bridge.ApiChannel;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.json.JsonHelper;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreEvent;
import com.garvato.core.live.gson.RightBtnInfo;
import com.garvato.core.sharpgirl.ISharpTabsClient;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives back presses from SharpGirlsMainActivity through OnBackPressedListener while it is the
 * fragment in that activity's container.
 */
public class SharpGirlsFirstFragment extends BaseFragment  implements SharpGirlsMainActivity.OnBackPressedListener{

	private static final String TAG = "SharpGirlsFirstFragment";
	
	private View contentView;
	private WebViewFragment webFragment;
	private SharpGirlTitleFragment titleFragment;
	/**
	 * Set true when the page claims the left back button and false when it asks to restore it. It
	 * starts false, so back returns to the tab screen until the page says otherwise.
	 */
	private boolean customBackBtn;

	public SharpGirlsFirstFragment() {
		super();
	}

	/**
	 * The bundle must carry a "first_url" string, which onCreateView reads to build the web pane.
	 */
	public static SharpGirlsFirstFragment newInstance(Bundle args) {
		SharpGirlsFirstFragment f = new SharpGirlsFirstFragment();
		f.setArguments(args);
		return f;
	}

	/**
	 * Only the back button's visibility changes here. titleFragment is null until onCreateView has
	 * run.
	 */
	public void hideTitleBar() {
		titleFragment.setBackVisibility(View.GONE);
	}

	public void showTitleBar() {
		titleFragment.setBackVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@CoreEvent(value = IConnectivityClient.class)
	public void onConnectivityChange(IConnectivityCore.ConnectivityState newState, IConnectivityCore.ConnectivityState oldState) {
	}

	
	
	@Override
	public boolean handleBackPressed() {
		return handleBack();
	}

	/**
	 * Returns true when the press is consumed. It is forwarded to the page when the page owns the
	 * back button, or used to switch back to the tab screen. It returns false only when the flag
	 * is off and the host is not a SharpGirlsMainActivity, so callers can fall back to default
	 * back handling.
	 */
	private boolean handleBack() {
		boolean handled = false;
		if (!Logger2.isLogLevelAboveVerbose()) {
			Logger2.verbose(this, "mBack : onClick");
		}
		if (customBackBtn) {
			webFragment.getApiChannel().onLeftBackClicked();
			handled = true;
		} else  {
			if (getActivity() instanceof SharpGirlsMainActivity) {
				SharpGirlsMainActivity act = (SharpGirlsMainActivity) getActivity();
				// Spec tabs are cleared before switching. The saved tab list then holds no spec
				// tab, so a recreated activity opens the tab screen and not this fragment.
				act.clearSpecTabs();
				act.showMainTabFragment();
				handled = true;
			}
		}
		return handled;
	}
	
	/**
	 * Attached to the title bar's back button. When handleBack declines the press, it falls back
	 * to the activity's own back behaviour.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(!handleBack()){
				getActivity().onBackPressed();
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sharp_first, container, false);
		// getArguments() must be non-null and hold "first_url"; newInstance is how callers supply
		// it.
		webFragment = WebViewFragment.newInstance(getArguments().getString("first_url"));
		titleFragment = SharpGirlTitleFragment.newInstance();
		titleFragment.setBackListener(backClickListener);
		// commitAllowingStateLoss does not throw if state was already saved, but the pane change
		// may then be lost on restore.
		getFragmentManager().beginTransaction().replace(R.id.first_web_page, webFragment).commitAllowingStateLoss();
		getFragmentManager().beginTransaction().replace(R.id.first_title_bar, titleFragment).commitAllowingStateLoss();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Bus event handler. Objects other than SharpGirlsInfo are ignored without a log.
	 */
	@CoreEvent(value = ISharpTabsClient.class)
	public void onSharpInfos(Object data) {
		if (data instanceof ApiChannel.SharpGirlsInfo) {
			handleSharpInfo((ApiChannel.SharpGirlsInfo) data);
		}
		
	}

	/**
	 * Public entry that also accepts direct calls. A null info is logged and dropped before
	 * dispatch.
	 */
	public void handleSharpInfo(ApiChannel.SharpGirlsInfo data) {
		if (data == null) {
			Logger2.warn(this, "tmorgan, data is NULL");
			return;
		}
		
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "tmorgan, info = " + data);
		}
		
		dispatchInfoType(data);
	}

	/**
	 * SET_LEFT_BTN and RESHOW_BACK_BUTTON only flip customBackBtn. Unmatched types are logged and
	 * have no other effect.
	 */
	private void dispatchInfoType(ApiChannel.SharpGirlsInfo info) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "tmorgan, info = " + info);
		}
		if (info.type == ApiChannel.SharpGirlsInfo.Type.SET_RIGHT_BTN) {
			setRightBtn(info);
		} else if (info.type == ApiChannel.SharpGirlsInfo.Type.SET_TITLE) {
			setTitleInfo(info);
		} else if (info.type == ApiChannel.SharpGirlsInfo.Type.SHARE) {
			share(info);
		} else if (info.type == ApiChannel.SharpGirlsInfo.Type.NAV_TITLE_INFO) {
			setNavTitle(info);
		} else if (info.type == ApiChannel.SharpGirlsInfo.Type.UPDATE_MSG_STATUS) {
			updateMsgStatus(info);
		} else if (info.type == ApiChannel.SharpGirlsInfo.Type.SET_LEFT_BTN) {
			setCustomBackBtn(true);
		} else if (info.type == ApiChannel.SharpGirlsInfo.Type.RESHOW_BACK_BUTTON) {
			setCustomBackBtn(false);
		} else {
			Logger2.warn(this, "tmorgan, no type match, info = " + info);
		}
	}

	private void setCustomBackBtn(boolean customBackBtn) {
		if (!Logger2.isLogLevelAboveVerbose()) {
			Logger2.verbose("ROBIN", "SharpGirlsActivity : setCustomBackBtn : customBackBtn = " + customBackBtn);
		}
		this.customBackBtn = customBackBtn;
	}

	/**
	 * Expects a JSONObject with "itemId" and "badge". Missing keys become optInt's 0 and
	 * optString's empty string, and those values are still passed to setBadge.
	 */
	private void updateMsgStatus(ApiChannel.SharpGirlsInfo info) {
		if (info.data == null) {
			Logger2.error(this, "tmorgan, updateMsgStatus info is NULL");
		} else if (info.data instanceof JSONObject) {
			int itemId = ((JSONObject)info.data).optInt("itemId");
			String badge = ((JSONObject)info.data).optString("badge");
			titleFragment.setBadge(itemId, badge);
		} else {
			Logger2.warn(this, "tmorgan, updateMsgStatus info is not JSONObject");
		}
		
	}

	/**
	 * The payload must be a JSONObject. A positive "titleImage" shows the fixed logo drawable in
	 * place of text; otherwise "title" is shown. For example, titleImage 0 with an empty title
	 * shows the yy_web_title string. The right buttons are rebuilt from "rightItems" in both
	 * cases, and a missing array just clears them.
	 */
	private void setNavTitle(ApiChannel.SharpGirlsInfo info) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "tmorgan, SharpGirlsInfo info  = " + info);
		}
		if (info.data == null) {
			Logger2.error(this, "tmorgan, setNavTitle info is NULL");
		} else if (info.data instanceof JSONObject) {
			int titleImage = ((JSONObject)info.data).optInt("titleImage");
			JSONArray rightItems = ((JSONObject)info.data).optJSONArray("rightItems");
			String title = ((JSONObject)info.data).optString("title");
			if (titleImage > 0) {
				titleFragment.setTitleIcon(R.drawable.title_1931_logo);
			} else {
				if (StringUtils2.isEmpty(title)) {
					title = getString(R.string.yy_web_title);
				}
				titleFragment.setTitle(title);
			}
			addRightBtns(rightItems);
		} else {
			Logger2.warn(this, "tmorgan, setNavTitle info is not JSONObject");
		}
	}

	
	/**
	 * Builds a ShareRequest from the JSONObject payload and opens the share panel. Nothing happens
	 * if no ShareApi is registered.
	 */
	private void share(ApiChannel.SharpGirlsInfo info) {
		if (info.data == null) {
			Logger2.error(this, "tmorgan, share info is NULL");
		} else {
			final ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
			if (shareApi == null) {
				Logger2.error("share", "shareapi is null");
				return;
			}
			if (info.data instanceof JSONObject) {
				String content = ((JSONObject)info.data).optString("content");
				final String title = ((JSONObject)info.data).optString("title");
				String imageUrl = ((JSONObject)info.data).optString("imageUrl");
				String shareUrl = ((JSONObject)info.data).optString("shareUrl");
				final String musicUrl = ((JSONObject)info.data).optString("musicUrl");
				final String videoUrl = ((JSONObject)info.data).optString("videoUrl");


				ShareRequest shareRequest = new ShareRequest();
				shareRequest.title = title;
				shareRequest.titleUrl = shareUrl;
				shareRequest.text = "// #我在看1931# " + title + " " + shareUrl + " 来自@YY直播";
				shareRequest.imageUrl = imageUrl;
				shareRequest.url = shareUrl;
				shareRequest.showText = false;
				shareRequest.context = getActivity();
				shareRequest.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
				// With no image URL, a bundled bitmap is decoded and sent as imageData.
				if (StringUtils2.isEmpty(shareRequest.imageUrl)) {
					Logger2.info(this, "no imageurl, use default.");
					shareRequest.imageData = BitmapFactory.decodeResource(getResources(), com.ixnofen.R.drawable.yy_bear_logo);
				}
				// Called with the chosen platform. Only the two WeChat platform names get changes,
				// and a null name is treated as empty so equals cannot throw.
				BaseShareContentCustomizeCallback observerShare = new BaseShareContentCustomizeCallback() {

					@Override
					public boolean onShare(BasePlatform platform, BasePlatform.ShareParams shareParams) {
						String platformName=null;
						if(platform.getName()==null){
							platformName="";
						}else{
							platformName=platform.getName();
						}
						Logger2.info(this, "platformName="+platformName);

						if(platformName.equals(shareApi.getSinaWeiboName())){
							// Sina Weibo keeps the default share params.
						}else if(platformName.equals(shareApi.getWechatMomentsName())||platformName.equals(shareApi.getWechatName()))	{
							if(!TextUtils.isEmpty(musicUrl)){
								shareParams.setMusicUrl(musicUrl);
								// share as music
								shareParams.setShareType(5);
							}
							// When both URLs are present, the video share type is set second and
							// replaces the music type, while the music URL stays set.
							if(!TextUtils.isEmpty(videoUrl)){
								// share as video
								shareParams.setShareType(6);
							}
						}
						return false;
					}
				};

				shareApi.showShare(getActivity(), shareRequest, observerShare);
			} else {
				Logger2.warn(this, "tmorgan, share info is not JSONObject");
			}

		}
	}

	/**
	 * Only a String payload is accepted, and it replaces the title text unchanged.
	 */
	private void setTitleInfo(ApiChannel.SharpGirlsInfo info) {
		if (info.data == null) {
			Logger2.error(this, "tmorgan, setTitleInfo info is NULL");
		} else if (info.data instanceof String) {
			titleFragment.setTitle((String)info.data);
		} else {
			Logger2.warn(this, "tmorgan, setTitleInfo info is not String");
		}
	}

	/**
	 * A non-empty JSONArray replaces all right buttons. An empty array is ignored, so this message
	 * cannot clear them.
	 */
	private void setRightBtn(ApiChannel.SharpGirlsInfo info) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "tmorgan, setRightBtn info = " + info);
		}
		if (info.data == null) {
			Logger2.error(this, "tmorgan, setRightBtn info is NULL");
		} else if (info.data instanceof JSONArray) {
			JSONArray array = (JSONArray)info.data;
			if (array != null && array.length() > 0) {
				titleFragment.clearRightButtons();
				addRightBtns(array);
			}
		} else {
			Logger2.warn(this, "tmorgan, setRightBtn info is not JSONArray");
		}
	}

	/**
	 * Always clears the existing right buttons first. It then parses the array into RightBtnInfo
	 * objects and adds one button per entry, all sharing rightBtnClickListener. Any parse error is
	 * caught and logged, leaving the bar with no right buttons.
	 */
	private void addRightBtns(JSONArray array) {
		if (!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, "tmorgan, addRightBtn array = " + array);
		}
		titleFragment.clearRightButtons();
		if (array == null) {
			Logger2.warn(this, "tmorgan, array is NULL");
		} else {
			try {
				List<RightBtnInfo> rightBtnInfos = JsonHelper.parseJsonList(array.toString(), RightBtnInfo.class);
				if (rightBtnInfos != null && rightBtnInfos.size() > 0) {
					titleFragment.setStatusBarHeight(rightBtnInfos.size());
					for (RightBtnInfo btnInfo : rightBtnInfos) {
						titleFragment.addRightButton(btnInfo, rightBtnClickListener);
					}
				}
			} catch (Throwable e) {
				Logger2.logThrowable(TAG, e);
			}
			
		}
	}
	
	/**
	 * Each button carries its RightBtnInfo as its view tag. A selectable button toggles its look
	 * first, then the info is sent back to the page through the web fragment's API channel.
	 */
	private View.OnClickListener rightBtnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (!Logger2.isLogLevelAboveDebug()) {
				Logger2.debug(getActivity(), "tmorgan, tag = " + tag);
			}
			if (tag != null) {
				if (tag instanceof RightBtnInfo) {
					RightBtnInfo info = (RightBtnInfo) tag; 
					if (info.selectable) {
						titleFragment.toggleRightButton(v, info);
					}
					webFragment.getApiChannel().onRightBtnInfo((RightBtnInfo) v.getTag());
				}
			}
		}
	};

}
