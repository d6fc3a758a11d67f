/*
 * Builds and fills one list row for a moment post. createItemView inflates the row layout, keeps
 * its child views in a MomentListItemmomentViewHolder stored as the view's tag, and then calls
 * bindView to fill them from a MomentInfo. Binding splits the post's message list through
 * MsgSpanManager into two parts: inline rich text for the content TextView, and extra child views
 * appended to msgLayout. Tapping the name or the portrait reports a statistic event and then opens
 * the author's profile through openUserProfile, which needs the constructor's context to be an
 * IDialogBaseActivity.
 */
package com.yy.mobile.ui.moment.msgParser;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.moment.msgParser.spaner.LinkTouchMovementMethod;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class MomentTabListManager {
    private Context context;
    /**
     * Only emoticon parsing is applied to the text built in bindView; adding a feature here
     * changes what parseFeatures converts in every row.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    public MomentTabListManager(Context context) {
        this.context = context;
    }


    public View createItemView(final MomentInfo info) {
        MomentListItemmomentViewHolder viewHolder = new MomentListItemmomentViewHolder();
        // Inflated without a parent view, so layout_ attributes on the root of the row layout are
        // not applied at this point.
        View convertView = LayoutInflater.from(context).inflate(R.layout.moment_commentlist_item, null);
        viewHolder.itemLayout = convertView.findViewById(R.id.rl_moment_item);
        viewHolder.portrait = (CircleImageView) convertView.findViewById(R.id.moment_portrait);
        viewHolder.name = (TextView) convertView.findViewById(R.id.moment_name);
        viewHolder.time = (TextView) convertView.findViewById(R.id.moment_time);
        viewHolder.content = (TextView) convertView.findViewById(R.id.moment_content);
        // content, referContent and referIndicator start hidden; bindView makes content visible
        // only when the message text is non-empty.
        viewHolder.content.setVisibility(View.GONE);
        viewHolder.msgLayout = (LinearLayout) convertView.findViewById(R.id.moment_msgLayout);
        viewHolder.referContent = (TextView) convertView.findViewById(R.id.moment_refer_content);
        viewHolder.referContent.setVisibility(View.GONE);
        viewHolder.referIndicator = (ImageView) convertView.findViewById(R.id.moment_refer_indicator);
        viewHolder.referIndicator.setVisibility(View.GONE);
        viewHolder.referBubble = (RelativeLayout) convertView.findViewById(R.id.moment_refer_bubble);
        viewHolder.authBadge = (RecycleImageView) convertView.findViewById(R.id.img_auth_v_big);
        // The holder is kept as the view's tag so the same row can be passed to bindView again
        // without looking up its children.
        convertView.setTag(viewHolder);
        bindView(viewHolder,info);
        return convertView;
    }


    /**
     * Does nothing when info is null, which leaves whatever the holder showed before. A holder can
     * be bound more than once, so each step first resets state that an earlier post may have left:
     * visibilities, msgLayout children and the badge.
     */
    public void bindView(MomentListItemmomentViewHolder holder, final MomentInfo info) {
        if (info != null) {
            holder.referContent.setVisibility(View.GONE);
            holder.referIndicator.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            // Cleared on every bind because setMovementMethod below makes the TextView focusable
            // and clickable again; a post without text must not keep that state from an earlier
            // post.
            holder.content.setFocusable(false);
            holder.content.setClickable(false);
            holder.content.setLongClickable(false);

            holder.name.setText(info.name);
            holder.name.setText(info.name);
            // Name and portrait taps report the same statistic event before opening the author's
            // profile by uid.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                            LoginUtil.getCurrentUserId(), "50501", "0013");
                    openUserProfile(info.uid);
                }
            });

            holder.time.setText(MomentLayoutManager.formatTimeAgo(info.timeStamp));
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                            LoginUtil.getCurrentUserId(), "50501", "0013");
                    openUserProfile(info.uid);
                }
            });

            // The portrait image is loaded from the icon URL, or reset to the default when there is
            // none.
            if (!TextUtils.isEmpty(info.icon)) {
                ImageLoader.loadImage(info.icon, holder.portrait,
                        ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
            } else {
                ImageLoader.loadResImage(com.ixnofen.R.drawable.default_portrait, holder.portrait,
                        ImageOptions.defaultOptions());
            }

            // Removes the views added by a previous bind; without this step, rebinding a reused
            // row would stack the old post's attachment views above the new ones.
            if (holder.msgLayout.getChildCount() != 0) {
                holder.msgLayout.removeAllViews();
            }
            if (info.MsgList != null && info.MsgList.size() > 0) {
                // Only message types registered in MsgSpanManager's span map contribute text, so
                // the result can be empty when the post holds only attachments.
                Spannable sp = MsgSpanManager.getInstance().buildSpannable(info.MsgList, context);
                configureMsgLayout(holder.msgLayout);
                holder.referBubble.setBackgroundColor(context.getResources()
                        .getColor(com.ixnofen.R.color.transparent));
                // The content view stays hidden when the spannable is empty, for example when a
                // post is made only of an image.
                if (sp != null && !sp.toString().equals("")) {
                    styleTextView(holder.content);
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setText(RichTextManager.getInstance().parseFeatures(context, sp, features));
                    holder.content.setMovementMethod(LinkTouchMovementMethod.getInstance());
                }
                // Adds one child view for each message whose type has a registered layout, in list
                // order, and tags each view with info.
                MsgSpanManager.getInstance().addLayoutViews(info.MsgList, info, holder.msgLayout);

                holder.content.setMovementMethod(LinkTouchMovementMethod.getInstance());
            }

            // identity 1 and 2 select two different verified badges. Any other value hides the
            // badge, which also clears a badge left from a previous bind.
            if (info.identity == 1) {
                ImageLoader.loadResImage(com.ixnofen.R.drawable.common_portrait_auth_v_1, holder.authBadge,
                        ImageOptions.defaultOptions());
                holder.authBadge.setVisibility(View.VISIBLE);
            } else if (info.identity == 2) {
                ImageLoader.loadResImage(com.ixnofen.R.drawable.common_portrait_auth_v_10, holder.authBadge,
                        ImageOptions.defaultOptions());
                holder.authBadge.setVisibility(View.VISIBLE);
            } else {
                holder.authBadge.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Padding is 0, 4, 8, 0 dp (left, top, right, bottom), and setTextSize(16) is in sp. The
     * RelativeLayout params assume the view sits inside a RelativeLayout.
     */
    public void styleTextView(TextView textView) {
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(
                Utils.dipToPx(context, 0),
                Utils.dipToPx(context, 4),
                Utils.dipToPx(context, 8),
                Utils.dipToPx(context, 0)
        );
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_87));
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Places msgLayout under moment_content with a 4 dp top margin and a 44 dp right margin, and
     * stacks its children vertically. The params only take effect if the parent is a
     * RelativeLayout that contains moment_content.
     */
    public void configureMsgLayout(LinearLayout linearLayout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.BELOW, R.id.moment_content);
        params.setMargins(
                Utils.dipToPx(context, 0),
                Utils.dipToPx(context, 4),
                Utils.dipToPx(context, 44),
                Utils.dipToPx(context, 0)
        );
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
    }


    /**
     * Holds the row's child views found once in createItemView and reused across bindView calls.
     */
    public static class MomentListItemmomentViewHolder {
        public View itemLayout;
        public CircleImageView portrait;
        public TextView name;
        public TextView time;
        public TextView content;
        public LinearLayout msgLayout;
        public ImageView referIndicator;
        public TextView referContent;
        public RelativeLayout referBubble;
        public RecycleImageView authBadge;
    }



    /**
     * Takes a duration in seconds and returns zero-padded hours:minutes:seconds, or an empty
     * string when the value is negative. Hours wrap at 24. For example, 3725 s becomes 3725000 ms,
     * which is 1 h, 2 min and 5 s, giving "01:02:05"; 90000 s (25 h) gives "01:00:00".
     */
    protected String formatDuration(long duration) {
        duration *= 1000;
        if (duration < 0) {
            return "";
        } else {
            StringBuilder durationBuilder = new StringBuilder();

            long hours = (duration / 3600000) % 24;
            long minutes = (duration / 60000) % 60;
            long seconds = (int) (duration / 1000) % 60;

            durationBuilder.append(String.format("%02d", hours))
                    .append(":").append(String.format("%02d", minutes))
                    .append(":").append(String.format("%02d", seconds));
            return durationBuilder.toString();
        }
    }

    /**
     * Requests the EntUserInfo for uid and, once it arrives non-null, navigates to that user's
     * page. context must be an IDialogBaseActivity, or the cast throws ClassCastException.
     */
    public void openUserProfile(long uid) {
        ShenquPersonInfoHandler.newInstance().requestEntUserInfo((IDialogBaseActivity)context, false,
                uid, new ShenquPersonInfoHandlerApi.EntInfoListener() {
                    @Override
                    public void onRetrieve(EntUserInfo info) {
                        if (info != null) {
                            NavigationUtils.toPersonPage(context, info.uid);
                        }
                    }
                });
    }

}
