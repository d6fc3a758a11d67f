/*
 * Fills one reused home-list card from a HomeItemInfo and sets what happens when the card is
 * tapped. bindViewHolder runs a fixed chain of protected bind steps, and subclasses override
 * single steps to change one part of the card. The item's type decides whether the viewer count or
 * the name is shown, whether the record mark appears, and where a tap leads. A tap on an item of
 * type 1, 4 or 8 first asks the slip-channel core to load a list of nearby channels and then joins
 * the channel. Those tap paths read the navigation state from setNavContext and the list from
 * setChannelList when the tap happens, so both should be set before cards can be tapped.
 */
package com.yy.mobile.ui.home.module.ViewManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.SlipAdataper;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.ColorUtils;
import com.yy.mobile.ui.utils.FontUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.ContentStyleInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindViewBaseManager {
    /**
     * Number of channels kept on each side of the tapped one when a slip list is cut from module
     * data, so a window holds at most 6 + 1 + 6 = 13 entries.
     */
    private static final int HALF_WINDOW = 6;

    private Context context;
    /**
     * Slip list sent when the tapped item has no positive fatherId; setChannelList replaces this
     * reference and does not copy the list.
     */
    private List<SlipChannelInfo> channelList = new ArrayList<>();

    /**
     * These four values are set only by setNavContext and are read when a card is tapped, not when
     * it is bound.
     */
    private LiveNavInfo navInfo;
    private SubLiveNavItem navItem;
    private int categoryId;
    private String sourceId;
    private int sourceType;

    public BindViewBaseManager(Context context, int type) {
        this.context = context;
        this.sourceType = type;
    }

    /**
     * ViewHolder 控件赋值
     */
    public final void bindViewHolder(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        // Holders are reused, so each base step sets both the shown state and the hidden state of
        // its views on every call.
        bindTitle(holder, item);
        bindContentStyle(holder, item);
        bindUsers(holder, item);
        bindLinkMic(holder, item);
        bindArGame(holder, item);
        bindLogo(holder, item);
        bindClick(holder, item);
        bindLiveTag(holder, item);
        bindImage(holder, item);
        bindBadge(holder, item);
    }


    /**
     * title.显示逻辑 :当显示观看人次控件时，显示desc,name字段隐藏，否则显示name字段，desc隐藏.
     */
    protected void bindTitle(final SlipAdataper.ViewHolder holder, HomeItemInfo item) {
        // The same type set that shows the viewer count also picks desc. For example, type 3 shows
        // name and hides the count.
        if (isShowUsers(item)) {
            holder.liveDesc.setText(item.desc);
        } else {
            holder.liveDesc.setText(item.name);
        }
    }

    /**
     * 默认使用滑动频道直播图片
     */
    protected void bindImage(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        ImageLoader.loadImage(holder.thumb, item.getImage(), R.drawable.default_mob_live_drawable);
    }

    /**
     * 1.频道logo解析显示
     */
    protected void bindLogo(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        ImageLoader.loadImage(holder.logo, item.logo, -1);
    }


    /**
     * 2.播放数,根据哪些直播间需要展示"欢笑人数"的字段，来进行分类
     */
    protected void bindUsers(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        if (isShowUsers(item)) {
            holder.everSeen.setVisibility(View.VISIBLE);
            holder.everSeen.setText(LivingClientConstant.formatCount(item.users));
            // The number font is applied only on the branch where the count is shown.
            applyDinFont(holder.everSeen);
        } else {
            holder.everSeen.setVisibility(View.GONE);
        }
    }

    /**
     * 3.频道标签
     */
    protected void bindBadge(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        LivingClientConstant.bindTagView(context, holder.tag, item);
    }

    /**
     * 4.点击事件
     */
    protected void bindClick(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is sent after handleClick for every type, including types that
                // handleClick ignores. The listener keeps the item from this bind, and the next
                // bind of the holder replaces the listener.
                handleClick(item);
                LivingStatisticUtils.reportNavItemClick(navInfo, navItem, sourceType, categoryId, item.pid, item.pos, item.sid,
                        item.uid, "0", String.valueOf(item.type));
            }
        });
    }

    /**
     * 5.录播标识
     */
    protected void bindLiveTag(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        // Type 2 is also the type that handleClick sends to the replay page.
        if (isSpecialType(item)) {
            holder.recordImg.setVisibility(View.VISIBLE);
        } else {
            holder.recordImg.setVisibility(View.GONE);
        }
    }

    /**
     * 6.连麦标识
     */
    protected void bindLinkMic(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        // Only linkMic == 1 shows the icon; 0 and any other value hide it.
        if (item.linkMic == 0) {
            holder.linkMicImg.setVisibility(View.GONE);
        } else if (item.linkMic == 1) {
            holder.linkMicImg.setVisibility(View.VISIBLE);
            // The icon resource is set only when the view has no drawable, so a reused holder
            // keeps the one it already has.
            if (holder.linkMicImg.getDrawable() == null) {
                holder.linkMicImg.setImageResource(com.yy.mobile.plugin.main.R.drawable.live_link_mic_icon);
            }
        } else {
            holder.linkMicImg.setVisibility(View.GONE);
        }
    }

    /**
     * 7.ar游戏特效
     */
    protected void bindArGame(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        // Any arGame value other than 1 hides the effect icon.
        if (item.arGame == 1) {
            holder.arImg.setVisibility(View.VISIBLE);
        } else {
            holder.arImg.setVisibility(View.GONE);
        }
    }

    /**
     * 8.主页面卡片的样式
     */
    protected void bindContentStyle(final SlipAdataper.ViewHolder holder, final HomeItemInfo item) {
        applyContentStyle(holder, item.contentStyleInfo);
    }

    private void applyContentStyle(final SlipAdataper.ViewHolder holder, final ContentStyleInfo contentStyle) {
        // A reused holder may still carry the last card's style, so the layout's look comes back
        // first.
        holder.liveDesc.setBackgroundResource(0);
        holder.container.setBackgroundResource(0);
        holder.liveDesc.setTextColor(context.getResources().getColor(R.color.txt_color_two));
        // With no style, the reset defaults above stay in place.
        if (contentStyle == null) {
            return;
        }

        // Backgrounds turn transparent only when the style gives an image URL or a color.
        if (!TextUtils.isEmpty(contentStyle.contentBgUrl) || !TextUtils.isEmpty(contentStyle.bgColor)) {
            holder.liveDesc.setBackgroundColor(context.getResources().getColor(com.yy.mobile.plugin.main.R.color.home_transparent_color));
            holder.container.setBackgroundColor(context.getResources().getColor(com.yy.mobile.plugin.main.R.color.home_transparent_color));
        }

        // The check comes before Color.parseColor, which throws IllegalArgumentException on a
        // string it cannot parse. If the check fails, the reset text color stays.
        if (ColorUtils.isColor(contentStyle.textColor)) {
            final int textColor = Color.parseColor(contentStyle.textColor);
            holder.liveDesc.setTextColor(textColor);
        }
    }

    private boolean isSpecialType(HomeItemInfo item) {
        return item.type == 2;
    }

    private boolean isShowUsers(HomeItemInfo item) {
        return item.type == 1 || item.type == 2 || item.type == 4 || item.type == 8;
    }

    private void applyDinFont(TextView textView) {
        // The typeface is created from assets on every call, once for each card that shows a
        // count; nothing here caches it.
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/DINMittelschrift_Alternate.otf");
        FontUtils.setTypeface(textView, typeface);
    }

    //=================================================================================================
    //======================================点击事件逻辑===============================================
    //=================================================================================================
    private void handleClick(HomeItemInfo item) {
        // Types 3 and 21 cast context to Activity, so the manager must be built with an Activity
        // context for those items. Types not listed here do nothing on tap, but the click
        // statistic is still sent.
        switch (item.type) {
            case 1:
                enterLiveRoom(item);
                break;
            case 2:
                NavigationUtils.toReplayWithTitle(context,
                        item.pid,
                        item.uid,
                        item.url,
                        item.thumb,
                        item.desc,
                        MobileLiveConstant.FROM_LIVING_HOME);
                break;
            case 3:
                NavRestHandler.getInstance().navigateToPath(((Activity) context), item.url);
                break;
            case 4:
                enterLiveRoom(item);
                break;
            case 8:
                enterLiveRoom(item);
                break;
            case 21:
                NavRestHandler.getInstance().navigateToPath(((Activity) context), item.url);
                break;
            default:
                break;

        }
    }

    private void enterLiveRoom(HomeItemInfo item) {
        // If the plugin core is missing, nothing happens: no slip request and no channel join.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            // A positive fatherId takes the slip list from module data keyed by sourceId and
            // fatherId, cut to a window around the item. Otherwise the whole channelList is sent
            // with categoryId.
            if (item.fatherId > 0) {
                int fatherId = item.fatherId;
                List<SlipChannelInfo> channels = new ArrayList<>();
                // If no module data is found, the empty list stays, and the request below carries
                // an empty slip list.
                if (CoreFactory.getCore(ILiveCore.class).getModuleData(sourceId, fatherId) != null) {
                    channels = CoreFactory.getCore(ILiveCore.class).getModuleData(sourceId, fatherId).slipInfos;
                }
                sendSlipChannels(item, channels, new ArrayList<SlipChannelInfo>());
            } else {
                // This path reads navItem and navInfo, so setNavContext must have been called with
                // non-null values first.
                final SlipParam slipParam = new SlipParam(channelList, navItem.serv, categoryId, navInfo.biz, navItem.biz, item.recommend, sourceId);
                ICoreManagerBase.getCore(ISlipChannelCore.class).requestSlipChannels(14, slipParam);
            }

            // The channel join runs after the slip request has been sent, on both branches.
            HashMap<String, String> mapStat = new HashMap<>();
            mapStat.put("src", "1");
            ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(context, item.sid, item.ssid, item.uid,
                    "living_home_page", item.tpl + "", item.thumb, 0, mapStat);
        }
    }

    private void sendSlipChannels(HomeItemInfo item, List<SlipChannelInfo> originalChannels, List<SlipChannelInfo> params) {
        // If the item is not found, params stays empty and the request still goes out with no
        // channels.
        int index = indexInChannels(originalChannels, item);
        if (index != -1) {
            int[] arrays = computeSubRange(originalChannels.size(), index);
            params.addAll(originalChannels.subList(arrays[0], arrays[1]));
        }
        // This path sends item.moduleId where the other path sends categoryId.
        final SlipParam slipParam = new SlipParam(params, navItem.serv, item.moduleId, navInfo.biz, navItem.biz, item.recommend, sourceId);
        ICoreManagerBase.getCore(ISlipChannelCore.class).requestSlipChannels(14, slipParam);
    }

    private int indexInChannels(List<SlipChannelInfo> originalChannels, HomeItemInfo item) {
        // A list that counts as empty is treated as not found.
        if (StringUtils2.isEmpty(originalChannels)) {
            return -1;
        }
        // Match is the first element equal, by SlipChannelInfo's equals, to an entry built from
        // the item's uid, sid, ssid and tpl.
        return originalChannels.indexOf(new SlipChannelInfo(item.uid, item.sid, item.ssid, item.tpl));
    }

    private int[] computeSubRange(int length, int index) {
        // toIndex is exclusive, as subList needs. Example with 20 channels: index 3 gives -3..10,
        // clamped to [0,10); index 18 gives 12..25, clamped to [12,20).
        int fromIndex = index - HALF_WINDOW;
        int toIndex = index + HALF_WINDOW + 1;
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        if (toIndex > length) {
            toIndex = length;
        }
        return new int[]{fromIndex, toIndex};
    }


    /***
     *                   从外部设置主页面上下文状态
     */
    public void setNavContext(LiveNavInfo navInfo, SubLiveNavItem navItem, int categoryId, String sourceId) {
        // The values are stored as given, with no null check; a later tap that uses them fails if
        // navInfo or navItem is null.
        this.navInfo = navInfo;
        this.navItem = navItem;
        this.categoryId = categoryId;
        this.sourceId = sourceId;

    }

    public void setChannelList(List<SlipChannelInfo> channelList) {
        this.channelList = channelList;
    }
}
