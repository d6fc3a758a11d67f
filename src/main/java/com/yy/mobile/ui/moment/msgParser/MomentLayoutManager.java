/*
 * Builds and fills the rows of a moment feed: a compact row for a user who is live now, and a full
 * row for a posted moment that may forward another moment. The caller first sets position and
 * count, then calls createLivingItemView or createMomentItemView, which inflate a layout, look up
 * each child view into a holder and pass it to bindLivingItem or bindMomentItem. Binding sets
 * visibility, text and click listeners, and renders message content through MsgSpanManager and
 * RichTextManager. Clicks lead to navigation, statistics events, core services and popup dialogs,
 * all reached through the context cast to IDialogBaseActivity. Helpers format counts, relative
 * times and the JSON sent with a report.
 */
package com.yy.mobile.ui.moment.msgParser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.common.ReportManager;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.DialogBaseActivity;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.moment.momentList.MomentListFragment;
import com.yy.mobile.ui.moment.msgParser.spaner.LinkTouchMovementMethod;
import com.yy.mobile.ui.moment.msgParser.spaner.TouchableSpan;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.yy.core.channel.ChannelState;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.msg.LivingMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one fragment. position and count are shared by every later create or bind
 * call, so the caller must update them before building each row. Every click handler casts context
 * to an activity type, so the fragment's context must be an activity implementing
 * IDialogBaseActivity (DialogBaseActivity for the delete menu).
 */
public class MomentLayoutManager {
    private static final String TAG = "MomentLayoutManager";
    /**
     * The Context.
     */
    private Context context;
    /**
     * The Count.
     */
    private int count;
    /**
     * The Position.
     */
    private int position;
    /**
     * The Fragment.
     */
    private BaseFragment fragment = null;
    /**
     * The Features.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    /**
     * Instantiates a new MomentLayoutManager.
     *
     * @param fragment the fragment
     */
    public MomentLayoutManager(BaseFragment fragment) {
        // Kept so binding can check login state and template fields, and so it can be passed to
        // MsgSpanManager and stored on the portrait.
        this.fragment = fragment;
        // Taken once here and used for inflation, resources, toasts and every dialog cast. The
        // fragment should therefore be attached to its activity when this manager is built.
        this.context = fragment.getContext();
    }

    /**
     * Sets position.
     *
     * @param pos the pos
     */
    public void setPosition(int pos) {
        this.position = pos;
    }

