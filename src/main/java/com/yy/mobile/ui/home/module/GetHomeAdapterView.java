/*
 * Builds and fills the row views of a live-list home page: column banners, module titles, brand
 * images, two-up and three-up live cards, a top live card, user and content ranks, and a label
 * grid. Each kind has a create method that finds or inflates its child views into a small holder,
 * and a bind method that copies one data item into that holder and sets click listeners. Clicks on
 * live cards go through onItemClicked or onSlipItemClicked, which can ask the slip-channel core
 * for a window of neighbouring channels, enter the channel through handleLiveEnter and report a
 * statistic. Nav info, page name and page id are stored by setNavInfo and setPageId and read by
 * all of these paths. Several click paths dereference the nav fields, so setNavInfo should run
 * before items are clicked.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.dialog.OkCancelTitleDialog;
import com.yy.mobile.ui.gamelive.GameLiveHelper;
import com.yy.mobile.ui.gamelive.GameLiveJoinChannelHelper;
import com.yy.mobile.ui.home.BaseLivingContentFragment;
import com.yy.mobile.ui.home.CoverHeightConfig;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.label.LabelRecycleViewAdapter;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.ColorUtils;
import com.yy.mobile.ui.utils.FontUtils;
import com.yy.mobile.ui.utils.ImageUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.BlankUtils;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.StringCheckUtils;
import com.yy.mobile.util.log.LogUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.adposmintor.IAdPosMonitorCore;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.HomeFragmentData;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.LiveModuleData;
import com.garvato.core.live.livedata.ColumnInfo;
import com.garvato.core.live.livedata.CommonTitleInfo;
import com.garvato.core.live.livedata.ContentStyleInfo;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.TripleItemInfo;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance keeps its own nav context, page id, slip window size and shared label adapter, so
 * every holder bound through one instance reports against the same state.
 */
public class GetHomeAdapterView {

    /**
     * Click handlers cast this to Activity before navigating, so the context passed in must be an
     * Activity for those paths to work.
     */
    private Context context;
    /**
     * 包含所在页面名字
     */
    private String pageName = "";


    /**
     * Set together with subLiveNavItem by setNavInfo; passed to every statistic report, and its
     * biz field is read directly when building slip parameters, so it must be non-null before slip
     * or topic clicks.
     */
    private LiveNavInfo liveNavInfo;
    private SubLiveNavItem subLiveNavItem;
    /**
     * Number of neighbouring channels taken on each side of the clicked one when building a slip
     * request; stays 6 when the slip-channel core is unavailable at construction.
     */
    private int slipPageSize = 6;

    /**
     * Keys the live core's module data, label lists and home-item records for this page; empty
     * until setPageId is called.
     */
    private String pageId = "";

    public void setFragment(BaseLivingContentFragment fragment) {
        this.fragment = fragment;
    }

    private BaseLivingContentFragment fragment;

    /**
     * Reads the slip page size once here, so a later change in the slip-channel core's value does
     * not reach this instance.
     */
    public GetHomeAdapterView(Context context){
        this.context = context;
        if (ICoreManagerBase.getCore(ISlipChannelCore.class) != null) {
            this.slipPageSize = ICoreManagerBase.getCore(ISlipChannelCore.class).getSlipPageSize();
        }
    }
    public ColumnViewHolder createColumnViewHolder(View view) {
        ColumnViewHolder holder = new ColumnViewHolder();
        holder.image = (PressedRecycleImageView) view.findViewById(R.id.img_column);
        return holder;
    }

