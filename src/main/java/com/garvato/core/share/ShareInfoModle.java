package com.garvato.core.share;

import com.yy.mobile.util.StringUtils;
import com.garvato.core.ICoreManagerBase;

/**
 * Builds ShareInfo text, link and desc from the server share config. Empty values fall back to the
 * per-platform defaults held in ShareInfoDefaultconf.
 */
public class ShareInfoModle {

	private static ShareInfoModle instance;

	/**
	 * The instance is created lazily. ShareInfoDefaultconf.init() runs only on that first
	 * creation, so the defaults are loaded before any build.
	 */
	public static ShareInfoModle getInstance() {
		if (instance == null) {
			instance = new ShareInfoModle();
			ShareInfoDefaultconf.init();
		}
		return instance;
	}

	/**
	 * 构建分享参数
	 */
	public  ShareInfo buildShareInfo(int platform, int base, String name,String extra) {
		ShareInfo info = new ShareInfo();
		// Config slots used here: 0 title, 1 link, 2 desc, 3 desc2, 4 content, 5 ready-made share
		// text. Title, content and desc fall back to defaults when empty; desc2 and slot 5 do not.
		String title = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 0);
		String desc = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 2);
		String content = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 4);
		String shareText = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 5);
		String desc2 = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 3);
		if(StringUtils.isEmpty(title)){
			title = getDefaultTitle(platform, base);
		}
		if(StringUtils.isEmpty(content)){
			content = getDefaultContent(platform, base);
		}
		if(StringUtils.isEmpty(desc)){
			desc = getDefaultDesc(platform, base);
		}
		// With base 0 the extra argument is never substituted; only name and title go into
		// content.
		if(base == 0){
			if(StringUtils.isEmpty(name)){
				info.shareText = StringUtils.isEmpty(shareText) ? getDefaultShareText(platform, base) : shareText;
			}else{
				info.shareText = content.replace(ShareInfoDefaultconf.NAME_PLACEHOLDER, name).replace(ShareInfoDefaultconf.TITLE_PLACEHOLDER, title);
			}
		}else{
			// Ready-made text is used only when both name and extra are empty. The next branch is
			// therefore reached only with a non-empty extra.
			if(StringUtils.isEmpty(name) && StringUtils.isEmpty(extra)){
				info.shareText = StringUtils.isEmpty(shareText) ? getDefaultShareText(platform, base) : shareText;
			}else if(StringUtils.isEmpty(name)){
				 // With no name, the whole bracketed name placeholder (《》 for platform 1, 【】
				 // otherwise) becomes a full-width "！". For example, "《NAME》" becomes "！", so no
				 // empty brackets remain.
				 if(platform == 1){
					 info.shareText = content.replace("\u300a" + ShareInfoDefaultconf.NAME_PLACEHOLDER + "\u300b", "\uff01")
							 					     .replace(ShareInfoDefaultconf.TITLE_PLACEHOLDER, title)
													 .replace(ShareInfoDefaultconf.EXTRA_PLACEHOLDER, extra);
				 }else{
					 info.shareText = content.replace("\u3010" + ShareInfoDefaultconf.NAME_PLACEHOLDER + "\u3011", "\uff01")
							 				 .replace(ShareInfoDefaultconf.TITLE_PLACEHOLDER, title)
							 				 .replace(ShareInfoDefaultconf.EXTRA_PLACEHOLDER, extra);
				 }
			}else{
				// String.replace throws on a null replacement, so a missing extra becomes an empty
				// string here.
				if(extra == null){
					extra = "";
				}
				info.shareText = content.replace(ShareInfoDefaultconf.NAME_PLACEHOLDER, name).replace(ShareInfoDefaultconf.TITLE_PLACEHOLDER, title).replace(ShareInfoDefaultconf.EXTRA_PLACEHOLDER, extra);
			}
		}

		//link
		if(!StringUtils.isEmpty(ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 1))){
			info.link = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 1);
		}else{
			info.link = getDefaultLink(platform, base);
		}
		//desc
		if(platform == 1){
			if(StringUtils.isEmpty(name)){
				info.desc = desc.replace(ShareInfoDefaultconf.TITLE_PLACEHOLDER, title).replace("\u300a" + ShareInfoDefaultconf.NAME_PLACEHOLDER + "\u300b", "");
			}else{
				info.desc = desc.replace(ShareInfoDefaultconf.TITLE_PLACEHOLDER, title).replace(ShareInfoDefaultconf.NAME_PLACEHOLDER, name);
			}
		}else{
			if(StringUtils.isEmpty(name)){
				info.desc = desc.replace(ShareInfoDefaultconf.NAME_PLACEHOLDER, desc2);
			}else{
				info.desc = desc.replace(ShareInfoDefaultconf.NAME_PLACEHOLDER, name);
			}
		}
		return info;
	}

	/**
	 * All default getters use the same table: platform 0–2 by base 0–1. Any other pair yields
	 * null.
	 */
	private String getDefaultTitle(int platform,int base){
		String defaultTitle = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultTitle= ShareInfoDefaultconf.DEFAULT_TITLE_0_0;
				break;
			case 1:
				defaultTitle= ShareInfoDefaultconf.DEFAULT_TITLE_0_1;
				break;
			}
			break;

		case 1:
			switch (base) {
			case 0:
				defaultTitle= ShareInfoDefaultconf.DEFAULT_TITLE_1_0;
				break;
			case 1:
				defaultTitle= ShareInfoDefaultconf.DEFAULT_TITLE_1_1;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultTitle= ShareInfoDefaultconf.DEFAULT_TITLE_2_0;
				break;
			case 1:
				defaultTitle= ShareInfoDefaultconf.DEFAULT_TITLE_2_1;
				break;
			}
			break;
		}
		
		return defaultTitle;
		
	}
	
	private String getDefaultDesc(int platform,int base){
		
		String defaultDesc = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultDesc= ShareInfoDefaultconf.DEFAULT_DESC_0_0;
				break;
			case 1:
				defaultDesc= ShareInfoDefaultconf.DEFAULT_DESC_0_1;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultDesc= ShareInfoDefaultconf.DEFAULT_DESC_1_0;
				break;
			case 1:
				defaultDesc= ShareInfoDefaultconf.DEFAULT_DESC_1_1;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultDesc= ShareInfoDefaultconf.DEFAULT_DESC_2_0;
				break;
			case 1:
				defaultDesc= ShareInfoDefaultconf.DEFAULT_DESC_2_1;
				break;
			}
			break;
		}
		
		return defaultDesc;
		
	}
	
	private String getDefaultContent(int platform,int base){
		
		String defaultContent = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultContent = ShareInfoDefaultconf.DEFAULT_CONTENT_0_0;
				break;
			case 1:
				defaultContent = ShareInfoDefaultconf.DEFAULT_CONTENT_0_1;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultContent = ShareInfoDefaultconf.DEFAULT_CONTENT_1_0;
				break;
			case 1:
				defaultContent = ShareInfoDefaultconf.DEFAULT_CONTENT_1_1;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultContent = ShareInfoDefaultconf.DEFAULT_CONTENT_2_0;
				break;
			case 1:
				defaultContent = ShareInfoDefaultconf.DEFAULT_CONTENT_2_1;
				break;
			}
			break;
		}
		
		return defaultContent;
		
	}

	
	private String getDefaultShareText(int platform,int base){
		
		String defaultShareText = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultShareText = ShareInfoDefaultconf.DEFAULT_SHARE_TEXT_0_0;
				break;
			case 1:
				defaultShareText = ShareInfoDefaultconf.DEFAULT_SHARE_TEXT_0_1;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultShareText = ShareInfoDefaultconf.DEFAULT_SHARE_TEXT_1_0;
				break;
			case 1:
				defaultShareText = ShareInfoDefaultconf.DEFAULT_SHARE_TEXT_1_1;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultShareText = ShareInfoDefaultconf.DEFAULT_SHARE_TEXT_2_0;
				break;
			case 1:
				defaultShareText = ShareInfoDefaultconf.DEFAULT_SHARE_TEXT_2_1;
				break;
			}
			break;
		}
		
		return defaultShareText;
		
	}
	
	private String getDefaultLink(int platform,int base){
		
		String defaultLink = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultLink = ShareInfoDefaultconf.DEFAULT_LINK_0_0;
				break;
			case 1:
				defaultLink = ShareInfoDefaultconf.DEFAULT_LINK_0_1;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultLink = ShareInfoDefaultconf.DEFAULT_LINK_1_0;
				break;
			case 1:
				defaultLink = ShareInfoDefaultconf.DEFAULT_LINK_1_1;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultLink = ShareInfoDefaultconf.DEFAULT_LINK_2_0;
				break;
			case 1:
				defaultLink = ShareInfoDefaultconf.DEFAULT_LINK_2_1;
				break;
			}
			break;
		}
		
		return defaultLink;
		
	}

}