    /**
     * Sets count.
     *
     * @param count the count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Create livingItemView.
     *
     * @param momentInfo the MomentInfo
     * @return the view
     */
    public View createLivingItemView(final MomentInfo momentInfo) {
        MomentLivinglistViewHolder holder;
        View convertView;
        if (momentInfo != null) {
            int type = momentInfo.mTemplateId;

            holder = new MomentLivinglistViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.moment_list_living_item, null);
        } else {
            holder = new MomentLivinglistViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.moment_list_living_item, null);
        }
        // Each child view is looked up once and kept in the holder. The holder is stored as the
        // row's tag, so a caller can re-run bindLivingItem on the same row without searching
        // again.
        holder.manager = (ImageView) convertView.findViewById(R.id.moment_manager);
        holder.portrait = (CircleImageView) convertView.findViewById(R.id.moment_portrait);
        holder.titleText = (TextView) convertView.findViewById(R.id.living_title);
        holder.lineNumText = (TextView) convertView.findViewById(R.id.line_num);
        holder.nameText = (TextView) convertView.findViewById(R.id.moment_name);
        holder.line0 = convertView.findViewById(R.id.internal_line0);
        holder.line1 = convertView.findViewById(R.id.internal_line1);
        holder.head = convertView.findViewById(R.id.living_head);
        holder.headInfo = (TextView) convertView.findViewById(R.id.living_head_info);
        holder.content = convertView.findViewById(R.id.living_content);
        holder.indicator = (ImageView) convertView.findViewById(R.id.living_indicator);
        holder.authIcon = (RecycleImageView) convertView.findViewById(R.id.img_auth_v_big);
        convertView.setTag(holder);
        // The living-row click handler reads this tag back to reach the fragment's activity. A
        // holder bound through bindLivingItem alone must carry the same tag.
        holder.portrait.setTag(fragment);
        bindLivingItem(holder, momentInfo);
        return convertView;
    }

    public View createMomentItemView(final MomentInfo momentInfo) {
        MomentListItemmomentViewHolder holder;
        View convertView = null;
        if (momentInfo != null) {
            int type = momentInfo.mTemplateId;
            holder = new MomentListItemmomentViewHolder();
            // If inflation throws InflateException or runs out of memory, the error is logged and
            // null is returned instead of a row. Callers must handle a null view.
            try {
                convertView = LayoutInflater.from(context).inflate(R.layout.moment_list_item_next, null);
            } catch (InflateException e) {
                Logger2.error("onCreateView", e);
                return convertView;
            } catch (OutOfMemoryError e) {
                Logger2.error("onCreateView", e);
                return convertView;
            }
        } else {
            holder = new MomentListItemmomentViewHolder();
            try {
                convertView = LayoutInflater.from(context).inflate(R.layout.moment_list_item_next, null);
            } catch (InflateException e) {
                Logger2.error("onCreateView", e);
                return convertView;
            } catch (OutOfMemoryError e) {
                Logger2.error("onCreateView", e);
                return convertView;
            }
        }
        // Both branches inflate the same layout, so from here on the lookups and the bind call are
        // identical whether or not momentInfo is null.
        holder.manager = (ImageView) convertView.findViewById(R.id.moment_manager);
        holder.functionLayout = convertView.findViewById(R.id.function_layout);
        holder.itemLayout = convertView.findViewById(R.id.rl_moment_item);

        holder.portrait = (CircleImageView) convertView.findViewById(R.id.moment_portrait);
        holder.nameText = (TextView) convertView.findViewById(R.id.moment_name);
        holder.timeText = (TextView) convertView.findViewById(R.id.moment_time);
        holder.contentText = (TextView) convertView.findViewById(R.id.moment_content);
        holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.moment_msgLayout);
        holder.shareNumText = (TextView) convertView.findViewById(R.id.moment_share_num);
        holder.commentNumText = (TextView) convertView.findViewById(R.id.moment_comment_num);
        holder.loveNumText = (TextView) convertView.findViewById(R.id.moment_love_num);
        holder.referContentText = (TextView) convertView.findViewById(R.id.moment_refer_content);
        holder.referIndicator = (ImageView) convertView.findViewById(R.id.moment_refer_indicator);
        holder.referBubble = (RelativeLayout) convertView.findViewById(R.id.moment_refer_bubble);
        holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
        holder.livingHead = (RelativeLayout) convertView.findViewById(R.id.living_head);
        holder.livingHeadNone1 = (RelativeLayout) convertView.findViewById(R.id.living_head_none1);
        holder.livingHeadNone2 = (RelativeLayout) convertView.findViewById(R.id.living_head_none2);
        holder.livingInternalLine = convertView.findViewById(R.id.living_internal_line);
        holder.livingHeadInfo = (TextView) convertView.findViewById(R.id.living_head_info);
        holder.functionMarkLine = convertView.findViewById(R.id.function_mark_line);
        holder.authIcon = (RecycleImageView) convertView.findViewById(R.id.img_auth_v_big);
        convertView.setTag(holder);
        bindMomentItem(holder, momentInfo);
        return convertView;
    }

    /**
     * Bind Item data.
     *
     * @param holder      the ViewHolder
     * @param momentInfo info
     */
    public void bindLivingItem(final MomentLivinglistViewHolder holder, final MomentInfo momentInfo) {
        // A null momentInfo leaves the freshly inflated row as the layout defines it, with no
        // listeners attached.
        if (momentInfo != null) {
            // The "live now" header shows only on the first row and only for a logged-in user. It
            // is hidden first so that re-binding a former first row drops it.
            holder.head.setVisibility(View.GONE);
            if (position == 0 && fragment.isLogined()) {
                holder.head.setVisibility(View.VISIBLE);
                showLivingCount(holder.headInfo, count);
            }
            // The last row shows line1 and every other row shows line0. For example, with count 5,
            // position 4 gets line1. With count 0 no position matches, so line0 is shown.
            if (position == count - 1) {
                holder.line0.setVisibility(View.GONE);
                holder.line1.setVisibility(View.VISIBLE);
            } else {
                holder.line0.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.GONE);
            }
            // The indicator and background are reset before the check below. A holder re-bound
            // from a row that was playing then stops its animation and highlight unless this row
            // also matches.
            resetLiveIndicator(holder.indicator);
            holder.content.setBackgroundResource(R.drawable.moment_list_selector);
            // Highlights the row and loops the music animation only when the user is inside a
            // channel whose owner uid equals this moment's uid.
            if (CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel &&
                    CoreManager.getChannelLinkCore().getOwnerUid() == momentInfo.uid) {
                holder.content.setBackgroundColor(context.getResources().getColor(R.color.moment_music_playing_bg));
                startMusicAnimation(holder.indicator);
            }
            holder.manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmUnfollow(momentInfo);
                }
            });
            ImageLoader.loadImage(holder.portrait, momentInfo.icon, com.ixnofen.R.drawable.default_portrait);
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The statistics event carries the moment author's uid as key1 and is sent on
                    // every tap, even when no navigation follows.
                    Property property = new Property();
                    property.putString("key1", String.valueOf(momentInfo.uid));
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(
                            LoginUtil.getCurrentUserId(),
                            "50501", "0015", property);
                    if (momentInfo != null) {
                        LivingMsg livingMsg = null;
                        // 找到living
                        if (momentInfo.MsgList != null && momentInfo.MsgList.size() > 0) {
                            for (Msg msg : momentInfo.MsgList) {
                                if ("living".equals(msg.getType())) {
                                    livingMsg = (LivingMsg) msg;
                                    break;
                                }
                            }
                        }

                        //判断网络切换
                        if (NetworkUtils.isNetworkAvailable(MomentLayoutManager.this.context)) {
                            if (livingMsg != null && livingMsg.action != null) {
                                // Installs a fresh SlipParam in the slip-channel core before the
                                // action URL is opened.
                                ICoreManagerBase.getCore(ISlipChannelCore.class).setSlipParam(1, new SlipParam());

                                // The activity comes from the fragment stored on the portrait tag
                                // in createLivingItemView, not from the context field.
                                NavigationUtils.openRestUrl(
                                        ((BaseFragment) holder.portrait.getTag()).getActivity(),
                                        livingMsg.action);
                            }
                        } else {
                            Toast.makeText(MomentLayoutManager.this.context, "网络不给力", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });
            holder.nameText.setText(momentInfo.name);
            // The audience count goes through formatCount, so 0 shows as "0人" and 123 as "123人".
            holder.lineNumText.setText(formatCount(momentInfo.usercount) + "人");

            // 1 通过MomentInfo构建Spannable对象 2 Spannable对象TextView
            if (momentInfo.MsgList != null && momentInfo.MsgList.size() > 0) {
                Spannable spannable;

                spannable = MsgSpanManager.getInstance().buildSpannable(momentInfo.MsgList, context);
                String title = spannable.toString();
                if (!title.equals("")) {
                    if (title.length() > 15) {
                        title = title.substring(0, 15) + "...";
                    }

                    holder.titleText.setText(title);
                } else {

                    holder.titleText.setText("我在YY直播等你…");
                }

            }
            // identity 1 and 2 each load their own badge drawable. Any other value hides the
            // badge, so a re-bound holder does not keep a previous badge.
            if (momentInfo.identity == 1) {
                ImageLoader.loadImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_1, holder.authIcon, ImageOptions.badgeOptions());
                holder.authIcon.setVisibility(View.VISIBLE);
            } else if (momentInfo.identity == 2) {
                ImageLoader.loadImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_10, holder.authIcon, ImageOptions.badgeOptions());
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }
        }
    }

    public void bindMomentItem(final MomentListItemmomentViewHolder holder, final MomentInfo momentInfo) {
        if (momentInfo != null) {
            // These views are hidden first. bindContent shows only the ones the moment needs, so a
            // re-bound holder keeps none from a previous moment.
            holder.contentText.setVisibility(View.GONE);
            holder.referContentText.setVisibility(View.GONE);
            holder.referIndicator.setVisibility(View.GONE);
            holder.functionMarkLine.setVisibility(View.GONE);
            // The first-row branch shows the internal line only for a MomentListFragment on the
            // default or personal template, and leaves the head views as inflated. Every other row
            // hides all four header views.
            if ((position == 0) && count == 0 && fragment.isLogined()) {
                if ((fragment instanceof MomentListFragment)
                        && (((MomentListFragment) fragment).mTemplateId == MomentListFragment.TEMPLATE_DEFAULT
                        || ((MomentListFragment) fragment).mTemplateId == MomentListFragment.TEMPLATE_PERSONAL)) {
                    holder.livingInternalLine.setVisibility(View.VISIBLE);
                }
            } else {
                holder.livingHead.setVisibility(View.GONE);
                holder.livingHeadNone1.setVisibility(View.GONE);
                holder.livingHeadNone2.setVisibility(View.GONE);
                holder.livingInternalLine.setVisibility(View.GONE);
            }
            if (holder.livingHead.getVisibility() == View.VISIBLE) {
            }
            // Picks the filled icon when the user already loves this moment, otherwise the
            // selector icon, so re-binding always replaces the previous state.
            if (momentInfo.isMyLove) {
                holder.loveNumText.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.ic_moment_liked), null, null, null);
            } else {
                holder.loveNumText.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(R.drawable.selector_moment_list_love), null, null, null);
            }
            // timeStamp is in seconds since the epoch, which formatTimeAgo expects.
            holder.timeText.setText(formatTimeAgo(momentInfo.timeStamp));
            // With an empty icon URL no load starts, and the portrait keeps whatever the layout or
            // a previous bind gave it.
            if (!TextUtils.isEmpty(momentInfo.icon)) {
                ImageLoader.loadImageWithOptions(momentInfo.icon, holder.portrait,
                        ImageOptions.portraitOptions(), com.ixnofen.R.drawable.default_portrait);
            }

            // Portrait and name taps send the same statistics event and open the author's profile
            // through showPersonInfo.
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                            LoginUtil.getCurrentUserId(),
                            "50501", "0013");
                    showPersonInfo(momentInfo.uid);
                }
            });
            holder.nameText.setText(momentInfo.name);
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                            LoginUtil.getCurrentUserId(),
                            "50501", "0013");
                    showPersonInfo(momentInfo.uid);
                }
            });
            holder.referBubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the quoted bubble does nothing when the forwarded moment is deleted.
                    // It acts as a tap on the whole item when the forwarded id or its messages are
                    // missing. Otherwise it opens the forwarded moment's detail page.
                    if (momentInfo.referIsDelete != 1) {
                        if (ValidUtils.isBlank(momentInfo.referMid) || momentInfo.referMsgList == null || momentInfo.referMsgList.size() <= 0) {
                            holder.itemLayout.performClick();
                        } else {
                            // 跳转到被转发的动态的详情页
                            NavigationUtils.toMomentDetailById(context, momentInfo.referMid);
                            trackDetailEntry();
                        }
                    }
                }
            });
            // Forwards content-area taps to the item layout, so they follow whatever listener
            // itemLayout has when tapped, including none for living moments.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemLayout.performClick();
                }
            });
            holder.manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    List<ButtonItem> items;
                    // The menu depends on ownership: the author gets delete, everyone else gets
                    // report. It is shown with a cancel label in the common popup.
                    items = buildItemMenu(momentInfo);

                    ((IDialogBaseActivity) context).getDialogLinkManager().showCommonPopupDialogFull(null, items,
                            context.getString(R.string.str_cancel), true, true);
                }
            });
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail page for this moment and, from another user's personal
                    // page, sends the extra statistic.
                    if (momentInfo != null) {
                        NavigationUtils.toMomentDetail(context, momentInfo);
                        trackDetailEntry();
                    }
                }
            });
            holder.shareNumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwarding needs a login. A logged-out tap shows the login dialog. When the
                    // forwarded moment has been deleted (referIsDelete 1), only a toast is shown.
                    if (!LoginUtil.isLoggedIn()) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
                                .showLoginDialogWithText((Activity) context, "登录更精彩，免费送鲜花");
                    } else {
                        if (momentInfo != null) {
                            if (momentInfo.referIsDelete == 1) {
                                Toast.makeText(context, "抱歉，该条动态已被用户删除", Toast.LENGTH_SHORT).show();
                            } else {
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(
                                        LoginUtil.getCurrentUserId(),
                                        "50501", "0003");
                                NavigationUtils.toReferMoment(context, momentInfo);
                            }
                        }
                    }
                }
            });
            // The row position is stored on the view at bind time and read back on click as the
            // value for setLiveStatus. The position field must already hold this row's index.
            holder.commentNumText.setTag(position);
            holder.commentNumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (momentInfo != null) {
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(
                                LoginUtil.getCurrentUserId(),
                                "50501", "0005");
                        CoreManager.getCore(IMomentCore.class).setLiveStatus((Integer) view.getTag());
                        NavigationUtils.toMomentDetailFromComment(context, momentInfo, true);
                    }
                }
            });
            holder.loveNumText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (!LoginUtil.isLoggedIn()) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
                                .showLoginDialogWithText((Activity) context, "登录更精彩，免费送鲜花");
                    } else {
                        // Only an unloved moment reacts; there is no un-love path here. The update
                        // is optimistic: the request is sent, then the flag, the count (for
                        // example 41 becomes 42) and the icon change locally without waiting for a
                        // reply.
                        if (!momentInfo.isMyLove) {
                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(
                                    LoginUtil.getCurrentUserId(),
                                    "50501", "0007");
                            loveMoment(momentInfo.mid);
                            momentInfo.isMyLove = true;
                            momentInfo.loveNum = momentInfo.loveNum + 1;
                            final TextView loveNumText = holder.loveNumText;
                            final String numStr = formatCount(momentInfo.loveNum);
                            loveNumText.setText(numStr);
                            loveNumText.setCompoundDrawablesWithIntrinsicBounds(
                                    context.getResources().getDrawable(R.drawable.ic_moment_liked), null, null, null);
                            ((IDialogBaseActivity) context).getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final ObjectAnimator scaleLoveAnimatorX =
                                            ObjectAnimator.ofFloat(holder.loveNumText, View.SCALE_X, 1.0f, 2.0f, 1.0f);
                                    final ObjectAnimator scaleLoveAnimatorY =
                                            ObjectAnimator.ofFloat(holder.loveNumText, View.SCALE_Y, 1.0f, 2.0f, 1.0f);
                                    AnimatorSet animatorSet = new AnimatorSet();
                                    animatorSet.setDuration(500);
                                    animatorSet.setInterpolator(new LinearInterpolator());
                                    animatorSet.playTogether(scaleLoveAnimatorX, scaleLoveAnimatorY);
                                    animatorSet.start();
                                }
                            }, 300);
                        }
                    }
                }
            });
            if (momentInfo.identity == 1) {
                ImageLoader.loadImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_1, holder.authIcon, ImageOptions.badgeOptions());
                holder.authIcon.setVisibility(View.VISIBLE);
            } else if (momentInfo.identity == 2) {
                ImageLoader.loadImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_10, holder.authIcon, ImageOptions.badgeOptions());
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }

            // Rows holding a living message hide the share, comment and love bar, and disable the
            // item. They also drop its click listener, which must happen after the listener set
            // above. With no listener, the performClick calls from contentLayout and referBubble
            // have no effect for these rows.
            if (hasLivingMsg(momentInfo)) {
                holder.functionLayout.setVisibility(View.GONE);
                holder.itemLayout.setEnabled(false);
                holder.itemLayout.setOnClickListener(null);
                holder.manager.setVisibility(View.INVISIBLE);
            } else {
                holder.functionLayout.setVisibility(View.VISIBLE);
                holder.itemLayout.setEnabled(true);
                holder.manager.setVisibility(View.VISIBLE);
            }
            // Counts are filled after the listeners. A zero or negative count shows as empty text
            // rather than "0".
            bindCounts(holder.shareNumText, holder.commentNumText, holder.loveNumText, momentInfo);

            // Content is bound last because adjustNameLayout reads functionLayout's visibility,
            // which the living check above has just set.
            bindContent(momentInfo, holder);
        }
    }

    /**
     * Bind content.
     *
     * @param momentInfo the MomentInfo
     * @param holder     the Holder
     */
    public void bindContent(final MomentInfo momentInfo, final MomentListItemmomentViewHolder holder) {
        if (momentInfo != null) {
            // The container is cleared before message views are added, so binding the same holder
            // twice does not stack views.
            if (holder.msgLayout.getChildCount() != 0) {
                holder.msgLayout.removeAllViews();
            }
            Spannable spannable;
            SpannableStringBuilder contentSpan;
            // With no messages none of the branches run, and the text views stay hidden from the
            // reset in bindMomentItem.
            if (momentInfo.MsgList != null && momentInfo.MsgList.size() > 0) {
                // The moment's own messages are rendered once. Each branch then decides whether
                // this text goes in the quote area or the main content text.
                spannable = MsgSpanManager.getInstance().buildSpannable(momentInfo.MsgList, context);
                // Forward of a deleted moment: the quote area shows the forwarder's own text, and
                // the main content text shows a fixed notice that the author deleted it.
                if (momentInfo.referIsDelete == 1) {
                    // 被转发的动态已被作者删除
                    holder.referBubble.setBackgroundColor(context.getResources().getColor(com.ixnofen.R.color.tab_backyard_bg));
                    holder.referIndicator.setVisibility(View.VISIBLE);
                    holder.contentText.setVisibility(View.VISIBLE);

                    adjustNameLayout(true, holder.contentText, holder);
                    holder.contentText.setText("抱歉，该条动态已被作者删除");

                    setRichText(spannable, holder.referContentText, momentInfo, false, 16);
                } else if (momentInfo.referMsgList != null && momentInfo.referMsgList.size() > 0) {
                    holder.referBubble.setBackgroundColor(context.getResources().getColor(com.ixnofen.R.color.tab_backyard_bg));
                    holder.referIndicator.setVisibility(View.VISIBLE);
                    setRichText(spannable, holder.referContentText, momentInfo, false, 16);

                    // 动态作者 + 动态内容
                    SpannableStringBuilder nameSpan = buildAuthorSpan("@" + momentInfo.referName + ": ", momentInfo.referUid);
                    // buildAuthorSpan returns a builder here because the string always begins with
                    // "@". Appending keeps the author span at the front and the forwarded content
                    // after it.
                    contentSpan = nameSpan.append(MsgSpanManager.getInstance().buildSpannable(momentInfo.referMsgList, context));
                    setRichText(contentSpan, holder.contentText, momentInfo, true, 15);
                    // Extra views such as media come from the forwarded messages, not the
                    // forwarder's. When none are added the container is hidden.
                    MsgSpanManager.getInstance().addLayoutViewsWithFragment(momentInfo.referMsgList, momentInfo, holder.msgLayout, fragment);
                    if (holder.msgLayout.getChildCount() == 0) {
                        holder.msgLayout.setVisibility(View.GONE);
                    } else {
                        holder.msgLayout.setVisibility(View.VISIBLE);

                        layoutMsgContainer(true, holder.msgLayout);
                    }

                    adjustNameLayout(true, holder.contentText, holder);
                } else {
                    // 不是转发
                    holder.referBubble.setBackgroundColor(context.getResources().getColor(com.ixnofen.R.color.transparent));
                    setRichText(spannable, holder.contentText, momentInfo, false, 16);
                    MsgSpanManager.getInstance().addLayoutViewsWithFragment(momentInfo.MsgList, momentInfo, holder.msgLayout, fragment);
                    if (holder.msgLayout.getChildCount() == 0) {
                        holder.msgLayout.setVisibility(View.GONE);
                    } else {
                        holder.msgLayout.setVisibility(View.VISIBLE);
                        layoutMsgContainer(false, holder.msgLayout);
                    }
                    adjustNameLayout(false, holder.contentText, holder);
                    // The link movement method is set again on contentText so its spans stay
                    // clickable in this branch.
                    holder.contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());
                }
            }
        }
    }

    /**
     * Whether the moment contains a living message.
     *
     * @param momentInfo the MomentInfo
     * @return the boolean
     */
    public boolean hasLivingMsg(MomentInfo momentInfo) {
        // Returns true at the first message typed "living". Messages with a null type are skipped,
        // and a null or empty list gives false.
        if (momentInfo.MsgList != null && momentInfo.MsgList.size() > 0) {
            for (Msg msg : momentInfo.MsgList) {
                if (msg.getType() != null && msg.getType().equals("living")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 构建作者信息span.
     */
    public SpannableStringBuilder buildAuthorSpan(String str, final long uid) {
        SpannableStringBuilder span = null;
        // A null or empty string returns null, so callers must pass a non-empty string before
        // appending to the result.
        if (str != null && !str.equals("")) {
            span = new SpannableStringBuilder(str);
            // The whole text gets the name color and a touchable span. A tap fetches the user's
            // info and opens that profile only if the lookup returns a result.
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.ixnofen.R.color.font_color_2)),
                    0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new TouchableSpan(context.getResources().getColor(com.ixnofen.R.color.common_color_22), 0) {
                @Override
                public void onClick(final View widget) {
                    ShenquPersonInfoHandler.newInstance().requestEntUserInfo((IDialogBaseActivity) context, false, uid, new ShenquPersonInfoHandlerApi.EntInfoListener() {
                        @Override
                        public void onRetrieve(EntUserInfo info) {
                            if (info != null) {
                                NavigationUtils.toPersonPage(context, info.uid);
                            }
                        }
                    });
                }
            }, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public void bindCounts(TextView shareNumText, TextView commentNumText, TextView loveNumText,
                           MomentInfo momentInfo) {
        // Each count is shown only when positive. For example, shareNum 0 gives "", and commNum
        // 150000 gives the resource-formatted value.
        if (momentInfo.shareNum > 0) {
            shareNumText.setText(formatCount(momentInfo.shareNum));
        } else {
            shareNumText.setText("");
        }
        if (momentInfo.commNum > 0) {
            commentNumText.setText(formatCount(momentInfo.commNum));
        } else {
            commentNumText.setText("");
        }
        if (momentInfo.loveNum > 0) {
            loveNumText.setText(formatCount(momentInfo.loveNum));
        } else {
            loveNumText.setText("");
        }
    }

    /**
     * Format the number.
     * <p/>
     * number <= 0, display 0.<br>
     * 0 < number < 100000, display the number.<br>
     * number >= 100000, display the number of W.X<br>
     * number > 9990000, display 999W+<br>
     *
     * @param data the number data.
     * @return string format string.
     */
    private String formatCount(final long data) {
        String str = "";
        // Ranges are checked from the top: 9990001 and above give "999W+". 100000 up to 9990000 is
        // divided by 10000 and passed as a float to a string resource, so 123456 becomes 12.3456
        // before formatting. 1 to 99999 print as is, and zero or less give "0".
        if (data <= 0) {
            str = "0";
        } else if (data > 9990000) {
            str = "999W+";
        } else if (data >= 100000) {
            final String format = context.getResources()
                    .getString(R.string.mobile_live_audience_count_format, ((float) data) / 10000);
            str = String.valueOf(format);
        } else {
            str = String.valueOf(data);
        }
        return str;
    }

    /**
     * Reset live indicator image.
     *
     * @param imageView the indicator image view.
     */
    private void resetLiveIndicator(final ImageView imageView) {
        // Loading the static live icon is guarded by a catch of Throwable, so a failing load only
        // logs. Any AnimationDrawable that is still present is then stopped.
        if (imageView != null) {
            try {
                imageView.setImageResource(R.drawable.common_icon_live);
            } catch (Throwable e) {
                Logger2.error(this, e);
            }
            if (imageView.getDrawable() != null && imageView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) imageView.getDrawable()).stop();
            }
        }
    }

    /**
     * Start music indicator image animation.
     *
     * @param imageView the indicator image view.
     */
    private void startMusicAnimation(final ImageView imageView) {
        // Loads the animation drawable and starts it only if the result really is an
        // AnimationDrawable.
        if (imageView != null) {
            try {
                imageView.setImageResource(com.ixnofen.R.drawable.living_music_anim);
            } catch (Throwable e) {
                Logger2.error(this, e);
            }
            if (imageView.getDrawable() != null && imageView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) imageView.getDrawable()).setOneShot(false);
                imageView.getDrawable().setVisible(true, true);
                ((AnimationDrawable) imageView.getDrawable()).start();
            }
        }
    }

    /**
     * 将span富文本添加到textview
     *
     * @param spannable  the content
     * @param textView   the target view
     * @param momentInfo the MomentInfo, set as the view's tag
     * @param referFlag  whether the content is forwarded content
     * @param textSize   text size in sp
     */
    public void setRichText(Spannable spannable, TextView textView,
                            MomentInfo momentInfo, Boolean referFlag, int textSize) {
        // Empty or null text leaves the view untouched. The caller's earlier reset to GONE then
        // keeps it hidden.
        if (spannable != null && !spannable.toString().equals("")) {
            textView.setVisibility(View.VISIBLE);
            // Quoted forwarded content uses one color and the moment's own text another. The same
            // TextView can change role between binds, so the color is set each time.
            if (referFlag) {
                textView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.common_color_15));
            } else {
                textView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.common_color_14));
            }
            // The tag carries the moment so span or click code working on this view can reach it.
            textView.setTag(momentInfo);
            // The spannable is parsed for emoticons sized to the text size in pixels, for example
            // 16 sp. This turns emoticon codes into images of matching height.
            textView.setText(RichTextManager.getInstance().parseFeaturesWithLimit(context, spannable, features, spToPx(context, textSize)));
            textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
        }
    }

    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel: 14 sp at a scaled density of 3.0 gives 42.0 plus 0.5, which
        // truncates to 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 按照是否转发，调整昵称显示方式
     *
     * @param tag
     */
    public void adjustNameLayout(boolean tag, TextView textView, MomentListItemmomentViewHolder
            holder) {
        // Fresh wrap-content parameters are built on every call, so margins from an earlier bind
        // never carry over. The bubble's existing parameters are changed in place.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) holder.referBubble.getLayoutParams();

        // true means the text view holds forwarded content. It gets the grey name color at 14 sp,
        // and the bubble has no bottom margin.
        if (tag) {
            textView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.unliving_name));
            textView.setTextSize(14f);
            layoutParams.setMargins(
                    Utils.dipToPx(context, 12.0f),
                    Utils.dipToPx(context, 4.0f),
                    Utils.dipToPx(context, 8.0f),
                    Utils.dipToPx(context, 12.0f));
            bubbleParams.bottomMargin = DensityUtils.dpToPx(AppConfig.getInstance().getAppContext(), 0.0f);
        } else {
            if (holder.msgLayout.getChildCount() == 0) {
                layoutParams.setMargins(Utils.dipToPx(context, 12.0f), Utils.dipToPx(context, -4.0f),
                        Utils.dipToPx(context, 8.0f), Utils.dipToPx(context, 12.0f));
            } else if (holder.functionLayout.getVisibility() == View.GONE) {
                layoutParams.setMargins(
                        Utils.dipToPx(context, 12.0f),
                        Utils.dipToPx(context, 8.0f),
                        Utils.dipToPx(context, 8.0f),
                        Utils.dipToPx(context, 0.0f));
            } else {
                layoutParams.setMargins(
                        Utils.dipToPx(context, 12.0f),
                        Utils.dipToPx(context, 8.0f),
                        Utils.dipToPx(context, 8.0f),
                        Utils.dipToPx(context, 12.0f));
            }
            // In the non-forwarded case the bubble gets a 12 dp bottom margin, converted with the
            // application context.
            bubbleParams.bottomMargin = DensityUtils.dpToPx(AppConfig.getInstance().getAppContext(), 12.0f);
            layoutParams.setMargins(
                    Utils.dipToPx(context, 12.0f),
                    Utils.dipToPx(context, 8.0f),
                    Utils.dipToPx(context, 8.0f),
                    Utils.dipToPx(context, 8.0f));
            textView.setTextSize(14f);
            textView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.color_gray));
            // The divider above the function bar appears only when contentText is visible. It must
            // therefore be called after contentText's visibility has been decided.
            if (holder.contentText.getVisibility() == View.VISIBLE) {
                holder.functionMarkLine.setVisibility(View.VISIBLE);
            } else {
                holder.functionMarkLine.setVisibility(View.GONE);
            }

        }
        // The text is placed below the message container, so extra message views always sit above
        // it.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.moment_msgLayout);
        textView.setLayoutParams(layoutParams);
        // Text that overflows its lines is cut with an ellipsis at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The container is always vertical and full width. Forwarded content gets a 12 dp top margin
     * to separate it from the quote text above; own content gets none.
     */
    public void layoutMsgContainer(boolean tag, LinearLayout container) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        if (tag) {
            params.setMargins(Utils.dipToPx(context, 0.0f), Utils.dipToPx(context, 12.0f),
                    Utils.dipToPx(context, 0.0f), Utils.dipToPx(context, 0.0f));
        } else {
            params.setMargins(Utils.dipToPx(context, 0.0f), Utils.dipToPx(context, 0.0f),
                    Utils.dipToPx(context, 0.0f), Utils.dipToPx(context, 0.0f));
        }
        container.setLayoutParams(params);
    }

    /**
     * 喜欢
     *
     * @param mid
     */
    private void loveMoment(String mid) {
        // Sends the love request for this moment id with status value 0 to the moment core.
        CoreManager.getCore(IMomentCore.class).setStatusText(0, mid);
    }

    /**
     * 不喜欢
     *
     * @param mid
     */
    private void dislikeMoment(String mid) {
        // Sends status value 1 for this moment id to the moment core.
        CoreManager.getCore(IMomentCore.class).setStatusText(1, mid);
    }

    /**
     * 删除
     *
     * @param mid
     */
    private void deleteMoment(String mid) {
        // Passes the id to reportMoment. It is called only from the confirmed delete dialog in
        // buildItemMenu.
        CoreManager.getCore(IMomentCore.class).reportMoment(mid);
    }

    /**
     * 格式化时间
     *
     * @param src
     * @return
     */
    public static String formatTimeAgo(long src) {
        // Both the current time and src are in seconds, and delta is their difference. A future
        // src gives a negative delta, which ends in the "just now" text.
        Long cur = System.currentTimeMillis() / 1000l;
        long delta = cur - src;
        String out = "";

        //当前时间
        Date currentDate = new Date(cur * 1000l);
        Calendar currentC = Calendar.getInstance();
        currentC.setTime(currentDate);
        //此刻小时数
        int currentH = currentC.get(Calendar.HOUR_OF_DAY);

        Date postDate = new Date(src * 1000l);
        Calendar c = Calendar.getInstance();
        c.setTime(postDate);
        int month = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int h = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        // Month is 1-based after adding one to Calendar.MONTH, so a post on 5 March gives "3月5日".
        String day = "" + month + "月" + mDay + "日";


        // From 3600 seconds up, delta becomes whole hours by truncation, so 7199 seconds is 1
        // hour. Above 8760 hours (365 days) it shows years, and above 720 (30 days) it shows
        // months.
        if (delta / 60 > 59) {
            // 大于1小时
            delta /= 3600;
            if (delta > 8760) {
                out = (delta / 8760) + "年前";
            } else if (delta > 720) {
                out = (delta / 720) + "个月前";
            } else {
                // With now at 10:00: 9 hours gives "9小时前". 15 hours, posted 19:05 the day before,
                // gives "昨天19:05" with minutes padded to two digits. 40 hours reaches currentH
                // plus 24 and shows the month-day date.
                if (delta > currentH) {
                    if (delta >= currentH + 24 || delta < currentH) {
                        out = day;
                    } else {
                        if (min < 10) {
                            out = "昨天" + h + ":0" + min;
                        } else {
                            out = "昨天" + h + ":" + min;
                        }
                    }
                } else {
                    out = delta + "小时前";
                }
            }
        } else if (delta / 60 > 0) {
            // 大于1分钟
            delta /= 60;

            // 展示分钟为单位的时间
            out = delta + "分钟前";
        } else {
            out = "刚刚";
        }
        return out;
    }

    /**
     * Shows the header text "正在直播(n)", meaning live now, with the count passed by bindLivingItem.
     */
    public void showLivingCount(TextView countTextView, int count) {
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder("正在直播(" + count + ")");
        countTextView.setText(spannableStringBuilder);
    }

    /**
     * 取消关注
     */
    private void confirmUnfollow(final MomentInfo momentInfo) {
        // Unfollowing takes two steps: a popup with one unfollow item, and then an OK/Cancel
        // confirmation. Nothing changes unless the user presses OK.
        ButtonItem uf = new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                DialogLinkManager dialogLinkManager =
                        ((IDialogBaseActivity) context).getDialogLinkManager();
                if (dialogLinkManager != null) {
                    dialogLinkManager.showOkCancelDialogFull("确认不再关注吗？", "确定", "取消", true,
                            new DialogLinkManager.OkCancelDialogListener() {
                                @Override
                                public void onOk() {


                                    // On OK the author is unsubscribed, and moment clients are
                                    // notified with this moment's id so listeners can drop it.
                                    CoreFactory.getCore(ISubscribeCore.class).
                                            unSubscribe(momentInfo.uid);

                                    CoreManager.notifyClients(IMomentClient.class,
                                            "onDeletePushMoment",
                                            momentInfo.mid);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                }
            }
        });
        // The one-item popup is shown with a cancel label. Its item's handler checks for a missing
        // DialogLinkManager, but this call does not.
        List<ButtonItem> buttonItems = new ArrayList<ButtonItem>();
        buttonItems.add(uf);
        ((IDialogBaseActivity) context).getDialogLinkManager().showCommonPopupDialogFull(null, buttonItems, "取消", true, true);
    }


    /**
     * 构建各选项
     *
     * @param momentInfo
     * @return
     */
    private List<ButtonItem> buildItemMenu(final MomentInfo momentInfo) {
        List<ButtonItem> buttonItems = new ArrayList<ButtonItem>();
        // Only the moment's own author gets the delete item, which asks for confirmation before
        // sending the delete and notifying clients with the id. Everyone else gets report.
        if (momentInfo.uid == LoginUtil.getCurrentUserId()) {
            ButtonItem itemDelete =
                    new ButtonItem(context.getString(R.string.moment_delete),
                            new ButtonItem.OnClickListener() {
                                @Override
                                public void onClick() {
                                    ((DialogBaseActivity) context).getDialogLinkManager()
                                            .showOkCancelDialog(
                                                    "该动态将被删除！", false,
                                                    new DialogLinkManager.OkCancelDialogListener() {
                                                        @Override
                                                        public void onOk() {
                                                            deleteMoment(momentInfo.mid);
                                                            CoreManager.notifyClients(IMomentClient.class,
                                                                    "onDeleteMoment",
                                                                    momentInfo.mid);
                                                        }

                                                        @Override
                                                        public void onCancel() {
                                                        }
                                                    });
                                }
                            });
            buttonItems.add(itemDelete);
        } else {
            ButtonItem itemReport =
                    new ButtonItem(context.getString(R.string.moment_report), new ButtonItem.OnClickListener() {
                        @Override
                        public void onClick() {
                            // Reporting needs a login. When logged in, the menu popup is dismissed
                            // before the report dialog opens, so the two dialogs are not stacked.
                            if (!LoginUtil.isLoggedIn()) {
                                CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
                                        .showLoginDialogWithText((Activity) context, "登录更精彩，免费送鲜花");
                            } else {
                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(
                                        LoginUtil.getCurrentUserId(),
                                        "50501", "0014");
                                ((IDialogBaseActivity) context).getDialogLinkManager()
                                        .dismissDialog();
                                ReportManager.showReportDialog((Activity) context, 2,
                                        17L, momentInfo.uid, buildReportJson(momentInfo),
                                        "{}", null, null, null, null);
                            }
                        }
                    });
            buttonItems.add(itemReport);
        }
        return buttonItems;
    }

    /**
     * A failing put is only logged, so a bad value leaves that key out instead of aborting the
     * report.
     */
    private static void putJsonString(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }
    }

    /**
     * Returns the millisecond instant formatted as "yyyy-MM-dd HH:mm" through DateFormatUtil.
     */
    public static String formatDate(String pattern, long date) {
        Date valueDate = new Date(date);
        return DateFormatUtil.getDateFormat("yyyy-MM-dd HH:mm").format(valueDate);
    }

    private String buildReportJson(final MomentInfo momentInfo) {
        JSONObject reportJson = new JSONObject();
        String id = momentInfo.mid;
        putJsonString(reportJson, "id", id);
        // A forwarded moment (referUid non-zero) uses the forwarded author's name as the title,
        // otherwise the poster's name.
        if (momentInfo.referUid != 0) {
            putJsonString(reportJson, "title", momentInfo.referName);
        } else {
            putJsonString(reportJson, "title", momentInfo.name);
        }
        putJsonString(reportJson, "type", String.valueOf(7));
        // timeStamp is in seconds, so it is multiplied by 1000 into milliseconds before
        // formatting.
        String createTime = formatDate("yyyy-MM-dd HH:mm", momentInfo.timeStamp * 1000l);
        putJsonString(reportJson, "createTime", createTime);
        // The contents array is added in its own guarded step, so a failure there still returns
        // the other keys.
        try {
            reportJson.put("contents", buildContentsArray(momentInfo));
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }
        return reportJson.toString();
    }

    private JSONArray buildContentsArray(MomentInfo momentInfo) {
        // Builds a one-element array whose object holds a fixed type and the moment id. Each put
        // is guarded separately, so one failing key does not drop the other.
        JSONArray contentsArray = new JSONArray();
        JSONObject content = new JSONObject();

        try {
            content.put("type", 5);
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }
        try {
            content.put("value", momentInfo.mid);
        } catch (Throwable e) {
            Logger2.error(TAG, e);
        }
        contentsArray.put(content);

        return contentsArray;
    }


    /**
     * 构建只含删除的选项
     *
     * @param momentInfo
     * @return
     */
    private List<ButtonItem> buildDeleteOnlyMenu(final MomentInfo momentInfo) {
        List<ButtonItem> buttonItems = new ArrayList<ButtonItem>();
        ButtonItem itemDelete =
                new ButtonItem(context.getString(R.string.str_delete),
                        new ButtonItem.OnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
        buttonItems.add(itemDelete);
        return buttonItems;
    }

    /**
     * 跳转到个人资料页公用处理
     *
     * @param userId
     */
    public void showPersonInfo(final long userId) {
        // The profile opened comes from the uid in the returned user info. A null result opens
        // nothing.
        ShenquPersonInfoHandler.newInstance().requestEntUserInfo((IDialogBaseActivity) context, false, userId,
                new ShenquPersonInfoHandlerApi.EntInfoListener() {
                    @Override
                    public void onRetrieve(EntUserInfo ent) {
                        if (ent != null) {
                            NavigationUtils.toPersonPage(context, ent.uid);
                        }
                    }
                });
    }

    private void trackDetailEntry() {
        // The statistics event is sent only when the list is a personal-template
        // MomentListFragment showing a uid other than the current user. The debug log line is
        // written only when logging is below debug level.
        if ((fragment instanceof MomentListFragment)
                && (((MomentListFragment) fragment).mTemplateId == MomentListFragment.TEMPLATE_PERSONAL
                && ((MomentListFragment) fragment).mUid != LoginUtil.getCurrentUserId())) {
            // 从他人页跳转到动态详情页 HiidoStatistics
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "statisticPersonPageIntoDetail");
            }
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(
                    LoginUtil.getCurrentUserId(),
                    "52502", "0001");
        }
    }

    /**
     * Holds the views of a full moment row, filled once in createMomentItemView and kept as the
     * row's tag so bindMomentItem and bindContent can be re-run on it.
     */
    public static class MomentListItemmomentViewHolder {
        /**
         * The Itemlayout.
         */
        public View itemLayout;
        /**
         * The Function layout.
         */
        public View functionLayout;
        /**
         * The Function mark line.
         */
        public View functionMarkLine;
        /**
         * The Portrait.
         */
        public CircleImageView portrait;
        /**
         * The Name text.
         */
        public TextView nameText;
        /**
         * The Time text.
         */
        public TextView timeText;
        /**
         * The Content text.
         */
        public TextView contentText;
        /**
         * The Msg layout.
         */
        public LinearLayout msgLayout;
        /**
         * The Share num text.
         */
        public TextView shareNumText;
        /**
         * The Comment num text.
         */
        public TextView commentNumText;
        /**
         * The Love num text.
         */
        public TextView loveNumText;
        /**
         * The options button. A tap opens the delete-or-report popup; it is made invisible on rows
         * with a living message.
         */
        public ImageView manager;
        /**
         * The Refer content text.
         */
        public TextView referContentText;
        /**
         * The Refer indicator.
         */
        public ImageView referIndicator;
        /**
         * The Refer bubble.
         */
        public RelativeLayout referBubble;
        /**
         * The Content layout.
         */
        public RelativeLayout contentLayout;
        /**
         * The Spare view.
         */
        public View spareView;

        /**
         * The Living head.
         */
        public RelativeLayout livingHead;
        /**
         * The Living head none1
         */
        public RelativeLayout livingHeadNone1;
        /**
         * The Living head none2
         */
        public RelativeLayout livingHeadNone2;
        /**
         * The Living internal line.
         */
        public View livingInternalLine;
        /**
         * The Living head info.
         */
        public TextView livingHeadInfo;

        /**
         * authIcon
         */
        public RecycleImageView authIcon;
    }

    /**
     * Holds the views of a live-user row, filled once in createLivingItemView and kept as the
     * row's tag for bindLivingItem.
     */
    public static class MomentLivinglistViewHolder {
        /**
         * Its tag carries the owning fragment, which the row click handler uses to reach the
         * activity.
         */
        public CircleImageView portrait;
        /**
         * The Content.
         */
        public View content;
        /**
         * The Icon.
         */
        public ImageView iconView;
        /**
         * The Name.
         */
        public TextView nameText;
        /**
         * The Title.
         */
        public TextView titleText;
        /**
         * The Line num.
         */
        public TextView lineNumText;

        /**
         * The Line0.
         */
        public View line0;

        /**
         * The Line1.
         */
        public View line1;

        /**
         * The Head.
         */
        public View head;

        /**
         * The Head info.
         */
        public TextView headInfo;

        /**
         * A tap opens the unfollow popup for this row's author.
         */
        public ImageView manager;

        /**
         * The Indicator.
         */
        public ImageView indicator;

        /**
         * Shows the badge for identity 1 or 2 and is hidden for any other identity.
         */
        public RecycleImageView authIcon;
    }
}