    /**
     * The click listener captures columnInfo, so a recycled holder gets a fresh listener on each
     * bind and never reports the previous column.
     */
    public void bindColumnView(final ColumnInfo columnInfo, ColumnViewHolder holder) {

        // Shows the column thumb, falling back to the default topic background drawable.
        ImageUtils.loadImageWithFallback(holder.image, columnInfo.thumb, R.drawable.mobile_live_topic_default_bg);

        /**
         * 专题按钮点击
         */
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null url the tap does nothing and nothing is reported; navigation runs
                // before the report.
                if (columnInfo.url != null) {
                    NavRestHandler.getInstance().navigateToPath((Activity) context, columnInfo.url);
                    // For fromType 1004 the report uses the column id as module id, the report
                    // field and a fixed position of 1; every other fromType reports modId, the id
                    // as text, pos, recommend and type.
                    if (columnInfo.fromType == 1004) {
                        LivingStatisticUtils.reportNavItemClick(liveNavInfo, subLiveNavItem, 1004, columnInfo.id, columnInfo.report, 1, 0L, 0L, "", "");
                    } else{
                        LivingStatisticUtils.reportNavItemClick(liveNavInfo, subLiveNavItem, columnInfo.fromType, columnInfo.modId, String.valueOf(columnInfo.id), columnInfo.pos, 0L, 0L, String.valueOf(columnInfo.recommend),String.valueOf(columnInfo.type));

                    }
                }
            }
        });
    }

    public TitleViewHolder createTitleViewHolder(View view) {
        TitleViewHolder holder = new TitleViewHolder();
        holder.titleText = (TextView) view.findViewById(R.id.txt_living_title);
        holder.decorationIcon = (ImageView) view.findViewById(R.id.live_title_decoration);
        holder.moreIcon = (RecycleImageView) view.findViewById(R.id.img_living_more);
        holder.titleContainer = (RelativeLayout) view.findViewById(R.id.rl_living_title_container);
        holder.separatorLine = view.findViewById(R.id.living_module_seperator);
        return holder;
    }

    /**
     * Sets text, click behaviour, arrow icon, style and left padding in that order;
     * applyTitleStyle runs after the background selector is set so a styled container background
     * replaces it.
     */
    public void bindTitleView(final CommonTitleInfo titleInfo, TitleViewHolder holder) {
        holder.titleText.setText(titleInfo.titleName);
        // Fake bold is set through the paint on each bind, so it holds even for a holder that was
        // recycled.
        holder.titleText.getPaint().setFakeBoldText(true);

        // A non-empty url makes the whole title row tappable, with a selector background and the
        // more arrow; an empty url disables the row and gives it a plain white background.
        if (!BlankUtils.isEmpty(titleInfo.url)) {
            holder.titleContainer.setEnabled(true);
            holder.titleContainer.setBackgroundResource(R.drawable.bg_living_title_selector);

            // The literal url "livemore" opens the more page for this module instead of following
            // a path; jumpToHomeModule stores the module's fragment data in the live core before
            // the page is started.
            if (titleInfo.url.equals("livemore")) {
                holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						jumpToHomeModule(titleInfo);
                        NavigationUtils.toLivingMorePageWithModule((Activity)context, titleInfo.titleName, liveNavInfo, subLiveNavItem, titleInfo.titleId);
                        LivingStatisticUtils.reportNavTitleClick(liveNavInfo, subLiveNavItem, titleInfo.titleType, titleInfo.titleId, titleInfo.titleName);

                    }
                });
            } else {
                holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavRestHandler.getInstance().navigateToPath((Activity)context, titleInfo.url);
                        // Both branches yield titleType, so the report always carries the title's
                        // own type, for example 1002 stays 1002 and 2005 stays 2005.
                        int reportFrom = titleInfo.titleType == 1002 ? 1002 : titleInfo.titleType;
                        LivingStatisticUtils.reportNavTitleClick(liveNavInfo, subLiveNavItem, reportFrom, titleInfo.titleId, titleInfo.titleName);
                    }
                });
            }

            holder.moreIcon.setVisibility(View.VISIBLE);

            // The arrow drawable is only assigned when the view has none, so rebinding a recycled
            // holder does not set the same resource again.
            if (holder.moreIcon.getDrawable() == null) {
                holder.moreIcon.setImageResource(R.drawable.icon_live_arrow_more);
            }
        } else {
            holder.titleContainer.setEnabled(false);
            holder.titleContainer.setBackgroundResource(com.ixnofen.R.color.color_white);
            holder.moreIcon.setVisibility(View.GONE);
        }

        applyTitleStyle(holder, titleInfo.titleStyle);

        // Titles of type 2005 hide the decoration icon and use a fixed 5dp left padding; all other
        // types show the icon and take the padding from the title margin dimension.
        if (titleInfo.titleType == 2005) {
            holder.decorationIcon.setVisibility(View.GONE);
            holder.titleText.setPadding(DisplayUtils.getInstance().dpToPx(5), 0, 0, 0);
        } else {
            holder.decorationIcon.setVisibility(View.VISIBLE);
            holder.titleText.setPadding((int) context.getResources().getDimension(R.dimen.txt_living_title_margin), 0, 0, 0);
        }
    }

    /**
     * A null style gives black text and leaves backgrounds as bindTitleView set them; otherwise a
     * background url wins over a background color, and the text color falls back to black when
     * missing or invalid.
     */
    private void applyTitleStyle(final TitleViewHolder holder, CommonTitleInfo.TitleStyle style) {
        if (style == null) {
            holder.titleText.setTextColor(context.getResources().getColor(com.ixnofen.R.color.color_black));
        } else {
            // Either background source makes the text view transparent so the container's
            // background shows through behind the text.
            if (!TextUtils.isEmpty(style.bgUrl) || !TextUtils.isEmpty(style.bgColor)) {
                holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.home_transparent_color));
                if (!TextUtils.isEmpty(style.bgUrl)) {
                    // The image is fetched asynchronously; when Glide delivers it, the drawable is
                    // set as the container background, so it may appear after the row is already
                    // on screen.
                    Glide.with(context).load(style.bgUrl).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            applyBackground(resource, animation);
                        }

                        public void applyBackground(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // setBackground exists from API 16; older devices use the deprecated
                            // setBackgroundDrawable with the same drawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                holder.titleContainer.setBackground(resource);
                            } else {
                                holder.titleContainer.setBackgroundDrawable(resource);
                            }
                        }
                    });
                } else if (ColorUtils.isColor(style.bgColor)) {
                    holder.titleContainer.setBackgroundColor(Color.parseColor(style.bgColor));
                }
            }

            if (!TextUtils.isEmpty(style.textColor) && ColorUtils.isColor(style.textColor)) {
                holder.titleText.setTextColor(Color.parseColor(style.textColor));
            } else {
                holder.titleText.setTextColor(context.getResources().getColor(com.ixnofen.R.color.color_black));
            }
        }
    }

    /**
     * 根据图片大小自适应尺寸
     */
    private void adjustSingleLiveSize(SingleLiveVHolder holder, HomeItemInfo info) {
        // scale 0 sizes covers from the item width and scale 1 from the item height; any other
        // scale leaves the sizes set at holder creation untouched. Null checks let the same method
        // serve common, topic and tag-combine holders, which fill different fields.
        switch (info.scale) {
            case 0:

                if (holder.thumb != null) {
                    holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoverHeightConfig.
                            getInstance().getItemWidth()));
                }

                if (holder.obscureImage != null) {
                    holder.obscureImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoverHeightConfig
                            .getInstance().getItemWidth()));
                }

                if (holder.tagImage1 != null && holder.tagImage1 != null && holder.tagImage3 != null && holder.tagImage4 != null) {

                    // Each of the four tag images is half the cover height wide by 11/10 of that,
                    // e.g. item width 300 gives 150 high and 165 wide.
                    final int imgHeight = CoverHeightConfig.getInstance().getItemWidth() / 2;
                    final int imgWidth = imgHeight * 11 / 10;
                    holder.tagImage1.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                    holder.tagImage2.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                    holder.tagImage3.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                    holder.tagImage4.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                }

                break;
            case 1:
                if (holder.thumb != null) {
                    holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            CoverHeightConfig.getInstance().getItemHeight()));
                }

                if (holder.obscureImage != null) {
                    holder.obscureImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            CoverHeightConfig
                                    .getInstance().getItemHeight()));
                }

                if (holder.tagImage1 != null && holder.tagImage1 != null && holder.tagImage3 != null && holder.tagImage4 != null) {

                    // With scale 1 each tag image is half the item height with a 16:9 width, e.g.
                    // item height 360 gives 180 high and 180*16/9 = 320 wide.
                    final int imgHeight = CoverHeightConfig.getInstance().getItemHeight() / 2;
                    final int imgWidth = imgHeight * 16 / 9;
                    holder.tagImage1.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                    holder.tagImage2.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                    holder.tagImage3.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                    holder.tagImage4.setLayoutParams(new GridLayout.LayoutParams(new ViewGroup.LayoutParams(imgWidth,
                            imgHeight)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a holder with its default empty halves when the data or either item is missing;
     * otherwise the layout inflated into each half is chosen from that item's type at creation
     * time.
     */
    public DoubleLiveVHolder createDoubleLiveHolder(View view, int itemWidth, DoubleItemInfo info) {
        DoubleLiveVHolder holder = new DoubleLiveVHolder();
        if (info == null || info.leftItem == null || info.rightItem == null) {
            return holder;
        }
        holder.divider = view.findViewById(R.id.living_double_live_divider);

        RelativeLayout leftContainer = (RelativeLayout) view.findViewById(R.id.living_container_left);
        // Left and right are built independently, so the two halves of one row can use different
        // sub-layouts, for example a common card next to a topic card.
        holder.leftHolder = createSingleLiveHolder(leftContainer, itemWidth, info.leftItem.type);

        RelativeLayout rightContainer = (RelativeLayout) view.findViewById(R.id.living_container_right);
        holder.rightHolder = createSingleLiveHolder(rightContainer, itemWidth, info.rightItem.type);
        return holder;
    }

    /**
     * Types 1, 2, 4 and 8 share the common card layout, 3 uses the topic layout and 21 the
     * four-image tag layout; any other type inflates nothing and returns a holder whose views are
     * all null.
     */
    private SingleLiveVHolder createSingleLiveHolder(RelativeLayout layout, int itemWidth, int type) {
        SingleLiveVHolder holder = new SingleLiveVHolder();
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 8:
                inflateCommonModule(layout, itemWidth, holder);
                break;
            case 3:
                // With attachToRoot true, inflate returns the container itself, so the following
                // lookups search the whole container.
                View topicView = LayoutInflater.from(context).inflate(R.layout.item_living_live_topic_module, layout, true);
                holder.container = topicView.findViewById(R.id.living_topic_container);

                holder.thumb = (PressedRecycleImageView) topicView.findViewById(R.id.living_topic_thumb);
                // The cover starts square at the given item width; adjustSingleLiveSize may resize
                // it again at bind time.
                holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));

                holder.tagText = (TextView) topicView.findViewById(R.id.living_topic_tag);
                holder.descText = (TextView) topicView.findViewById(R.id.living_topic_livedesc);
                break;
            case 21:
                View tagsView = LayoutInflater.from(context).inflate(R.layout.item_living_live_tags_combine, layout, true);

                holder.container = tagsView.findViewById(R.id.rl_combine_tags_container);
                holder.obscureImage = (PressedRecycleImageView) tagsView.findViewById(R.id.img_tags_combine_obscure);
                holder.descText = (TextView) tagsView.findViewById(R.id.living_tags_livedesc);
                holder.nameText = (TextView) tagsView.findViewById(R.id.txt_tags_name);

                holder.tagImage1 = (RecycleImageView) tagsView.findViewById(R.id.tags_combine_img1);
                holder.tagImage2 = (RecycleImageView) tagsView.findViewById(R.id.tags_combine_img2);
                holder.tagImage3 = (RecycleImageView) tagsView.findViewById(R.id.tags_combine_img3);
                holder.tagImage4 = (RecycleImageView) tagsView.findViewById(R.id.tags_combine_img4);
                break;

            default:
                break;
        }
        return holder;
    }

    /**
     * Inflates the common card into the container and collects its cover, text and badge views;
     * only this layout fills liveText, everSeenText, recordIcon and distanceText in double rows.
     */
    private void inflateCommonModule(RelativeLayout layout, int itemWidth, SingleLiveVHolder holder) {
        View commonView = LayoutInflater.from(context).inflate(R.layout.item_living_live_common_module, layout, true);
        holder.container = commonView.findViewById(R.id.living_common_container);


        holder.thumb = (PressedRecycleImageView) commonView.findViewById(R.id.living_common_thumb);
        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));

        holder.liveText = (TextView) commonView.findViewById(R.id.living_common_live);
        holder.tagText = (TextView) commonView.findViewById(R.id.living_common_tag);
        holder.descText = (TextView) commonView.findViewById(R.id.living_common_livedesc);
        holder.everSeenText = (TextView) commonView.findViewById(R.id.living_common_ever_seen);
        holder.recordIcon = (RecycleImageView) commonView.findViewById(R.id.live_common_record_img);
        holder.linkMicIcon = (RecycleImageView) commonView.findViewById(R.id.live_common_linkMic_img);
        holder.vrIcon = (ImageView) commonView.findViewById(R.id.live_common_vr_img);
        holder.arIcon = (ImageView) commonView.findViewById(R.id.live_common_ar_img);
        holder.distanceText = (TextView) commonView.findViewById(R.id.living_common_liveDistance);
    }

    /**
     * Returns without touching the views unless both holders and both items exist, so a row built
     * from incomplete data stays as it was.
     */
    public void bindDoubleLiveView(DoubleLiveVHolder holder, final DoubleItemInfo info) {
        if (holder == null || info == null || holder.leftHolder == null || holder.rightHolder == null || info.leftItem == null || info.rightItem == null) {
            return;
        }
        // The divider follows the left item's background color when showBg is set and the color is
        // valid, else white; any exception here, including a bad color string, is only logged and
        // binding goes on.
        try {
            if (info.leftItem.showBg && ColorUtils.isColor(info.leftItem.bgColor)) {
                holder.divider.setBackgroundColor(Color.parseColor(info.leftItem.bgColor));
            } else {
                holder.divider.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            }
        } catch (Exception e) {
            LogUtils.info(this, "parse color error");
        }

        // Both halves share the row's showFlag and fromType; only the item data differs.
        bindSingleLiveView(holder.leftHolder, info.leftItem, info.showFlag, info.fromType);
        bindSingleLiveView(holder.rightHolder, info.rightItem, info.showFlag, info.fromType);
    }

    /**
     * Sizes the covers first, then fills views by item type, and finally reports an exposure for
     * the item whenever nav info is set, whatever the type.
     */
    public void bindSingleLiveView(final SingleLiveVHolder holder, final HomeItemInfo info, int showFlag, final int fromType) {
        adjustSingleLiveSize(holder, info);

        switch (info.type) {
            //普通信息模块(带直播,带点播,普通视频)
            case 1:
            case 4:
            case 8:
                if (info.recommend == 1) {
                    // For recommend 1 the live core is told, through removeModuleUid, about this
                    // uid for the module on the current page before the card is drawn.
                    CoreFactory.getCore(ILiveCore.class).removeModuleUid(pageId, info.moduleId, info.uid);
                }
                bindLiveCommon(holder, info, fromType);
                // Types 1, 4 and 8 take their cover from img; type 2 uses thumb or thumb2 instead.
                loadThumb(holder.thumb, info.img, R.drawable.living_default_bg);

                if (holder.liveText != null) {
                    // showFlag 1 shows the category tag built from biz; any other flag hides it,
                    // as bindTopLive does with flag 2.
                    if (showFlag == 1) {
                        bindTypeTag(holder.liveText, info.biz);
                    } else {
                        holder.liveText.setVisibility(View.GONE);
                    }
                }

                // The record badge is only shown for type 2 items, so it is hidden here for cards
                // that may have been recycled from a type 2 item.
                if (holder.recordIcon != null) {
                    holder.recordIcon.setVisibility(View.GONE);
                }

                bindLinkMicIcon(holder, info);

                if (holder.vrIcon != null) {
                    if (info.vr == 1) {
                        holder.vrIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.vrIcon.setVisibility(View.GONE);
                    }
                }
                if (holder.arIcon != null) {
                    if (info.arGame == 1) {
                        holder.arIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.arIcon.setVisibility(View.GONE);
                    }
                }
                break;

            //录播类型模块
            case 2:
                bindLiveCommon(holder, info, fromType);
                // fromType 103 is what bindTopLive passes, so the top card uses thumb while other
                // type 2 cards use thumb2.
                if (fromType == 103) {
                    loadThumb(holder.thumb, info.thumb, R.drawable.living_default_bg);
                } else {
                    loadThumb(holder.thumb, info.thumb2, R.drawable.living_default_bg);
                }
                if (showFlag == 1) {
                    bindTypeTag(holder.liveText, info.biz);
                }
                if (holder.recordIcon != null) {
                    holder.recordIcon.setVisibility(View.VISIBLE);

                    // The record icon is only given its drawable when it has none yet.
                    if (holder.recordIcon.getDrawable() == null) {
                        holder.recordIcon.setImageResource(com.ixnofen.R.drawable.live_record_icon);
                    }
                }
                if (holder.linkMicIcon != null) {
                    holder.linkMicIcon.setVisibility(View.GONE);
                }
                if (holder.vrIcon != null) {
                    if (info.vr == 1) {
                        holder.vrIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.vrIcon.setVisibility(View.GONE);
                    }
                }
                if (holder.arIcon != null) {
                    if (info.arGame == 1) {
                        holder.arIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.arIcon.setVisibility(View.GONE);
                    }
                }
                break;

            //专题模块
            case 3:
                loadThumb(holder.thumb, info.thumb, R.drawable.living_default_bg);

                // The topic card's tap goes through onItemClicked, whose type 3 branch stores slip
                // parameters and follows the item url.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(info, fromType);
                    }
                });
                if (holder.tagText != null) {
                    // The tag view is hidden for an empty tag; the tag string is set after
                    // bindTagView, so it is the last text written to that view here.
                    if (StringCheckUtils.isEmptyString(info.tag)) {
                        holder.tagText.setVisibility(View.GONE);
                    } else {
                        holder.tagText.setVisibility(View.VISIBLE);
                    }
                    LivingClientConstant.bindTagView(context, holder.tagText, info);
                    holder.tagText.setText(info.tag);
                }
                if (holder.descText != null) {
                    holder.descText.setText(info.name);
                    // The description background follows the item's color only when showBg is set
                    // and the color is valid, otherwise white.
                    if(info.showBg && ColorUtils.isColor(info.bgColor)){
						holder.descText.setBackgroundColor(Color.parseColor(info.bgColor));
					}else {
                        holder.descText.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
					}
                }
                if (holder.arIcon != null) {
                    if (info.arGame == 1) {
                        holder.arIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.arIcon.setVisibility(View.GONE);
                    }
                }
                break;

            //多标签组合模块
            case 21:
				// Expects data to hold at least four entries, mapped in order to the four tag
				// images; each image is requested through both ImageLoader calls with the same url
				// and default drawable.
				ImageLoader.displayImage(info.data.get(0).thumb,holder.tagImage1, ImageOptions.defaultOptions(),R.drawable.living_default_bg );
				ImageLoader.displayImage(info.data.get(1).thumb,holder.tagImage2, ImageOptions.defaultOptions(),R.drawable.living_default_bg );
				ImageLoader.displayImage(info.data.get(2).thumb,holder.tagImage3, ImageOptions.defaultOptions(),R.drawable.living_default_bg );
				ImageLoader.displayImage(info.data.get(3).thumb,holder.tagImage4, ImageOptions.defaultOptions(),R.drawable.living_default_bg );

				ImageLoader.loadImage(holder.tagImage1,info.data.get(0).thumb,R.drawable.living_default_bg);
				ImageLoader.loadImage(holder.tagImage2,info.data.get(1).thumb,R.drawable.living_default_bg);
				ImageLoader.loadImage(holder.tagImage3,info.data.get(2).thumb,R.drawable.living_default_bg);
				ImageLoader.loadImage(holder.tagImage4,info.data.get(3).thumb,R.drawable.living_default_bg);

                if (holder.nameText != null) {
                    holder.nameText.setText(info.name);
                }
                if (holder.descText != null) {
                    holder.descText.setText(info.desc);
                    try {
						// Wrapped in try so an exception while colouring is only logged and the
						// click listener below is still set.
						if(info.showBg && ColorUtils.isColor(info.bgColor)){
							holder.descText.setBackgroundColor(Color.parseColor(info.bgColor));
						}else {
                            holder.descText.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
						}
					} catch (Exception e) {
						LogUtils.info(this,"parse color error");
					}
                }

                if (holder.container != null) {
                    // Tag-combine taps go to onItemClicked, whose type 21 branch follows the item
                    // url.
                    holder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClicked(info, fromType);
                        }
                    });
                }
                break;
            default:
                break;
        }

        if(liveNavInfo != null){
            // Reports under "IndexChannel" a key built as biz_moduleId_sid_ssid, e.g. biz "game",
            // module 12, sid 100, ssid 200 gives "game_12_100_200".
            CoreFactory.getCore(IAdPosMonitorCore.class).reportTo3rd("IndexChannel", liveNavInfo.biz + "_" + info.moduleId + "_" + info.sid + "_" + info.ssid, true);
        }
    }

    /**
     * linkMic 1 and 2 show the icon with different drawables; 0 and any other value hide it. The
     * drawable is only assigned when the view has none.
     */
    private void bindLinkMicIcon(SingleLiveVHolder holder, HomeItemInfo info) {
        if (holder.linkMicIcon != null) {
            switch (info.linkMic) {
                case 0:
                    holder.linkMicIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.linkMicIcon.setVisibility(View.VISIBLE);
                    if (holder.linkMicIcon.getDrawable() == null) {
                        holder.linkMicIcon.setImageResource(R.drawable.live_link_mic_icon);
                    }
                    break;
                case 2:
                    holder.linkMicIcon.setVisibility(View.VISIBLE);
                    if (holder.linkMicIcon.getDrawable() == null) {
                        holder.linkMicIcon.setImageResource(R.drawable.live_link_mic_mini_icon_se);
                    }
                    break;
                default:
                    holder.linkMicIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Shared by types 1, 2, 4 and 8: colours and fills the description, tag, viewer count and
     * distance, sets the tap handler and records the item for statistics.
     */
    public void bindLiveCommon(final SingleLiveVHolder holder, final HomeItemInfo info, final int fromType) {
		// The try also covers a holder without a description view, so such a holder only logs and
		// the rest of the method still runs.
		try {
			if(info.showBg && ColorUtils.isColor(info.bgColor)){
				holder.descText.setBackgroundColor(Color.parseColor(info.bgColor));
			}else {
                holder.descText.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			}
		} catch (Exception e) {
			LogUtils.info(this,"parse color error");
		}


        if ((info.desc != null) && holder.descText != null) {
            holder.descText.setText(info.desc);
        }
        LivingClientConstant.bindTagView(context, holder.tagText, info);
        if (holder.everSeenText != null) {
            // Viewer counts go through formatCount and then get the number font.
            holder.everSeenText.setText(LivingClientConstant.formatCount(info.users));
            applyDinFont(holder.everSeenText);
        }
        if (holder.distanceText != null) {
            // The distance label appears only when recommend is 3, showing the site text on white;
            // for any other value it is hidden.
            if (3 == info.recommend) {
                holder.distanceText.setVisibility(View.VISIBLE);
                holder.distanceText.setText(info.site);
                holder.distanceText.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                applyDinFont(holder.distanceText);
            } else {
                holder.distanceText.setVisibility(View.GONE);
            }
        }

        // A content style gives the description its text color, black when the color is invalid;
        // without a style the text color is left as it was.
        if (info.contentStyleInfo != null && holder.descText != null) {
            ContentStyleInfo itemInfo = info.contentStyleInfo;
            if (ColorUtils.isColor(itemInfo.textColor)) {
                holder.descText.setTextColor(Color.parseColor(itemInfo.textColor));
            } else {
                holder.descText.setTextColor(Color.parseColor("#000000"));//标题
            }
        }

        // Every card type handled here taps through onItemClicked with the fromType given at bind
        // time.
        if (holder.container != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(info, fromType);
                }
            });
        }

        // Items with a non-empty token are recorded in the live core under the current page id.
        if (!BlankUtils.isEmpty(info.token)) {
            CoreFactory.getCore(ILiveCore.class).recordHomeItemForHiido(pageId, info);
        }

    }

    /**
     * Builds the typeface from the font file under assets on each call and applies it through
     * FontUtils; createFromAsset throws a RuntimeException if that asset is missing.
     */
    private void applyDinFont(TextView tv) {
        FontUtils.setTypeface(tv, Typeface.createFromAsset(context.getAssets(), "fonts/DINMittelschrift_Alternate.otf"));
    }

    /**
     * The halves start as empty holders, so they are never null even when createDoubleLiveHolder
     * returns early.
     */
    public static class DoubleLiveVHolder extends LoadStaticHolder {
        View divider;
        SingleLiveVHolder leftHolder = new SingleLiveVHolder();
        SingleLiveVHolder rightHolder = new SingleLiveVHolder();

        DoubleLiveVHolder() {}
    }

    /**
     * One holder type serves the common, topic, tag-combine, top-live and triple layouts; each
     * create method fills only the views its layout has and leaves the rest null, which is why
     * binds check fields before use.
     */
    public static class SingleLiveVHolder {
        View container;

        PressedRecycleImageView thumb;

        RecycleImageView cornerImage;
        RecycleImageView badgeImage;
        CircleImageView avatarImage;
        PressedRecycleImageView obscureImage;

        TextView liveText;
        TextView distanceText;
        TextView everSeenText;
        TextView tagText;
        TextView descText;

        TextView nameText;

        RecycleImageView tagImage1;
        RecycleImageView tagImage2;
        RecycleImageView tagImage3;
        RecycleImageView tagImage4;

        RecycleImageView recordIcon;
        RecycleImageView linkMicIcon;

        ImageView vrIcon;
        ImageView arIcon;
    }

    public static class TitleViewHolder {
        TextView titleText;
        ImageView decorationIcon;
        RecycleImageView moreIcon;
        RelativeLayout titleContainer;
        View separatorLine;
    }

    public static class ColumnViewHolder {
        PressedRecycleImageView image;
    }

    public static class BrandViewHolder {
        PressedRecycleImageView brandImage;
    }

    /**
     * The default empty holders are replaced by createTripleLiveHolder with holders built from the
     * inflated layout.
     */
    public static class TripleLiveVHolder {
        SingleLiveVHolder leftItem = new SingleLiveVHolder();
        SingleLiveVHolder mediumItem = new SingleLiveVHolder();
        SingleLiveVHolder rightItem = new SingleLiveVHolder();

        TripleLiveVHolder() {}
    }

    /**
     * Filled by createUserRankHolder and read by bindUserRank.
     */
    public static class UserRankViewHolder {
        RelativeLayout container;
        RecycleImageView rankIcon;
        TextView rankText;
        CircleImageView avatar;
        RecycleImageView verifyIcon;
        TextView nameText;
        TextView descText;
        TextView baseText;
        View bottomLine;
        View endLine;
        public RelativeLayout followButton;
        public TextView followText;
    }

    public static class ContentRankViewHolder {
        RelativeLayout container;
        RecycleImageView rankIcon;
        TextView rankText;
        RoundConerPressedImageView thumb;
        TextView titleText;
        TextView descText;
        TextView baseText;
        View bottomLine;
        View endLine;
    }

    /**
     * The recycler view gets the instance's shared label adapter in createLabelHolder.
     */
    public static class LabelViewHolder {
        RecyclerView recyclerView;
    }


    public static class LabelTitleViewHolder {
        RecycleImageView moreIcon;
        TextView titleText;
        RelativeLayout titleContainer;
    }

    /**
     * Stores the nav context first because initLabelData copies these fields into the live core's
     * label nav info.
     */
    public void setNavInfo(LiveNavInfo navInfo, SubLiveNavItem subNavItem, String pageName) {
        this.liveNavInfo = navInfo;
        this.subLiveNavItem = subNavItem;
        this.pageName = pageName;

        initLabelData();
    }

    LabelRecycleViewAdapter labelAdapter;

    /**
     * Only acts while no label adapter exists: it creates label nav info if the live core has
     * none, or updates the existing one, with this instance's nav items. Once createLabelHolder
     * has made the adapter, later calls change nothing.
     */
    public void initLabelData() {
        LabelNavInfo info = CoreManager.getCore(ILiveCore.class).getLabelNavInfo();
        if (labelAdapter == null) {
            if (info == null) {
                LabelNavInfo labelInfo = new LabelNavInfo();
                labelInfo.liveNavInfo = this.liveNavInfo;
                labelInfo.subLiveNavItem = this.subLiveNavItem;
                CoreManager.getCore(ILiveCore.class).setLabelNavInfo(labelInfo);
            } else {
                info.liveNavInfo = this.liveNavInfo;
                info.subLiveNavItem = this.subLiveNavItem;
                CoreManager.getCore(ILiveCore.class).setLabelNavInfo(info);
            }
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Thin wrapper over ImageLoader.loadImage with a default drawable used until or unless the
     * image loads.
     */
    private static void loadThumb(RecycleImageView img, String resource, int defaultId) {
        ImageLoader.loadImage(img, resource, defaultId);
    }

    /**
     * Shows the category label for biz, with a fixed fallback label when biz is null; horizontal
     * padding is 8dp while the vertical padding of 4 and 5 is in raw pixels.
     */
    public void bindTypeTag(final TextView textView, final String type) {
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);

            String liveTitle;
            if (type == null) {
                liveTitle = "其他";
            } else {
                liveTitle = LivingClientConstant.getCategoryTitle(type);
            }

            textView.setText(liveTitle);
            textView.setBackgroundResource(R.drawable.living_tag_live_bg);
            textView.setPadding(DensityUtils.dp2px(context, 8.0F), 4, DensityUtils.dp2px(context, 8.0F), 5);
        }
    }

    /**
     * Notifies the live plugin, picks the slip list for the module, then acts by item type and
     * finally reports the click. A positive fatherId replaces moduleId for the lookup, so items of
     * a child module use their parent module's slip list.
     */
    public void onItemClicked(HomeItemInfo item, int fromType) {
        LogUtils.info(this, item.toString() + "fromType" + fromType);
        notifyLivePlugin(item);
        List<SlipChannelInfo> requestSlipChannelInfoList = new ArrayList<>();
        List<SlipChannelInfo> slipChannelInfos = new ArrayList<>();
        String pid = "";
        int moduleId = item.moduleId;
        if (item.fatherId > 0) {
            moduleId = item.fatherId;
        }
        if (CoreFactory.getCore(ILiveCore.class).getModuleData(pageId, moduleId) != null) {
            slipChannelInfos = CoreFactory.getCore(ILiveCore.class).getModuleData(pageId, moduleId).slipInfos;
        }
        switch (item.type) {
            case 1:
                // On the label page no slip request is made; elsewhere a window of neighbouring
                // channels is sent before entering the live channel.
                if (!"LivingLabelPageFragment".equals(pageName)) {
                    requestHomeSlip(item, slipChannelInfos, new ArrayList<SlipChannelInfo>());
                }
                HashMap<String, String> map = buildStatisticsMap(item);
                // Only types 1, 2 and 3 report a pid: the item pid for 1 and 2 and the numeric id
                // as text for 3; types 4 and 8 report an empty pid.
                pid = item.pid;
                handleLiveEnter(context, map, item);
                break;
            case 2:
                // Replays open a page with the item's pid, uid, url, thumb and description instead
                // of joining a channel.
                NavigationUtils.toReplayWithTitle(context, item.pid, item.uid, item.url, item.thumb,
                        item.desc, MobileLiveConstant.LIVING_HOME);
                pid = item.pid;
                break;
            case 3:
                // Reads subLiveNavItem and liveNavInfo directly, so both must be set by setNavInfo
                // before a topic card is tapped.
                CoreFactory.getCore(ILiveCore.class).setSlipParam(new SlipParam(subLiveNavItem.serv,item.moduleId,liveNavInfo.biz,subLiveNavItem.biz,item.recommend));
                NavRestHandler.getInstance().navigateToPath((Activity) context, item.url);
                pid = String.valueOf(item.id);
                break;
            case 4:
            case 8:
                if (!"LivingLabelPageFragment".equals(pageName)) {
                    requestHomeSlip(item, slipChannelInfos, requestSlipChannelInfoList);
                }
                HashMap<String, String> activityMap = buildStatisticsMap(item);
                pid = "";
                handleLiveEnter(context, activityMap, item);
                break;
            case 21:
                NavRestHandler.getInstance().navigateToPath((Activity) context, item.url);
                break;
            default:
                break;
        }
        // The label page reports position, sid and uid to its own statistic; other pages report
        // the nav item click.
        if ("LivingLabelPageFragment".equals(pageName)) {
            LivingStatisticUtils.reportLabelStatistic(item.pos, item.sid, item.uid);
        } else {
            int fromType0 = fromType;
            // fromType 103, used by the top card, is reported as 1007; other values pass through
            // unchanged.
            if (fromType == 103) {
                fromType0 = 1007;
            }
            // The token is reported when non-empty, otherwise recommend as text; for example an
            // empty token with recommend 3 reports "3".
            LivingStatisticUtils.reportNavItemClick(liveNavInfo, subLiveNavItem, fromType0, item.moduleId, pid, item.pos, 
            		item.sid, item.uid, tokenOrDefault(item.token, item.recommend), String.valueOf(item.type));
        }
    }

    @NonNull
    private HashMap<String, String> buildStatisticsMap(HomeItemInfo item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("recommed", String.valueOf(item.recommend));
        map.put("token",item.token);
        map.put("home_click_token",item.token);
        map.put("home_click_desc",item.desc);

        map.put("src", "1");

        return map;
    }

    /**
     * 滑动频道逻辑
     */
    public void onSlipItemClicked(final HomeItemInfo item) {
        LogUtils.info(this, "onClick with " + item.toString());
        notifyLivePlugin(item);
        List<SlipChannelInfo> slipChannelInfos = new ArrayList<>();
        List<SlipChannelInfo> requestSlipChannelInfoList = new ArrayList<>();


        if (CoreFactory.getCore(ILiveCore.class).getModuleData(pageId, item.moduleId) != null) {
            slipChannelInfos = CoreFactory.getCore(ILiveCore.class).getModuleData(pageId, item.moduleId).slipInfos;
        }

        // When the tapped channel is found in the module's slip list, up to slipPageSize channels
        // on each side are sent; otherwise the request carries an empty list.
        int pos = indexOfSlipChannel(slipChannelInfos, item);
        int start;
        int end;
        if (pos != -1) {
            int res[] = calcSlipRange(slipChannelInfos.size(), pos);
            start = res[0];
            end = res[1];
            requestSlipChannelInfoList.addAll(slipChannelInfos.subList(start, end));
        }
        // Reads subLiveNavItem and liveNavInfo directly, so setNavInfo must have run before any
        // three-up card is tapped.
        SlipParam slipParam = new SlipParam(requestSlipChannelInfoList, subLiveNavItem.serv,
                item.moduleId, liveNavInfo.biz,
                subLiveNavItem.biz, item.recommend, pageId);
        if (ICoreManagerBase.getCore(ISlipChannelCore.class) != null) {
            // Sends request code 14 only when the slip-channel core is available; channel entry
            // below runs either way.
            ICoreManagerBase.getCore(ISlipChannelCore.class).requestSlip(14, slipParam);
        }
        HashMap<String, String> map = buildStatisticsMap(item);
        handleLiveEnter(context, map, item);

        // Only type 1 items report their pid; other types report an empty pid.
        String pid = (item.type == 1) ? item.pid : "";
        LivingStatisticUtils.reportNavItemClick(liveNavInfo, subLiveNavItem, 1110,
                item.moduleId, pid, item.pos, item.sid, item.uid, String.valueOf(item.recommend),String.valueOf(item.type));
    }

    /**
     * Gives the live plugin core the tapped item before any navigation, when that core is
     * available.
     */
    private void notifyLivePlugin(HomeItemInfo item) {
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
            CoreManager.getCore(ILivePluginCore.class).onItemClick(item);
        }
    }

    /**
     * Appends the window of channels around the tapped one to the caller's list and sends a slip
     * request keyed by fatherId when positive, else by moduleId; reads both nav fields directly.
     */
    private void requestHomeSlip(HomeItemInfo item, List<SlipChannelInfo> slipChannelInfos, List<SlipChannelInfo> requestSlipChannelInfoList) {
        int pos = indexOfSlipChannel(slipChannelInfos, item);
        if (pos != -1) {
            int res[] = calcSlipRange(slipChannelInfos.size(), pos);
            requestSlipChannelInfoList.addAll(slipChannelInfos.subList(res[0], res[1]));
        }
        int fatherId = item.fatherId > 0 ? item.fatherId : item.moduleId;
        SlipParam slipParam = new SlipParam(requestSlipChannelInfoList, subLiveNavItem.serv,
                fatherId, liveNavInfo.biz,
                subLiveNavItem.biz, item.recommend, pageId);
        if (ICoreManagerBase.getCore(ISlipChannelCore.class) != null) {
            ICoreManagerBase.getCore(ISlipChannelCore.class).requestSlip(14, slipParam);
        }
    }

    /**
     * 计算滑频道的起止下标
     */
    private int[] calcSlipRange(int hSize, int hIndex) {
        // Takes slipPageSize entries before and after the index, end exclusive, clamped to the
        // list. With size 6, list 20, index 3 gives [0, 10); index 17 gives [11, 20).
        int start = hIndex - slipPageSize;
        int end = hIndex + slipPageSize + 1;
        if (start < 0) {
            start = 0;
        }
        if (end > hSize) {
            end = hSize;
        }
        return new int[]{
                start, end
        };
    }

    /**
     * Finds the tapped item through List.indexOf, which compares with SlipChannelInfo.equals
     * against a probe built from uid, sid, ssid and tpl; returns -1 when BlankUtils.isListEmpty
     * reports the list empty or nothing matches.
     */
    private int indexOfSlipChannel(List<SlipChannelInfo> channels, HomeItemInfo item) {
        if (BlankUtils.isListEmpty(channels)) {
            return -1;
        }
        return channels.indexOf(new SlipChannelInfo(item.uid, item.sid, item.ssid, item.tpl));
    }

    /**
     * Example: token "abc" returns "abc"; an empty token with value 2 returns "2".
     */
    private String tokenOrDefault(String token, int intAttr) {
        return BlankUtils.isEmpty(token) ? String.valueOf(intAttr) : token;
    }

    /**
     * Finds views in the given row directly rather than inflating; the cover height comes from the
     * caller instead of the item width.
     */
    public SingleLiveVHolder createTopLiveHolder(View view, int thumbHeight) {
        SingleLiveVHolder holder = new SingleLiveVHolder();
        holder.container = view.findViewById(R.id.rl_living_top_live_container);

        holder.thumb = (PressedRecycleImageView)view.findViewById(R.id.img_top_live_thumb);
        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));

        holder.everSeenText = (TextView) view.findViewById(R.id.txt_top_live_ever_seen);
        holder.tagText = (TextView)view.findViewById(R.id.txt_top_live_tag);
        holder.liveText = (TextView) view.findViewById(R.id.txt_top_live_type);
        holder.descText = (TextView) view.findViewById(R.id.txt_top_live_desc);
        return holder;
    }

    /**
     * Binds through bindSingleLiveView with showFlag 2, which hides the category tag for live
     * types, and fromType 103, which picks thumb for replays and is reported as 1007. A null item
     * leaves the holder untouched.
     */
    public void bindTopLive(SingleLiveVHolder holder, HomeItemInfo item) {
        if (item != null) {
            bindSingleLiveView(holder, item, 2, 103);
        }
    }

    public UserRankViewHolder createUserRankHolder(View view) {
        UserRankViewHolder holder = new UserRankViewHolder();

        holder.container = (RelativeLayout) view.findViewById(R.id.rl_user_rank_container);
        holder.rankIcon = (RecycleImageView)view.findViewById(R.id.user_rank_icon);
        holder.rankText = (TextView) view.findViewById(R.id.user_rank_txt);
        holder.avatar = (CircleImageView) view.findViewById(R.id.img_user_rank_avatar);
        holder.verifyIcon = (RecycleImageView)view.findViewById(R.id.img_user_rank_verify);
        holder.followButton = (RelativeLayout) view.findViewById(R.id.rl_user_rank_follow_btn);
        holder.followText = (TextView) view.findViewById(R.id.txt_user_rank_follow_btn);
        holder.nameText = (TextView) view.findViewById(R.id.txt_user_rank_name);
        holder.descText = (TextView) view.findViewById(R.id.txt_user_rank_desc);
        holder.baseText = (TextView) view.findViewById(R.id.txt_user_rank_base);
        holder.bottomLine = view.findViewById(R.id.user_rank_bottom_line);
        holder.endLine = view.findViewById(R.id.user_rank_end_line);
        return holder;
    }

    /**
     * Positions 1 to 3 show medal icons and hide the number; any other position, including 0,
     * shows the number as text.
     */
    public void bindUserRank(final HomeItemInfo info, UserRankViewHolder holder, final int position) {
        if (info.pos == 1){
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.living_rank_first);
            holder.rankText.setVisibility(View.GONE);
        } else if (info.pos == 2) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.living_rank_second);
            holder.rankText.setVisibility(View.GONE);
        } else if (info.pos == 3) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.living_rank_third);
            holder.rankText.setVisibility(View.GONE);
        } else {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(String.valueOf(info.pos));
            holder.rankIcon.setVisibility(View.GONE);
        }

		ImageLoader.displayImage(info.avatar, holder.avatar, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);

        // The listener keeps its own copy of the item reference; anchors (isAnchor 1) open their
        // person page, other users their profile page, and the event reports 1009 with the adapter
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            HomeItemInfo rankInfo = info;
            @Override
            public void onClick(View v) {
                if (rankInfo.isAnchor == 1){
                    NavigationUtils.toPersonPageChecked(context,rankInfo.uid);
                }else {
                    NavigationUtils.toMeProfile(context,rankInfo.uid);
                }
                LivingStatisticUtils.reportNavEvent(liveNavInfo, subLiveNavItem, 1009, position, "0004");

            }
        });

        holder.nameText.setText(info.name);
        holder.descText.setText(info.desc);
        holder.baseText.setText(info.content);
        // Items marked as the end hide both divider lines.
        if (info.isEnd){
            //设置最后一条数据不显示线
            holder.bottomLine.setVisibility(View.GONE);
            holder.endLine.setVisibility(View.GONE);
        }
    }

    public ContentRankViewHolder createContentRankHolder(View view) {
        ContentRankViewHolder holder = new ContentRankViewHolder();
        holder.container = (RelativeLayout) view.findViewById(R.id.rl_content_rank_container);
        holder.rankIcon = (RecycleImageView)view.findViewById(R.id.content_rank_icon);
        holder.rankText = (TextView) view.findViewById(R.id.content_rank_txt);
        holder.thumb = (RoundConerPressedImageView) view.findViewById(R.id.img_content_rank_thumb);
        holder.titleText = (TextView) view.findViewById(R.id.txt_content_rank_title);
        holder.descText = (TextView) view.findViewById(R.id.txt_content_rank_desc);
        holder.baseText = (TextView) view.findViewById(R.id.txt_content_rank_base);
        holder.bottomLine = view.findViewById(R.id.content_rank_bottom_line);
        holder.endLine = view.findViewById(R.id.content_rank_end_line);
        return holder;
    }

    /**
     * Same rank display as bindUserRank; a tap does nothing without a url, and otherwise navigates
     * then reports 1010 with the adapter position in the module id slot.
     */
    public void bindContentRank(final HomeItemInfo info, ContentRankViewHolder holder, final int position) {

        if (info.pos == 1){
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.living_rank_first);
            holder.rankText.setVisibility(View.GONE);
        } else if (info.pos == 2) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.living_rank_second);
            holder.rankText.setVisibility(View.GONE);
        } else if (info.pos == 3) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.drawable.living_rank_third);
            holder.rankText.setVisibility(View.GONE);
        } else {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(String.valueOf(info.pos));
            holder.rankIcon.setVisibility(View.GONE);
        }

        ImageLoader.displayImage(info.thumb,holder.thumb, ImageOptions.defaultOptions(), R.drawable.living_default_bg);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BlankUtils.isEmpty(info.url)){
                    NavRestHandler.getInstance().navigateToPath((Activity) context, info.url);
                    LivingStatisticUtils.reportNavItemClick(liveNavInfo, subLiveNavItem, 1010, position, String.valueOf(info.id), info.pos, info.sid, info.uid, "", "");
                }
            }
        });

        holder.titleText.setText(info.name);
        holder.descText.setText(info.desc);
        holder.baseText.setText(info.content);
        if (info.isEnd){
            //设置最后一条数据不显示线
            holder.bottomLine.setVisibility(View.GONE);
            holder.endLine.setVisibility(View.GONE);
        }
    }

    public BrandViewHolder createBrandHolder(View view){
        BrandViewHolder holder = new BrandViewHolder();
        holder.brandImage = (PressedRecycleImageView) view.findViewById(R.id.img_brand_title);
        return holder;
    }
    /**
     * Like bindTitleView but for the brand image: an empty url disables the image so it ignores
     * taps, and both click branches report event "0002" rather than a title click.
     */
    public void bindBrandView(final CommonTitleInfo titleInfo, BrandViewHolder holder) {
        ImageUtils.loadImageWithFallback(holder.brandImage, titleInfo.topImg, R.drawable.mobile_live_topic_default_bg);
        if (BlankUtils.isEmpty(titleInfo.url)) {
            holder.brandImage.setEnabled(false);
        } else {
            holder.brandImage.setEnabled(true);
            if (titleInfo.url.equals("livemore")) {
                holder.brandImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						// As with titles, the module's fragment data is stored before the more
						// page is started.
						jumpToHomeModule(titleInfo);
                        NavigationUtils.toLivingMorePageWithModule((Activity) context, titleInfo.titleName, liveNavInfo, subLiveNavItem, titleInfo.titleId);
                        LivingStatisticUtils.reportNavEvent(liveNavInfo, subLiveNavItem, titleInfo.titleType, titleInfo.titleId, "0002");
                    }
                });
            } else {
                holder.brandImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavRestHandler.getInstance().navigateToPath((Activity) context, titleInfo.url);
                        LivingStatisticUtils.reportNavEvent(liveNavInfo, subLiveNavItem, titleInfo.titleType, titleInfo.titleId, "0002");
                    }
                });
            }
        }
    }

    /**
     * All label holders of this instance share one adapter, created on first call; the context and
     * page name given then are the ones it keeps. The grid has 4 vertical columns.
     */
    public LabelViewHolder createLabelHolder(View view, Context context, String pageName) {
        LabelViewHolder holder = new LabelViewHolder();
        holder.recyclerView = (RecyclerView) view.findViewById(R.id.item_living_label_recycleview);

        if (labelAdapter == null) {
            labelAdapter = new LabelRecycleViewAdapter(context, pageName);
        }

        holder.recyclerView.setAdapter(labelAdapter);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        return holder;
    }

    /**
     * Replaces the shared adapter's items; the holder is not read, and createLabelHolder must have
     * run first so the adapter exists.
     */
    public void bindLabelList(LabelViewHolder holder, ArrayList<HomeItemInfo> list) {
        labelAdapter.setItems(list);
    }

    public LabelTitleViewHolder createLabelTitleHolder(View view) {
        LabelTitleViewHolder holder = new LabelTitleViewHolder();
        holder.moreIcon = (RecycleImageView) view.findViewById(R.id.img_living_more);
        holder.titleText = (TextView) view.findViewById(R.id.txt_living_title);
        holder.titleContainer = (RelativeLayout)view.findViewById(R.id.rl_living_title_container);
        return holder;
    }

    /**
     * A null holder is ignored and a null title keeps the previous text; the more icon and tap
     * handler are set when the title is missing or pageable is 1, otherwise the icon is hidden.
     */
    public void bindLabelTitle(LabelTitleViewHolder holder, final CommonTitleInfo titleInfo) {
        if (holder == null) {
            return;
        }

        if (titleInfo != null) {
            holder.titleText.setText(titleInfo.titleName);
        }

        holder.titleText.getPaint().setFakeBoldText(true);
        holder.titleContainer.setBackgroundResource(com.ixnofen.R.color.white);
        holder.moreIcon.setImageResource(com.ixnofen.R.drawable.bg_anchor_impression_exchange_press);

        if (titleInfo == null || titleInfo.pageable == 1) {
            holder.moreIcon.setVisibility(View.VISIBLE);
            holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleInfo != null) {
                        // Loads the next labels with a key made from page id and title id as text,
                        // e.g. page "home" and title 5 give "home5"; a null result keeps the
                        // current items.
                        ArrayList<HomeItemInfo> list = CoreManager.getCore(ILiveCore.class).getLabelList(pageId + titleInfo.titleId, true);
                        if (list != null) {
                            labelAdapter.setItems(list);
                        }
                    }

						// The event is reported on every tap, even when there is no title info to
						// load.
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50014", "0002");
					}
            });
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the three slots gets its own inflated card, sized square to the given item width.
     */
    public TripleLiveVHolder createTripleLiveHolder(View view, int itemWidth) {
        TripleLiveVHolder holder = new TripleLiveVHolder();
        holder.leftItem = createTripleSingleHolder((ViewGroup) view.findViewById(R.id.triple_container_left), itemWidth);
        holder.mediumItem = createTripleSingleHolder((ViewGroup) view.findViewById(R.id.triple_container_medium), itemWidth);
        holder.rightItem = createTripleSingleHolder((ViewGroup) view.findViewById(R.id.triple_container_right), itemWidth);
        return holder;
    }

    private SingleLiveVHolder createTripleSingleHolder(ViewGroup group, int itemWidth){
        SingleLiveVHolder holder = new SingleLiveVHolder();
        // With attachToRoot true the inflater returns the slot view, so lookups below search the
        // whole slot.
        View view = LayoutInflater.from(context).inflate(R.layout.item_living_triple_live_single,group,true);

        holder.thumb = (PressedRecycleImageView) view.findViewById(R.id.triple_thumb);
        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));
        holder.linkMicIcon = (RecycleImageView) view.findViewById(R.id.live_linkMic_img);
        holder.vrIcon = (ImageView) view.findViewById(R.id.live_vr_img);
        holder.arIcon = (ImageView) view.findViewById(R.id.live_ar_img);
        holder.descText = (TextView) view.findViewById(R.id.triple_desc);
        holder.everSeenText = (TextView) view.findViewById(R.id.triple_ever_seen);
        return holder;
    }

    /**
     * A null holder or data returns early; the three items themselves are bound without null
     * checks, so each must be present.
     */
    public void bindTripleLiveView(TripleLiveVHolder holder, TripleItemInfo info) {
        if (holder == null || info == null){
            return;
        }
        bindTripleSingleView(holder.leftItem, info.first);
        bindTripleSingleView(holder.mediumItem, info.second);
        bindTripleSingleView(holder.rightItem, info.third);
    }

    /**
     * Uses thumb2 for the cover; both the description and the cover route taps to
     * onSlipItemClicked, the description only when desc is non-null.
     */
    public void bindTripleSingleView(SingleLiveVHolder holder, final HomeItemInfo info) {
		ImageLoader.displayImage(info.thumb2, holder.thumb, ImageOptions.defaultOptions(), R.drawable.living_default_bg);


        if ((info.desc != null) && holder.descText != null) {
            holder.descText.setText(info.desc);
            holder.descText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSlipItemClicked(info);
                }
            });
        }
        if (holder.thumb != null) {
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSlipItemClicked(info);
                }
            });
        }
        bindLinkMicIcon(holder, info);

        if (holder.vrIcon != null) {
            if (info.vr == 1) {
                holder.vrIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vrIcon.setVisibility(View.GONE);
            }
        }
        if (holder.arIcon != null) {
            if (info.arGame == 1) {
                holder.arIcon.setVisibility(View.VISIBLE);
            } else {
                holder.arIcon.setVisibility(View.GONE);
            }
        }
        if (holder.everSeenText != null) {
            holder.everSeenText.setText(LivingClientConstant.formatCount(info.users));
            applyDinFont(holder.everSeenText);
        }
    }

    /**
     * 跳转到首页相应模块
     */
    private void jumpToHomeModule(CommonTitleInfo titleInfo) {
			HomeFragmentData homeFragmentData = new HomeFragmentData();
            LiveModuleData liveModuleData = new LiveModuleData();
            liveModuleData.subType = titleInfo.subType;
            liveModuleData.subId = titleInfo.subId;
            liveModuleData.moduleType = titleInfo.titleType;
            homeFragmentData.moduleDataMap.put(titleInfo.titleId,liveModuleData);
			CoreFactory.getCore(ILiveCore.class).setFragmentData(homeFragmentData);
    }

    /**
     * Chooses how to join a channel. Items whose tpl text equals "67108867" go to the game-live
     * helper when its window feature is on, supported and already shown; if the window is not
     * shown and no prompt is pending, a choice dialog decides. Everything else joins through the
     * live plugin with the statistics map.
     */
    private void handleLiveEnter(final Context context, final HashMap<String,String> map, final HomeItemInfo item){
        if (GameLiveHelper.isShowWindowEnabled() && GameLiveHelper.isWindowShown &&
                String.valueOf(item.tpl).equals("67108867") &&
                GameLiveHelper.isKiwiSupported(context)) {
            final GameLiveHelper.GameLiveInfo liveChannelInfo = new GameLiveHelper.GameLiveInfo(item
                            .sid,
                    item.ssid);
            // Logged-in users pass the last login account's name and encrypted password to the
            // helper; otherwise the channel info carries only sid and ssid.
            if (LoginUtil.isLoggedIn()) {
                final AccountInfo accountInfo = CoreManager.getAuthCore().getLastLoginAccount();
                if (accountInfo != null) {
                    liveChannelInfo.username = accountInfo.name;
                    liveChannelInfo.password = accountInfo.encryptedPassword;
                }
            }
            GameLiveJoinChannelHelper.joinChannel((Activity) context, liveChannelInfo);

        } else if (GameLiveHelper.isShowWindowEnabled() && !GameLiveHelper.isWindowPending &&
                String.valueOf(item.tpl).equals("67108867") &&
                GameLiveHelper.isKiwiSupported(context)) {
            final Property property = new Property();
            // Marked pending before the dialog appears, which stops this branch from running again
            // while the flag stays set.
            GameLiveHelper.isWindowPending = true;
            property.putString("key1",String.valueOf(item.sid));
			CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51011", "0001", property);
            DialogLinkManager dialogLinkManager = new DialogLinkManager(context);
            SpannableString spannableString = new SpannableString("用虎牙，功能更全，内容更丰富");
            dialogLinkManager.showCustomDialog(new OkCancelTitleDialog("温馨提示", spannableString, "虎牙观看", 0, "手机YY观看", 0, false,
                    new OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            // Choosing OK clears the shown flag and joins through the live plugin,
                            // exactly as the final branch does.
                            GameLiveHelper.isWindowShown = false;
                            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                                ICoreManagerBase.getCore(ILivePluginCore.class)
                                        .getLiveEntry()
                                        .joinChannel(context, item.sid, item.ssid, item.uid,
                                                "living_home_page",
                                                String.valueOf(item.tpl), item.thumb, 0, map);
                            }
                        }

                        @Override
                        public void onCancel() {
							CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51011", "0002", property);
                            // Choosing cancel reports the second event, sets the shown flag so
                            // later taps take the first branch directly, and joins through the
                            // game-live helper with the same login details.
                            GameLiveHelper.isWindowShown = true;
                            final GameLiveHelper.GameLiveInfo liveChannelInfo = new GameLiveHelper.GameLiveInfo
                                                        (item.sid,
                                                        item.ssid);
                            if (LoginUtil.isLoggedIn()) {
                                final AccountInfo accountInfo = CoreManager.getAuthCore().getLastLoginAccount();
                                if (accountInfo != null) {
                                    liveChannelInfo.username = accountInfo.name;
                                    liveChannelInfo.password = accountInfo.encryptedPassword;
                                }
                            }
                            GameLiveJoinChannelHelper.joinChannel((Activity) context, liveChannelInfo);

                        }
                    }));


        } else {
            // Default path: joins the channel with source "living_home_page", tpl as text, the
            // item thumb and the statistics map, only when the live plugin core exists.
            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                ICoreManagerBase.getCore(ILivePluginCore.class)
                        .getLiveEntry()
                        .joinChannel(context, item.sid, item.ssid, item.uid,
                                "living_home_page",
                                String.valueOf(item.tpl), item.thumb, 0,map);
            }
        }
    }
}
