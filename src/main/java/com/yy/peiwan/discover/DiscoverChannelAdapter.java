/*
 * Binds each discover channel record to one row of the room list: title, status texts, owner
 * portrait, optional medal and up to three audience avatars. The owning fragment supplies the
 * records and a click listener. Each bound row stores its record as a view tag, so that listener
 * can tell which channel was tapped. Every position inflates the same room item layout.
 */
package com.yy.peiwan.discover;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.adapter.BaseAdapter;

import java.util.List;

public class DiscoverChannelAdapter extends BaseAdapter {

    private static final String TAG = DiscoverChannelAdapter.class.getSimpleName();

    /**
     * Goes through getChannelItem, which calls the base class getItem, so this returns the same
     * object typed as a channel record without recursing into itself.
     */
    @Override
    public Object getItem(int position) {
        return getChannelItem(position);
    }

    @Override
    public void bindView(int itemType, int position, Object item, BaseAdapter.ViewHolder holder, boolean animEnable) {
        // The base adapter passes items as Object, and the cast expects every item to be a
        // DiscoverChannelBean. That holds while only such beans are given to setItems or to the
        // list constructor.
        bindChannelItem(position, itemType, (DiscoverChannelBean) item, holder, animEnable);
    }

    /**
     * The per-row listener reads this at click time, so it can be set or replaced after rows are
     * bound. While it is null, taps do nothing.
     */
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public DiscoverChannelAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the given list reference as the item list directly.
     */
    public DiscoverChannelAdapter(Context context, List<DiscoverChannelBean> list) {
        super(context);
        this.context = context;
        this.items = list;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.discover_room_item;
    }

    public DiscoverChannelBean getChannelItem(int position) {
        return (DiscoverChannelBean) super.getItem(position);
    }

    /**
     * A null item leaves the recycled row showing whatever it last held.
     */
    public void bindChannelItem(int position, int itemType, DiscoverChannelBean item, ViewHolder holder, boolean animEnable) {
        if (item != null) {
            MLog.info(this,"handleItem item : " + item.toString());
            RelativeLayout itemLayout = holder.findTypedView(R.id.item_rly, RelativeLayout.class);
            ImageView ownerIv = holder.findTypedView(R.id.room_owner_iv, ImageView.class);
            TextView titleTv = holder.findTypedView(R.id.room_title_tv1, TextView.class);
            TextView tipTv = holder.findTypedView(R.id.room_tip_tv, TextView.class);
            TextView numTv = holder.findTypedView(R.id.pei_num_tv, TextView.class);
            ImageView medalIv = holder.findTypedView(R.id.room_mark_iv, ImageView.class);

            // The number field uses a custom font loaded from the app assets on every bind.
            Typeface engTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Engschrift.otf");
            numTv.setTypeface(engTypeface);

            ImageView userImg1 = holder.findTypedView(R.id.user_image_1, ImageView.class);
            ImageView userImg2 = holder.findTypedView(R.id.user_image_2, ImageView.class);
            ImageView userImg3 = holder.findTypedView(R.id.user_image_3, ImageView.class);

            RelativeLayout imageRly3 = holder.findTypedView(R.id.image_3_rly, RelativeLayout.class);

            titleTv.setText(item.channelName + "");
            //未被认领房间
            if (item.bossUid == 0) {
                if(FP.empty(item.colorText)) {
                    numTv.setText("");
                }else {
                    numTv.setText(item.colorText);
                }
                if (FP.empty(item.showText)) {
                    tipTv.setText("");
                } else {
                    if(!FP.empty(item.colorText)&&item.showText.contains(item.colorText)) {
                        tipTv.setText(item.showText.replaceFirst(item.colorText,""));
                    }else {
                        tipTv.setText(item.showText + "");
                    }
                }
            } else {
                // Set visible because the number field carries the owner's nickname in this
                // branch.
                numTv.setVisibility(View.VISIBLE);
                tipTv.setText("正在挑选小伙伴");
                numTv.setText("" + item.bossNick);
            }

            ImageManager.getInstance().loadImageCircle(item.imgUrl, ownerIv
                    , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);

            // The medal is hidden when medalPic is null or empty, so a recycled row does not keep
            // another room's medal.
            if (!TextUtils.isEmpty(item.medalPic)) {
                medalIv.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(item.medalPic, medalIv
                        , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle);
            } else {
                medalIv.setVisibility(View.GONE);
            }

            //3个logo
            if(item.threeLogos==null||item.threeLogos.size()<1) {
                item.threeLogos=item.getThreeLogos(item.audienceLogos);
            }

            // Slots fill from the right. One logo goes into the third image, two go into the third
            // and second, and three or more fill all three, using only the first three entries.
            // The white circle behind the third slot appears only when two or more avatars show.
            // Each branch sets all three visibilities so recycled rows are reset.
            if (item.threeLogos != null && item.threeLogos.size() > 0) {
                if (item.threeLogos.size() == 1) {
                    ImageManager.getInstance().loadImageCircle(item.threeLogos.get(0), userImg3
                            , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                    userImg1.setVisibility(View.GONE);
                    userImg2.setVisibility(View.GONE);
                    userImg3.setVisibility(View.VISIBLE);
                    imageRly3.setBackgroundResource(com.yy.core.R.color.transparent);
                } else if (item.threeLogos.size() == 2) {
                    ImageManager.getInstance().loadImageCircle(item.threeLogos.get(0), userImg3
                            , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                    ImageManager.getInstance().loadImageCircle(item.threeLogos.get(1), userImg2
                            , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                    userImg1.setVisibility(View.GONE);
                    userImg2.setVisibility(View.VISIBLE);
                    userImg3.setVisibility(View.VISIBLE);
                    imageRly3.setBackgroundResource(R.drawable.circle_white);
                } else {
                    ImageManager.getInstance().loadImageCircle(item.threeLogos.get(0), userImg1
                            , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                    ImageManager.getInstance().loadImageCircle(item.threeLogos.get(1), userImg2
                            , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                    ImageManager.getInstance().loadImageCircle(item.threeLogos.get(2), userImg3
                            , ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait_circle, true);
                    userImg1.setVisibility(View.VISIBLE);
                    userImg2.setVisibility(View.VISIBLE);
                    userImg3.setVisibility(View.VISIBLE);
                    imageRly3.setBackgroundResource(R.drawable.circle_white);
                }
            } else {
                userImg1.setVisibility(View.GONE);
                userImg2.setVisibility(View.GONE);
                userImg3.setVisibility(View.GONE);
                imageRly3.setBackgroundResource(com.yy.core.R.color.transparent);
            }

            // The record is stored under item_tag_id so the fragment's click listener can recover
            // the channel from the clicked view.
            itemLayout.setTag(R.id.item_tag_id, item);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onClick(v);
                }
            });
        }
    }
}
