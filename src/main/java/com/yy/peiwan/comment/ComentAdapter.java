/*
 * Binds comment records to the rows of a RecyclerView. Each row shows an avatar, nickname,
 * formatted time, a five-star rating, an impressions line and the comment text. The adapter owns
 * the current list and reads every field through position-checked getters, and
 * bindCommentViewHolder combines their results into the row's views. During binding the whole
 * comment object is stored as the nickname view's tag, so a row tap can hand it back to the
 * listener without looking up positions. The listener must be set before rows are created, because
 * each holder copies it once in its constructor.
 */
package com.yy.peiwan.comment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.FP;
import com.yy.core.appraise.bean.CommentBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价适配器
 */
public class ComentAdapter extends RecyclerView.Adapter<ComentAdapter.CommentViewHolder> {
    /**
     * Handed to each holder when it is created; changing it later does not reach holders that
     * already exist.
     */
    private OnCommentItemClickListener itemClickListener;
    /**
     * Starts empty so getItemCount and the getters work before any data arrives; setComments
     * replaces it with the caller's list instance.
     */
    private List<CommentBean.Comment> comments = new ArrayList<>();

    /**
     * Receives the comment of a tapped row; it is fired only for rows whose comment text is
     * showing.
     */
    public interface OnCommentItemClickListener {
        void onCommentItemClick(CommentBean.Comment comment);
    }

    /**
     * Caches a row's views once so rebinding only updates their content, and forwards taps on the
     * whole row to the listener it was built with.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnCommentItemClickListener itemClickListener;
        public CircleImageView headImage;
        public TextView nameView;
        private TextView timeView;

        /**
         * Five star images, filled from the left by bindCommentViewHolder according to the rating.
         */
        private ImageView starView0;
        private ImageView starView1;
        private ImageView starView2;
        private ImageView starView3;
        private ImageView starView4;
        /**
         * These containers are hidden entirely when their text is empty, so the row collapses
         * instead of leaving a blank gap.
         */
        private LinearLayout impressLayout;
        private LinearLayout commentLayout;
        private TextView impressView;
        private TextView commentView;

