/*
 * Shows a half-width home-list card that rotates through several image entries. bindViewHolder
 * shows the first entry of a parsed list wrapper and, when there are two or more, starts one
 * shared Runnable that advances to the next entry every 5 seconds on a Handler held by this
 * object. The task and the attach listener set in createViewHolder act only on the holder most
 * recently bound with several entries, stopping when its view leaves the window and restarting
 * when it returns. Each update also stores the current link as a view tag that the click listener
 * reads.
 */
package com.yy.peiwan.home.view.listitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

/**
 * Function : 首页双列滚动视图
 */
public class HalfScrollViewHandler extends AbstractItemHandler {
    /**
     * 2.0 converted by DensityUtil.dip2px once per handler; used for the padding on all four sides
     * and in the image size formula.
     */
    private int margin = DensityUtil.dip2px(AppContextHolder.getInstance().getAppContext(), 2.0F);
    /**
     * Created lazily in createViewHolder, so it posts to the looper of the thread that first
     * creates a holder.
     */
    private Handler scrollHandler;
    /**
     * Rotation counter; reset to 0 on each multi-entry bind and taken modulo the list size on each
     * tick.
     */
    private int currentIndex = 0;
    private int imageSize;
    private Rect itemPadding;

    /**
     * Last bound wrapper; the rotation task reads it on every tick, so a later bind changes what
     * the running task shows.
     */
    NewHomeConfig.ParsedListDataWrapper dataWrapper;

