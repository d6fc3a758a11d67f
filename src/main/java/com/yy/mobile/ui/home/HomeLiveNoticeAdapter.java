/*
 * Feeds a list view with live reminders for subscribed anchors. setSubscriptions refills the
 * backing list and notifies the view. getView inflates a row or reuses one whose ViewHolder caches
 * its child views, and bindView fills in the portrait, badge, name, elapsed live time and a
 * shortened description. Tapping a row informs the callback, reports a statistics event with the
 * channel ids, sets a slip parameter and asks the live plugin core to join that row's channel. A
 * confirm-dialog path unsubscribes an anchor, removes its row and reports the remaining count
 * through the same callback.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.util.MaxExtend;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页，直播开播提醒
 *
 */
public class HomeLiveNoticeAdapter extends BaseAdapter {
    /**
     * Cleared and refilled by setSubscriptions rather than reassigned. The unsubscribe
     * confirmation also removes entries from it by position.
     */
    protected List<SubscriptionInfo> items = new ArrayList<>();
    /**
     * Used to inflate rows and to join channels. The unsubscribe dialog casts it to BaseActivity,
     * so that path needs an activity of that type.
     */
    private Context context;
    /**
     * May be null. Each place that calls it checks for null first.
     */
    public OnClickCallBack clickCallBack = null;
    /**
     * @param context
     * @param clickCallBack 1.item点击事件；2.删除item后，接口回传剩余的item数量
     */
    public HomeLiveNoticeAdapter(Context context,OnClickCallBack clickCallBack) {
        super();
        this.context  = context;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public int getCount() {
        return items.size();
        
    }

    @Override
    public Object getItem(int position) {
        return getSubscriptionInfo(position);
    }

    /**
     * Only positions past the end are adjusted, and they move to the last row. For example,
     * position 5 with 3 items reads index 2.
     */
    public SubscriptionInfo getSubscriptionInfo(int position) {
        if (position >= items.size()) {
            position = items.size() - 1;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (position >= items.size()) {
            position = items.size() - 1;
        }
        return items.get(position).liveId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A reused view already carries its ViewHolder as a tag, so findViewById runs once per
        // inflated row instead of on every scroll.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_live_notice_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call because a recycled row still shows the previous row's text,
        // badge and click target.
        bindView(getSubscriptionInfo(position), viewHolder, convertView, position);

        return convertView;
    }

    /**
     * Sets every visible field and replaces the click listener on each bind. The listener
     * therefore always acts on the SubscriptionInfo shown in this row.
     */
    private void bindView(final SubscriptionInfo subscriptionInfo, ViewHolder viewHolder, View convertView, final int position) {
        //上头像
        ImageLoader.loadImage(viewHolder.headIcon, subscriptionInfo.thumb,
                com.ixnofen.R.drawable.default_portrait);
        //上开播时间
        viewHolder.liveTimeView.setText(formatLiveTime(subscriptionInfo.liveTime));
        //上大V
        if(subscriptionInfo.anchorAuthV != null && !subscriptionInfo.anchorAuthV.isEmpty()){
            // Badge code "0" hides the badge, while "1" and "2" select different badge drawables.
            // A null or empty code hides it in the else branch.
            if (subscriptionInfo.anchorAuthV.equals("0")){
                viewHolder.authVIcon.setVisibility(View.GONE);
            }else if(subscriptionInfo.anchorAuthV.equals("1")){
                viewHolder.authVIcon.setBackgroundResource(com.ixnofen.R.drawable.common_portrait_auth_v_1);
                viewHolder.authVIcon.setVisibility(View.VISIBLE);
            }else if(subscriptionInfo.anchorAuthV.equals("2")){
                viewHolder.authVIcon.setBackgroundResource(com.ixnofen.R.drawable.common_portrait_auth_v_10);
                viewHolder.authVIcon.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.authVIcon.setVisibility(View.GONE);
        }
        //上主播昵称
        viewHolder.nameView.setText(subscriptionInfo.stageName);

        if (!StringUtils2.isNullOrEmpty(subscriptionInfo.liveDesc)) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            // Descriptions longer than 15 characters are cut. A 20-character text shows its first
            // 15 characters plus "...", and a 15-character text is shown whole.
            if(subscriptionInfo.liveDesc.length()>15){
                viewHolder.descView.setText(subscriptionInfo.liveDesc.substring(0, 15)+"...");
            }else{
                viewHolder.descView.setText(subscriptionInfo.liveDesc);
            }
        } else {
            // A null or empty description falls back to fixed placeholder text. Visibility is set
            // in both branches because the row may be recycled.
            viewHolder.descView.setText("我在YY直播等你...");
            viewHolder.descView.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the statistics report and the channel join, so the host
                // reacts to the tap before navigation starts.
                if(clickCallBack != null) clickCallBack.onItemClick();
                Property properties = new Property();
                // The statistics event carries the channel sid and liveId as string properties.
                properties.putString("key1", String.valueOf(subscriptionInfo.sid));
                properties.putString("key2", String.valueOf(subscriptionInfo.liveId));
                //上报统计
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "50010", "0002", properties);

                // The slip-channel and live-plugin cores are each looked up and null-checked. When
                // a core is absent, its step is skipped.
                if (ICoreManagerBase.getCore(ISlipChannelCore.class) != null) {
                    ICoreManagerBase.getCore(ISlipChannelCore.class).setSlipParam(16, new SlipParam());
                }

                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                    HashMap<String, String> map = new HashMap<>();
                    // The map goes to joinChannel together with sid, ssid, liveId, the fixed
                    // source label and templateId.
                    map.put("src", "4");
                    ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().
                            joinChannel(context, subscriptionInfo.sid, subscriptionInfo.ssid, subscriptionInfo.liveId, "HomeLiveNoticePush", subscriptionInfo.templateId, map);
                }
            }
        });
    }


    /**
     * Counts below 100000 are shown as a plain number. Larger counts are divided by 10000.0 first:
     * 123456 becomes the string "12.3456" before MaxExtend.formatDecimal runs. If formatting
     * throws, the error is logged and the unformatted string is kept.
     */
    private String formatViewerCount(int viewerCount) {
        String textStr;
        if (viewerCount < 100000) {
            textStr = String.valueOf(viewerCount) + "人";
        }  else {
            String baSt = String.valueOf(viewerCount / 10000.0);
            try {
                baSt = MaxExtend.formatDecimal(baSt, 1, 4);
            } catch (Exception e) {
                Logger2.error("LivePushAdapter","str "+e);
            }
            textStr =  baSt + "万人";
        }
        return textStr;
    }

    /**
     * Treats the value as minutes. Zero or negative gives 0 minutes, 45 gives 45 minutes, and 135
     * gives 2 hours 15 minutes.
     */
    private String formatLiveTime(int subscriptionInfoliveTime) {

        //上开播时长
        if (subscriptionInfoliveTime <= 0){
            return "开播0分钟";
        }else if (subscriptionInfoliveTime < 60){
            return "开播" + String.valueOf(subscriptionInfoliveTime) + "分钟";
        }else{

            // The expression minus value/60*60 is the remainder after whole hours, the same as
            // value % 60 for positive input.
            return "开播" + subscriptionInfoliveTime/60 + "小时" + (subscriptionInfoliveTime - subscriptionInfoliveTime/60*60)+ "分钟";
        }
    }

    /**
     * 为 UI 负责
     */
    public static final class ViewHolder {
        public CircleImageView headIcon;
        public CircleImageView authVIcon;
        public TextView nameView;
        public TextView liveTimeView;
        public TextView descView;
        /**
         * Finds the five child views of the item layout once. The portrait and badge are cast to
         * CircleImageView, so the layout must use that view type for both ids.
         */
        public ViewHolder(View convertView) {
            headIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_headIcon);
            authVIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_authVIcon);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            liveTimeView = (TextView) convertView.findViewById(R.id.tv_live_time);
            descView = (TextView) convertView.findViewById(R.id.tv_desclive_name);
        }
    }
    /**
     * onItemClick fires on every row tap. onCountChanged receives the list size after a confirmed
     * removal.
     */
    public interface OnClickCallBack {
        public void onItemClick();
        public void onCountChanged(int count);
    }
    /**
     * 设置列表数据，传入为空时不处理
     */
    public void setSubscriptions(List<SubscriptionInfo> subscriptions) {
        if (!StringUtils2.isEmpty(subscriptions)) {
            // clear followed by addAll copies the caller's elements into the adapter's own list.
            // Later structural changes to the passed list do not reach the view until this method
            // runs again.
            items.clear();
            items.addAll(subscriptions);
            notifyDataSetChanged();
        }
    }

    /**
     * Works in two steps: a popup list with a single button, then an OK/Cancel confirmation. Only
     * OK has any effect; Cancel does nothing.
     */
    private void showUnsubscribeDialog(final SubscriptionInfo subInfo, final int position) {

        ButtonItem unFollowtButton = new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((BaseActivity)context).getDialogLinkManager().showCustomDialog(new OkCancelDialog("确认不再关注吗？", "确定", "取消", true,
                        new OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                            }
                            @Override
                            public void onOk() {
                                // The unsubscribe request is sent even if the row removal below is
                                // skipped.
                                CoreFactory.getCore(ISubscribeCore.class).unSubscribe(subInfo.liveId);
                                // The position was captured when the dialog opened. The size check
                                // skips removal if the list has since shrunk to that size or
                                // below.
                                if (items.size()>position) {
                                    items.remove(position);
                                    if(clickCallBack != null) clickCallBack.onCountChanged(items.size());
                                    notifyDataSetChanged();
                                }
                            }
                        }));
            }
        });

        List<ButtonItem> list = new ArrayList<ButtonItem >();
        list.add(unFollowtButton);
        ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager().showCommonPopupDialogWithListTitle(list, "取消",
                true, true);

    }

}
