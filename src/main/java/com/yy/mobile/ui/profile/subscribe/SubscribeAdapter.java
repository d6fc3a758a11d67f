package com.yy.mobile.ui.profile.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.subscribe.SubscribeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Backs a subscription list. Each row shows a SubscribeInfo's avatar, an anchorType badge,
 * nickname, fan count, a "more" icon and a live icon. isSelf is fixed at construction and decides
 * whether "more" is shown. Taps on "more", removals and an empty list are reported through the
 * integer-coded callback. removeSubscribe deletes the first entry with a matching anchorUid,
 * refreshes the rows and reports an empty result. setSubscribeInfos keeps the caller's list
 * object, so removals change that list too.
 */
public class SubscribeAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 and no row is built before data is set.
     */
    private List<SubscribeInfo> subscribeInfos = new ArrayList<>();
    private Context context;
    private SubscribeBtnClickAction clickAction;
    // action codes: 0 = list became empty, 1 = item removed, 2 = "more" clicked
    private UniversalCallback<Integer> callback;
    private long uid;
    private boolean editMode = false;
    private boolean isSelf;

    public SubscribeAdapter(Context context, long uid) {
        this.context = context;
        this.uid = uid;
        // Compared once. A later login change does not update isSelf, while the live-icon click
        // reads the current user id on every click.
        isSelf = uid == LoginUtil.getCurrentUserId();
    }

    public void setCallback(UniversalCallback<Integer> callback) {
        this.callback = callback;
    }

    public void setClickAction(SubscribeBtnClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public void setSubscribeInfos(final List<SubscribeInfo> data) {
        // The reference is stored as-is; removeSubscribe edits this same list in place.
        this.subscribeInfos = data;
    }

    public List<SubscribeInfo> getSubscribeInfos() {
        return subscribeInfos;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    class ViewHolder {
        ImageView deleteIcon;
        CircleImageView headIcon;
        CircleImageView authVIcon;
        TextView nameText;
        TextView fansCountText;
        ImageView onLiveIcon;
        ImageView moreIcon;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created only for a freshly inflated row. Recycled rows carry theirs in the
        // tag read just below.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_subscribe_item, parent, false);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.headIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_headIcon);
            holder.authVIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_authVIcon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.fansCountText = (TextView) convertView.findViewById(R.id.tv_fans_count);
            holder.onLiveIcon = (ImageView) convertView.findViewById(R.id.iv_on_live);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        final SubscribeInfo subscribeInfo = getSubscribeInfo(position);

        FaceHelper.loadFaceImage(subscribeInfo.avatarUrl, subscribeInfo.faceType, FaceHelperFactory.FaceType.FriendFace,
                holder.headIcon, ImageOptions.portraitOptions(), com.ixnofen.R.drawable.default_portrait);

        // Every branch sets visibility because rows are recycled and would otherwise keep the
        // previous row's badge. 0 and unknown values hide it; 1 and 2 show different drawables.
        if (subscribeInfo.anchorType == 0) {
            holder.authVIcon.setVisibility(View.GONE);
        } else if (subscribeInfo.anchorType == 1) {
            holder.authVIcon.setBackgroundResource(R.drawable.me_icon_vip);
            holder.authVIcon.setVisibility(View.VISIBLE);
        } else if (subscribeInfo.anchorType == 2) {
            holder.authVIcon.setBackgroundResource(com.ixnofen.R.drawable.common_portrait_auth_v_10);
            holder.authVIcon.setVisibility(View.VISIBLE);
        } else {
            holder.authVIcon.setVisibility(View.GONE);
        }

        holder.nameText.setText(subscribeInfo.nickName);
        // Concatenation hands setText a CharSequence. Passing an int would make TextView treat it
        // as a string resource id.
        holder.fansCountText.setText("" + subscribeInfo.fansCount);
        // INVISIBLE keeps the icon's space, so row layout is the same for own and others' lists.
        holder.moreIcon.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);
        // Re-set on every bind because the row view may be reused for another position. The list
        // is read at click time using the position captured here.
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SubscribeInfo subscribeInfo = subscribeInfos.get(position);
                // Code 2 carries the row's SubscribeInfo to the callback.
                callback.onAction(2, subscribeInfo);
            }
        });

        // Only living rows get a click listener. The else branch hides the icon, and an invisible
        // view receives no clicks.
        if (subscribeInfo.isLiving) {
            holder.onLiveIcon.setVisibility(View.VISIBLE);
            holder.onLiveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection a toast is shown instead of opening the live room.
                    if(NetworkUtils.isNetworkConnected(context)) {
                        // Picks one of two fixed codes, depending on whether the list owner is the
                        // user logged in at click time.
                        if (uid == LoginUtil.getCurrentUserId()) {
                            NavigationUtils.toLivePluginWithIds(context, subscribeInfo.topSid, subscribeInfo.subSid, "12008", null);
                        } else {
                            NavigationUtils.toLivePluginWithIds(context, subscribeInfo.topSid, subscribeInfo.subSid, "13010", null);
                        }
                    } else {
                        Toast.makeText(context, com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            holder.onLiveIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The same id, 0, is returned for every row.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getSubscribeInfo(position);
    }

    public SubscribeInfo getSubscribeInfo(int i) {
        return subscribeInfos.get(i);
    }

    @Override
    public int getCount() {
        return subscribeInfos.size();
    }

    /**
     * iterator.remove avoids ConcurrentModificationException, and break stops after the first
     * match. Removing A from [A, B, A] leaves [B, A].
     */
    public void removeSubscribe(long uid) {
        for (Iterator<SubscribeInfo> iterator = subscribeInfos.iterator(); iterator.hasNext(); ) {
            SubscribeInfo subscribeInfo = iterator.next();
            if (subscribeInfo.anchorUid == uid) {
                iterator.remove();
                if (callback != null) {
                    // Code 1 is sent only when an entry was actually removed.
                    callback.onAction(1, null);
                }
                break;
            }
        }
        // Runs even when nothing matched, so the list is refreshed on every call.
        notifyDataSetChanged();

        // Fires whenever the list ends empty, including when it was already empty. Removing the
        // only entry of [A] sends code 1, then code 0.
        if (getCount() == 0 && callback != null) {
            callback.onAction(0, null);
        }
    }

    /**
     * Callback type for a subscribe-button action on an anchor uid; an instance is stored through
     * setClickAction.
     */
    public interface SubscribeBtnClickAction {
        void onSubscribeAction(long uid);
    }

}