        public CommentViewHolder(View itemView, OnCommentItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;

            headImage = itemView.findViewById(R.id.comment_head);
            nameView = itemView.findViewById(R.id.user_name);
            timeView = itemView.findViewById(R.id.comment_time);

            starView0 = itemView.findViewById(R.id.start0);
            starView1 = itemView.findViewById(R.id.start1);
            starView2 = itemView.findViewById(R.id.start2);
            starView3 = itemView.findViewById(R.id.start3);
            starView4 = itemView.findViewById(R.id.start4);

            impressLayout = itemView.findViewById(R.id.impress_ll);
            commentLayout = itemView.findViewById(R.id.comment_ll);

            impressView = itemView.findViewById(R.id.impress_tv);
            commentView = itemView.findViewById(R.id.comment_tv);

            // The whole row is clickable, not just the comment text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is reported only when a listener exists and the comment section is visible
            // with non-empty text, so rows without a written comment ignore taps. The comment
            // comes from the nameView tag, which holds the data last bound to this holder.
            if (this.itemClickListener != null && commentLayout.getVisibility() == View.VISIBLE) {
                if (!FP.isEmpty(commentView.getText().toString())) {
                    this.itemClickListener.onCommentItemClick((CommentBean.Comment) nameView.getTag());
                }
            }
        }
    }

    /**
     * Both RecyclerView callbacks delegate to public methods that can also be called directly.
     */
    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int i) {
        bindCommentViewHolder(commentViewHolder, i);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCommentViewHolder(viewGroup, i);
    }

    /**
     * 创建ViewHolder
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflating with attachToRoot false gives the view the parent's layout params without
        // adding it, leaving the attaching to RecyclerView.
        View v = inflater.inflate(R.layout.comment_item_layout, viewGroup, false);
        // Passes in the listener that is current at creation time.
        return new CommentViewHolder(v, this.itemClickListener);
    }

    /**
     * Every view is written on each bind, including visibility in both directions, because holders
     * are recycled and would otherwise keep a previous comment's state.
     */
    public void bindCommentViewHolder(final CommentViewHolder holder, final int position) {
        ImageManager.getInstance().loadImage(getAvatar(position), holder.headImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
        holder.nameView.setText(getNick(position));
        // Tagging the comment here is what lets onClick return it later.
        holder.nameView.setTag(getComment(position));

        holder.timeView.setText(getFormattedTime(position));

        // A rating from 0 to 5 lights that many stars from the left; for example, 3 gives yellow,
        // yellow, yellow, gray, gray. Any other value matches no branch and leaves the images from
        // the holder's previous bind. getStar is called again for each comparison and reads the
        // same entry each time.
        if (getStar(position) == 1) {
            holder.starView0.setImageResource(R.drawable.star_yellow);
            holder.starView1.setImageResource(R.drawable.star_gray);
            holder.starView2.setImageResource(R.drawable.star_gray);
            holder.starView3.setImageResource(R.drawable.star_gray);
            holder.starView4.setImageResource(R.drawable.star_gray);
        } else if (getStar(position) == 2) {
            holder.starView0.setImageResource(R.drawable.star_yellow);
            holder.starView1.setImageResource(R.drawable.star_yellow);
            holder.starView2.setImageResource(R.drawable.star_gray);
            holder.starView3.setImageResource(R.drawable.star_gray);
            holder.starView4.setImageResource(R.drawable.star_gray);
        } else if (getStar(position) == 3) {
            holder.starView0.setImageResource(R.drawable.star_yellow);
            holder.starView1.setImageResource(R.drawable.star_yellow);
            holder.starView2.setImageResource(R.drawable.star_yellow);
            holder.starView3.setImageResource(R.drawable.star_gray);
            holder.starView4.setImageResource(R.drawable.star_gray);
        } else if (getStar(position) == 4) {
            holder.starView0.setImageResource(R.drawable.star_yellow);
            holder.starView1.setImageResource(R.drawable.star_yellow);
            holder.starView2.setImageResource(R.drawable.star_yellow);
            holder.starView3.setImageResource(R.drawable.star_yellow);
            holder.starView4.setImageResource(R.drawable.star_gray);
        } else if (getStar(position) == 5) {
            holder.starView0.setImageResource(R.drawable.star_yellow);
            holder.starView1.setImageResource(R.drawable.star_yellow);
            holder.starView2.setImageResource(R.drawable.star_yellow);
            holder.starView3.setImageResource(R.drawable.star_yellow);
            holder.starView4.setImageResource(R.drawable.star_yellow);
        } else if (getStar(position) == 0) {
            holder.starView0.setImageResource(R.drawable.star_gray);
            holder.starView1.setImageResource(R.drawable.star_gray);
            holder.starView2.setImageResource(R.drawable.star_gray);
            holder.starView3.setImageResource(R.drawable.star_gray);
            holder.starView4.setImageResource(R.drawable.star_gray);
        }

        // The impressions and the comment text each collapse their layout when the text is null or
        // empty.
        String impress = getImpressionsText(position);
        if (!FP.isEmpty(impress)) {
            holder.impressLayout.setVisibility(View.VISIBLE);
            holder.impressView.setText(impress);
        } else {
            holder.impressLayout.setVisibility(View.GONE);
        }

        String comment = getMemo(position);
        if (!FP.isEmpty(comment)) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentView.setText(comment);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to setComments.
        return comments == null ? 0 : comments.size();
    }

    /**
     * 更新评价数据
     */
    public void setComments(List<CommentBean.Comment> comments) {
        // Keeps a reference to the caller's list rather than a copy, then redraws all rows. Later
        // changes to that list appear only after another notify.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public String getAvatar(int position) {
        // Out-of-range positions yield an empty string; an in-range avatar is returned as stored,
        // possibly null.
        if (position >= 0 && position < comments.size()) {
            return comments.get(position).avatar;
        }
        return "";
    }

    public String getNick(int position) {
        // An out-of-range position and a null nick both become an empty string, so setText never
        // receives null from here.
        if (position >= 0 && position < comments.size()) {
            if (comments.get(position).nick != null) {
                return comments.get(position).nick;
            }
        }
        return "";
    }

    /**
     * 格式化评价时间
     */
    public String getFormattedTime(int position) {
        // Empty for out-of-range positions; otherwise the stored create_time is parsed and then
        // reformatted by DateUtils.
        String formattedTime = "";
        if (position >= 0 && position < comments.size()) {
            formattedTime = DateUtils.formatTime(DateUtils.parseTime(comments.get(position).create_time));
        }
        return formattedTime;
    }

    private int getStar(int position) {
        // Out-of-range positions default to a rating of one star.
        if (position >= 0 && position < comments.size()) {
            return comments.get(position).star;
        }
        return 1;
    }

    private String getImpressionsText(int position) {
        String impress = null;
        // Appends two spaces after each impression, including the last one. For example,
        // ["friendly", "patient"] gives "friendly  patient  ". Returns null when the position is
        // out of range or the list is empty, which hides the impressions row.
        if (position >= 0 && position < comments.size() && !FP.isEmptyList(comments.get(position).impressions)) {
            StringBuilder sbImpressions = new StringBuilder();
            List<String> impressions = comments.get(position).impressions;
            for (int i = 0; i < impressions.size(); i++) {
                sbImpressions.append(impressions.get(i) + ("  "));
            }
            impress = sbImpressions.toString();
        }
        return impress;
    }

    private CommentBean.Comment getComment(int position) {
        // Null for out-of-range positions. The result becomes the row tag and so may reach onClick
        // as null, which the fragment's listener checks.
        if (position >= 0 && position < comments.size()) {
            return comments.get(position);
        }
        return null;
    }

    private String getMemo(int position) {
        // Null for out-of-range positions, which hides the comment section.
        if (position >= 0 && position < comments.size()) {
            return comments.get(position).memo;
        }
        return null;
    }
}
