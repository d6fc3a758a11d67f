/*
 * Builds a ShareInfo (share text, link and description) for one platform and base pair. It reads
 * configured strings from the IShareInfoCore and, where a string is empty, falls back to fields of
 * ShareInfoDefaultconf. buildShareInfo reads its text slots up front and fills an empty title,
 * content or desc from the private getDefault* lookups. It then substitutes name, title and extra
 * into the placeholders that ShareInfoDefaultconf defines. The default lookups read static
 * ShareInfoDefaultconf fields, which getInstance applies when it first creates the instance.
 */
package com.garvato.core.share;

import com.yy.mobile.util.StringUtils;
import com.garvato.core.ICoreManagerBase;

public class ShareInfoModle {

	/**
	 * Shared instance, set on the first getInstance call and never cleared in this class.
	 */
	private static ShareInfoModle instance;

	/**
	 * The instance is created lazily. ShareInfoDefaultconf.applyWatermelonDefaults() runs only on that first
	 * creation, so the defaults are loaded before any build.
	 */
	public static ShareInfoModle getInstance() {
		if (instance == null) {
			instance = new ShareInfoModle();
			ShareInfoDefaultconf.applyWatermelonDefaults();
		}
		return instance;
	}

	/**
	 * 构建分享参数
	 */
	public  ShareInfo buildShareInfo(int platform, int base, String name,String extra) {
		// Slots 0, 2, 4, 5 and 3 feed title, desc, content, shareText and desc2, and slot 1 is
		// read later for the link. Only title, content and desc get a default right away;
		// shareText falls back only where it is used, and desc2 has no fallback.
		ShareInfo info = new ShareInfo();
		String title = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 0);
		String desc = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 2);
		String content = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 4);
		String shareText = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 5);
		String desc2 = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 3);
		// A platform outside 0–2 or a base outside 0–1 makes every default helper return null, so
		// the value stays null.
		if(StringUtils.isEmpty(title)){
			title = getDefaultTitle(platform, base);
		}
		if(StringUtils.isEmpty(content)){
			content = getDefaultContent(platform, base);
		}
		if(StringUtils.isEmpty(desc)){
			desc = getDefaultDesc(platform, base);
		}
		// With base 0 name, title and extra (empty when missing) go into content.
		if(base == 0){
			// Without a name the content template is not used, and the configured shareText, or
			// its default when empty, is taken as it is.
			if(StringUtils.isEmpty(name)){
				info.shareText = StringUtils.isEmpty(shareText) ? getDefaultShareText(platform, base) : shareText;
			}else{
				// String.replace throws on a null replacement, so a null extra becomes empty and
				// the share-word placeholder is simply removed.
				if(extra == null){
					extra = "";
				}
				// Example: with name "Cat", title "Bob" and extra null, each object-title
				// placeholder becomes "Cat", each anchor-name placeholder becomes "Bob", and each
				// share-word placeholder is deleted.
				info.shareText = content.replace(ShareInfoDefaultconf.objectTitlePlaceholder, name).replace(ShareInfoDefaultconf.anchorNamePlaceholder, title).replace(ShareInfoDefaultconf.shareWordPlaceholder, extra);
			}
		}else{
			// For a non-zero base the content template is used whenever either name or extra is
			// present.
			if(StringUtils.isEmpty(name) && StringUtils.isEmpty(extra)){
				info.shareText = StringUtils.isEmpty(shareText) ? getDefaultShareText(platform, base) : shareText;
			}else if(StringUtils.isEmpty(name)){
				 // Reaching here means name is empty and extra is not, so extra needs no null
				 // guard. The object-title placeholder, wrapped in the bracket pair chosen by
				 // platform 1 versus any other platform, becomes a single escaped character
				 // instead of a name.
				 if(platform == 1){
					 info.shareText = content.replace("\u300a" + ShareInfoDefaultconf.objectTitlePlaceholder + "\u300b", "\uff01")
							 					     .replace(ShareInfoDefaultconf.anchorNamePlaceholder, title)
													 .replace(ShareInfoDefaultconf.shareWordPlaceholder, extra);
				 }else{
					 info.shareText = content.replace("\u3010" + ShareInfoDefaultconf.objectTitlePlaceholder + "\u3011", "\uff01")
							 				 .replace(ShareInfoDefaultconf.anchorNamePlaceholder, title)
							 				 .replace(ShareInfoDefaultconf.shareWordPlaceholder, extra);
				 }
			}else{
				// Reached when a name is present; extra may still be null here.
				if(extra == null){
					extra = "";
				}
				info.shareText = content.replace(ShareInfoDefaultconf.objectTitlePlaceholder, name).replace(ShareInfoDefaultconf.anchorNamePlaceholder, title).replace(ShareInfoDefaultconf.shareWordPlaceholder, extra);
			}
		}

		//link
		if(!StringUtils.isEmpty(ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 1))){
			// Slot 1 is fetched twice, once for the test and once for the value.
			info.link = ICoreManagerBase.getCore(IShareInfoCore.class).getShareText(platform, base, 1);
		}else{
			// Falls back to the per-pair default, which is null for an unsupported pair.
			info.link = getDefaultLink(platform, base);
		}
		//desc
		if(platform == 1){
			// Platform 1 also fills the anchor-name placeholder with title. Without a name it
			// removes the bracket-wrapped object-title placeholder entirely.
			if(StringUtils.isEmpty(name)){
				info.desc = desc.replace(ShareInfoDefaultconf.anchorNamePlaceholder, title).replace("\u300a" + ShareInfoDefaultconf.objectTitlePlaceholder + "\u300b", "");
			}else{
				info.desc = desc.replace(ShareInfoDefaultconf.anchorNamePlaceholder, title).replace(ShareInfoDefaultconf.objectTitlePlaceholder, name);
			}
		}else{
			if(StringUtils.isEmpty(name)){
				// On other platforms desc2 (slot 3) replaces the object-title placeholder when no
				// name is given. desc2 has no default, so a null desc2 makes replace throw.
				info.desc = desc.replace(ShareInfoDefaultconf.objectTitlePlaceholder, desc2);
			}else{
				info.desc = desc.replace(ShareInfoDefaultconf.objectTitlePlaceholder, name);
			}
		}
		return info;
	}

	/**
	 * Each getDefault* helper uses the same nested switch: platform 0, 1 or 2, then base 0 or 1,
	 * picks one of six ShareInfoDefaultconf fields, and any other pair yields null.
	 */
	private String getDefaultTitle(int platform,int base){
		String defaultTitle = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultTitle= ShareInfoDefaultconf.liveShareTitle;
				break;
			case 1:
				defaultTitle= ShareInfoDefaultconf.liveTextTitle;
				break;
			}
			break;

		case 1:
			switch (base) {
			case 0:
				defaultTitle= ShareInfoDefaultconf.songShareTitle;
				break;
			case 1:
				defaultTitle= ShareInfoDefaultconf.songTextTitle;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultTitle= ShareInfoDefaultconf.videoShareTitle;
				break;
			case 1:
				defaultTitle= ShareInfoDefaultconf.videoTextTitle;
				break;
			}
			break;
		}
		
		return defaultTitle;
		
	}
	
	/**
	 * Supplies the desc fallback, before the placeholders are filled in buildShareInfo.
	 */
	private String getDefaultDesc(int platform,int base){
		
		String defaultDesc = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultDesc= ShareInfoDefaultconf.liveShareSummary;
				break;
			case 1:
				defaultDesc= ShareInfoDefaultconf.liveTextSummary;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultDesc= ShareInfoDefaultconf.songShareSummary;
				break;
			case 1:
				defaultDesc= ShareInfoDefaultconf.songTextSummary;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultDesc= ShareInfoDefaultconf.videoShareSummary;
				break;
			case 1:
				defaultDesc= ShareInfoDefaultconf.videoTextSummary;
				break;
			}
			break;
		}
		
		return defaultDesc;
		
	}
	
	/**
	 * Supplies the content template used for the share text whenever a name or extra is
	 * substituted.
	 */
	private String getDefaultContent(int platform,int base){
		
		String defaultContent = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultContent = ShareInfoDefaultconf.liveWeiboSummary;
				break;
			case 1:
				defaultContent = ShareInfoDefaultconf.liveTextWeiboSummary;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultContent = ShareInfoDefaultconf.songWeiboSummary;
				break;
			case 1:
				defaultContent = ShareInfoDefaultconf.songTextWeiboSummary;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultContent = ShareInfoDefaultconf.videoWeiboSummary;
				break;
			case 1:
				defaultContent = ShareInfoDefaultconf.videoTextWeiboSummary;
				break;
			}
			break;
		}
		
		return defaultContent;
		
	}

	
	/**
	 * Used only when the share text is not built from content and the configured slot 5 string is
	 * empty.
	 */
	private String getDefaultShareText(int platform,int base){
		
		String defaultShareText = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultShareText = ShareInfoDefaultconf.liveShareSummaryAlt;
				break;
			case 1:
				defaultShareText = ShareInfoDefaultconf.liveTextSummaryAlt;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultShareText = ShareInfoDefaultconf.songShareSummaryAlt;
				break;
			case 1:
				defaultShareText = ShareInfoDefaultconf.songTextSummaryAlt;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultShareText = ShareInfoDefaultconf.videoShareSummaryAlt;
				break;
			case 1:
				defaultShareText = ShareInfoDefaultconf.videoTextSummaryAlt;
				break;
			}
			break;
		}
		
		return defaultShareText;
		
	}
	
	/**
	 * Supplies the link fallback from the per-pair hashtag fields of ShareInfoDefaultconf.
	 */
	private String getDefaultLink(int platform,int base){
		
		String defaultLink = null;
		
		switch (platform) {
		case 0:
			switch (base) {
			case 0:
				defaultLink = ShareInfoDefaultconf.liveHashtagTitle;
				break;
			case 1:
				defaultLink = ShareInfoDefaultconf.liveHashtagTextTitle;
				break;
			}
			break;
			
		case 1:
			switch (base) {
			case 0:
				defaultLink = ShareInfoDefaultconf.songHashtagTitle;
				break;
			case 1:
				defaultLink = ShareInfoDefaultconf.songHashtagTextTitle;
				break;
			}
			break;
			
		case 2:
			switch (base) {
			case 0:
				defaultLink = ShareInfoDefaultconf.videoHashtagTitle;
				break;
			case 1:
				defaultLink = ShareInfoDefaultconf.videoHashtagTextTitle;
				break;
			}
			break;
		}
		
		return defaultLink;
		
	}

}