    /**
     * Values of the entry currently shown, overwritten by each bind and each tick.
     */
    String imageUrl = "";
    String link;
    String currentActivityName = "";
    String currentActivityTitle = "";
    /**
     * 自动滚动
     */
    private Runnable autoScrollTask;
    /**
     * Holder that the shared autoScrollTask updates; only the most recently bound multi-entry
     * holder rotates.
     */
    private BaseViewHolder scrollHolder;


    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent viewBind) {
        if (scrollHandler == null) {
            scrollHandler = new Handler();
        }
        if (imageSize == 0) {
            // Computed once and reused as the side of every square image, e.g. a 1080 px screen
            // with a 4 px margin gives (1080 - 72) / 2 = 504 px.
            imageSize = (DimensionManager.getInstance().getScreenWidth() - margin * 18) / 2;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.main_half_scroll_item_layout, parent, false);
        // The image and its cover become squares of imageSize, so imageSize must be set before
        // these calls.
        setChildSize(itemView, R.id.half_img);
        setChildSize(itemView, R.id.half_img_cover);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts rotation 5 seconds after the rotating holder's view comes back, only
                // while there are still at least two entries; removing first keeps a single
                // pending copy.
                if (scrollHandler != null && autoScrollTask != null && scrollHolder != null
                        && scrollHolder.itemView == v && dataWrapper != null
                        && !FP.isEmpty(dataWrapper.dataList) && dataWrapper.dataList.size() > 1) {
                    scrollHandler.removeCallbacks(autoScrollTask);
                    scrollHandler.postDelayed(autoScrollTask, 5000);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the ticks while the view is off the window, so no updates reach a detached
                // view.
                if (scrollHandler != null && autoScrollTask != null && scrollHolder != null
                        && scrollHolder.itemView == v) {
                    scrollHandler.removeCallbacks(autoScrollTask);
                }
            }
        });
        return new BaseViewHolder(itemView);
    }

    /**
     * Edits the child's existing layout params in place; the id must exist in the inflated layout,
     * since the lookup result is used unchecked.
     */
    public void setChildSize(View itemView, int childViewId) {
        View childView = itemView.findViewById(childViewId);
        ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
        layoutParams.width = layoutParams.height = imageSize;
    }

    @Override
    public void bindViewHolder(final BaseViewHolder holder, MainBaseData data, IParent viewBind) {
        if (holder == null || data == null || !(data instanceof NewHomeConfig.ParsedListDataWrapper)) {
            return;
        }
        dataWrapper = (NewHomeConfig.ParsedListDataWrapper) data;
        // 不为空
        if (!FP.isEmpty(dataWrapper.dataList)) {
            if (dataWrapper.dataList.size() > 1) {
                // Created once and kept; it reads the fields at run time, so it needs no
                // rebuilding when the data changes.
                if (autoScrollTask == null) {
                    autoScrollTask = new Runnable() {
                        @Override
                        public void run() {
                            // With three entries the ticks give currentIndex 1, 2, 3 and shown
                            // indices 1, 2, 0, so the first entry returns after the last.
                            currentIndex++;
                            int byteIndex = currentIndex % dataWrapper.dataList.size();
                            // Reposted before the update, so the task keeps running every 5
                            // seconds until it is removed.
                            scrollHandler.postDelayed(this, 5000);
                            imageUrl = ((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(byteIndex)).imgUrl;
                            link = ((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(byteIndex)).link;
                            scrollHolder.itemView.setTag(R.id.half_img, link);
                            currentActivityName = ((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(byteIndex)).activityName;
                            currentActivityTitle = (((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(byteIndex)).activityTitle);
                            ImageManager.getInstance().loadImageWithError(imageUrl,
                                    (RecycleImageView) scrollHolder.getView(R.id.half_img),
                                    ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);
                            // 两个文本框赋值
                            ((TextView) scrollHolder.getView(R.id.half_title_one)).setText(currentActivityName);
                            ((TextView) scrollHolder.getView(R.id.half_title_two)).setText(currentActivityTitle);
                        }
                    };

                }
                // The bind already shows entry 0, so the first tick 5 seconds later shows entry 1;
                // removing before posting avoids a second pending copy.
                currentIndex = 0;
                scrollHolder = holder;
                if (scrollHandler != null) {
                    scrollHandler.removeCallbacks(autoScrollTask);
                    scrollHandler.postDelayed(autoScrollTask, 5000);
                }
            }
            // Every element is cast to UserInfoCardData; entry 0 is shown at once whether or not
            // rotation starts.
            imageUrl = ((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(0)).imgUrl;
            link = ((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(0)).link;
            currentActivityName = ((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(0)).activityName;
            currentActivityTitle = (((NewHomeConfig.UserInfoCardData) dataWrapper.dataList.get(0)).activityTitle);
            ImageManager.getInstance().loadImageWithError(imageUrl,
                    (RecycleImageView) holder.getView(R.id.half_img),
                    ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);
            // 两个文本框全为空，则处理背景图的空与非空
            if (FP.isEmptyString(currentActivityName) && FP.isEmptyString(currentActivityTitle)) {
                // Visibility is set only here, so ticks that change the texts keep the cover state
                // chosen for entry 0.
                holder.getView(R.id.half_img_cover).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.half_img_cover).setVisibility(View.VISIBLE);
            }
            // 两个文本框赋值
            ((TextView) holder.getView(R.id.half_title_one)).setText(currentActivityName);
            ((TextView) holder.getView(R.id.half_title_two)).setText(currentActivityTitle);
        } else {
            // With no entries the link is cleared, so a click only reports, and any pending
            // rotation is cancelled.
            link = "";
            if (scrollHandler != null && autoScrollTask != null) {
                scrollHandler.removeCallbacks(autoScrollTask);
            }
        }
        holder.itemView.setTag(R.id.half_img, link);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's link tag is read at click time, so it follows the entry currently
                // rotated in. An empty link skips navigation, and the report is always sent.
                String clickLink = (String) holder.itemView.getTag(R.id.half_img);
                if (!FP.isEmptyString(clickLink)) {
                    NavigationUtils.openRestPage((Activity) holder.getContext2(), clickLink);
                }
                // 点击上报
                reportClick(2, 0, 0);
            }
        });

    }

    @Override
    public int getSpanSize() {
        // Half the 30 returned by the base class, matching the two-column layout.
        return 15;
    }

    @Override
    public Rect getPadding() {
        // Built once, and the same Rect instance is returned on every later call.
        if (itemPadding == null) {
            itemPadding = new Rect(margin, margin, margin, margin);
        }
        return itemPadding;
    }

    /**
     * Sends the three values as strings under key1 to key3 along with the current user id; the
     * click listener passes 2, 0 and 0.
     */
    private void reportClick(int type, long yyuid, long ssid) {
        Property property = new Property();
        property.putString("key1", type + "");
        property.putString("key2", yyuid + "");
        property.putString("key3", ssid + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0110", "0001", property);
    }


}
