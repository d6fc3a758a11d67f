/*
 * RecyclerView adapter for the moment list. Position 0 is one banner when there is any banner
 * data, and the moments follow, so a moment index is the position minus bannerCount. Holders build
 * their views in code. bind fills a card and tags the attention, audio and favour views with the
 * card's MomentItem before handing them the shared click listeners. The more button either reports
 * the card's index to the delete listener for the user's own moments, or opens a reason dialog
 * whose choice goes to the report listener.
 */
package com.yy.peiwan.moment.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.core.auth.AuthCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.moment.bean.MomentBannerItem;
import com.yy.peiwan.moment.bean.MomentItem;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The moment list: an optional banner on top, then one card per moment with the author, the text,
 * the voice clip, the first picture, the like button and report (others' moments) or delete (own
 * ones). The views a listener gets carry their MomentItem as tag.
 */
public class MomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnReportListener {
        void onReport(String reason);
    }

    public interface OnDeleteListener {
        void onDelete(int position, MomentItem item);
    }

    private static final int TYPE_BANNER = 0;
    private static final int TYPE_MOMENT = 1;
    /**
     * The dialog lists these in order, and the tapped index picks the reason text handed to
     * onReport.
     */
    private static final String[] REPORT_REASONS = {"色情低俗", "广告骚扰", "政治敏感", "欺诈骗钱", "其他"};

    private final Context context;
    private List<MomentItem> data = new ArrayList<>();
    private List<MomentBannerItem> bannerData = new ArrayList<>();
    /**
     * A value of 1 hides the attention button on every card; setMomentType rebinds all cards.
     */
    private int momentType;
    private View.OnClickListener onAudioClickListener;
    private View.OnClickListener onAttentionClickListener;
    private View.OnClickListener onFavorClickListener;
    private OnReportListener onReportListener;
    private OnDeleteListener onDeleteListener;

    public MomentAdapter(Context context) {
        this.context = context;
    }

    public void setMomentType(int momentType) {
        this.momentType = momentType;
        notifyDataSetChanged();
    }

    /**
     * This returns the adapter's own list, not a copy, so changes made through it bypass the
     * notify calls.
     */
    public List<MomentItem> getData() {
        return data;
    }

    public void setData(List<MomentItem> list) {
        // The incoming list is copied and null becomes empty, so later changes by the caller do
        // not reach the adapter.
        data = list != null ? new ArrayList<>(list) : new ArrayList<MomentItem>();
        notifyDataSetChanged();
    }

    public void addData(List<MomentItem> list) {
        if (list != null && !list.isEmpty()) {
            // New moments start after the banner and the existing moments: with a banner and 10
            // moments, the insert starts at position 11.
            int start = bannerCount() + data.size();
            data.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /** Removes the moment at this index of getData(). */
    public void removeItem(int index) {
        // The index counts moments only, as getData does, not adapter positions. Out-of-range
        // indexes do nothing.
        if (index >= 0 && index < data.size()) {
            data.remove(index);
            // A full refresh rebinds every card, so the indexes captured for the delete listener
            // shift down after the removal.
            notifyDataSetChanged();
        }
    }

    public void setBannerData(List<MomentBannerItem> list) {
        bannerData = list != null ? new ArrayList<>(list) : new ArrayList<MomentBannerItem>();
        notifyDataSetChanged();
    }

    public void setOnAudioClickListener(View.OnClickListener listener) {
        onAudioClickListener = listener;
    }

    public void setOnAttentionClickListener(View.OnClickListener listener) {
        onAttentionClickListener = listener;
    }

    public void setOnFavorClickListener(View.OnClickListener listener) {
        onFavorClickListener = listener;
    }

    public void setOnReportListener(OnReportListener listener) {
        onReportListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    private int bannerCount() {
        // Any number of banners takes one row, and only the first banner is shown.
        return bannerData.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return bannerCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a banner, position 0 is the banner and everything else is a moment; without one,
        // every position is a moment.
        return position < bannerCount() ? TYPE_BANNER : TYPE_MOMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_BANNER ? new BannerHolder(parent.getContext()) : new MomentHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the first banner is bound, whatever the size of bannerData.
        if (holder instanceof BannerHolder) {
            ((BannerHolder) holder).bind(bannerData.get(0));
        } else {
            // The banner row is subtracted so position 1 maps to moment 0 when a banner is shown.
            int index = position - bannerCount();
            ((MomentHolder) holder).bind(data.get(index), index);
        }
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        BannerHolder(Context ctx) {
            super(new ImageView(ctx));
            image = (ImageView) itemView;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The banner is full width and 120 dp high.
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ctx, 120)));
        }

        void bind(final MomentBannerItem banner) {
            ImageManager.getInstance().loadImage(banner.bannerPic, image, ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation needs an Activity; a plain context or an empty link makes the tap
                    // do nothing.
                    if (context instanceof Activity && !TextUtils.isEmpty(banner.bannerLink)) {
                        NavRestHandler.getInstance().navigateByUriString((Activity) context, banner.bannerLink);
                    }
                }
            });
        }
    }

    private class MomentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nick;
        final TextView attention;
        final TextView content;
        final LinearLayout audio;
        final TextView audioDuration;
        final ImageView picture;
        final TextView info;
        final TextView favor;
        final TextView more;

        MomentHolder(Context ctx) {
            super(new LinearLayout(ctx));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(ctx, 12);
            root.setPadding(pad, pad, pad, pad);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout head = new LinearLayout(ctx);
            head.setGravity(Gravity.CENTER_VERTICAL);
            avatar = new ImageView(ctx);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            head.addView(avatar, new LinearLayout.LayoutParams(dp(ctx, 40), dp(ctx, 40)));
            nick = new TextView(ctx);
            nick.setTextColor(Color.BLACK);
            nick.setPadding(pad, 0, pad, 0);
            head.addView(nick, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            attention = new TextView(ctx);
            attention.setTextColor(Color.parseColor("#FF7B61FF"));
            head.addView(attention);
            root.addView(head);

            content = new TextView(ctx);
            content.setTextColor(Color.DKGRAY);
            content.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(content);

            audio = new LinearLayout(ctx);
            audio.setGravity(Gravity.CENTER_VERTICAL);
            ImageView play = new ImageView(ctx);
            play.setId(R.id.main_audio_play);
            play.setImageResource(android.R.drawable.ic_media_play);
            audio.addView(play, new LinearLayout.LayoutParams(dp(ctx, 32), dp(ctx, 32)));
            audioDuration = new TextView(ctx);
            audioDuration.setId(R.id.main_audio_duration_tv);
            audio.addView(audioDuration);
            root.addView(audio);

            picture = new ImageView(ctx);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(picture, new LinearLayout.LayoutParams(dp(ctx, 160), dp(ctx, 160)));

            LinearLayout foot = new LinearLayout(ctx);
            foot.setGravity(Gravity.CENTER_VERTICAL);
            foot.setPadding(0, pad / 2, 0, 0);
            info = new TextView(ctx);
            info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            foot.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            favor = new TextView(ctx);
            favor.setPadding(pad, 0, pad, 0);
            foot.addView(favor);
            more = new TextView(ctx);
            foot.addView(more);
            root.addView(foot);
        }

        void bind(final MomentItem item, final int index) {
            ImageManager.getInstance().loadImage(item.logo, avatar, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toPersonPage(context, item.uid);
                }
            });
            nick.setText(item.nick);
            // A moment is the user's own when its uid equals the signed-in uid; this controls the
            // attention button and the more action.
            boolean own = item.uid == AuthCore.getInstance().getUid();
            attention.setVisibility(own || momentType == 1 ? View.GONE : View.VISIBLE);
            // An attention value of 0 shows the followed label; any other value shows the follow
            // label.
            attention.setText(item.attention == 0 ? "已关注" : "+关注");
            // The click listeners read the MomentItem from the view's tag, so the tag is set
            // before the listener.
            attention.setTag(item);
            attention.setOnClickListener(onAttentionClickListener);

            content.setVisibility(TextUtils.isEmpty(item.content) ? View.GONE : View.VISIBLE);
            content.setText(item.content);

            audio.setVisibility(TextUtils.isEmpty(item.audio) ? View.GONE : View.VISIBLE);
            // A length of 15 shows as 15"; a null length leaves the text empty.
            audioDuration.setText(item.audioLength != null ? item.audioLength + "\"" : "");
            audio.setTag(item);
            // The audio row is tagged like the attention button, and the shared listener receives
            // the whole row.
            audio.setOnClickListener(onAudioClickListener);

            // The first picture is preferred; the video cover is used only when the picture list
            // is null or empty.
            String pic = item.picList != null && !item.picList.isEmpty() ? item.picList.get(0) : item.videoPic;
            picture.setVisibility(TextUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
            // An empty source hides the view and skips loading.
            if (!TextUtils.isEmpty(pic)) {
                ImageManager.getInstance().loadImage(pic, picture, ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg);
            }

            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(item.categoryName)) {
                // Two spaces separate the category from the city; with no city the spaces stay at
                // the end.
                sb.append(item.categoryName).append("  ");
            }
            if (!TextUtils.isEmpty(item.city)) {
                sb.append(item.city);
            }
            info.setText(sb.toString());

            // A praise value of 0 shows an outline heart and anything else a filled one, followed
            // by the count.
            favor.setText((item.praise == 0 ? "\u2661 " : "\u2665 ") + item.praiseAmount);
            favor.setTag(item);
            favor.setOnClickListener(onFavorClickListener);

            more.setText(own ? "删除" : "举报");
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ownership is checked again at tap time against the uid signed in at that
                    // moment.
                    if (own(item)) {
                        if (onDeleteListener != null) {
                            // The index was captured at bind time and refers to a position in
                            // getData.
                            onDeleteListener.onDelete(index, item);
                        }
                    } else {
                        chooseReportReason();
                    }
                }
            });
        }

        private boolean own(MomentItem item) {
            return item.uid == AuthCore.getInstance().getUid();
        }
    }

    private void chooseReportReason() {
        // Without a report listener no dialog is shown, so the tap does nothing.
        if (onReportListener == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(REPORT_REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in REPORT_REASONS.
                        onReportListener.onReport(REPORT_REASONS[which]);
                    }
                })
                .show();
    }
}
