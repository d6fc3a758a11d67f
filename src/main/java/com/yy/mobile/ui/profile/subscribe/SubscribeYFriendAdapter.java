/*
 * Backs the friends list view with an owned list of AttentionFriendInfo that the fragment fills
 * through replaceFriends or appendFriends. Each row shows the portrait and nickname. When
 * showMoreButton was set, each row also has a more button that reports action 1 with that row's
 * info through the UniversalCallback. removeFriend drops a row and reports action 0 with null once
 * the list becomes empty, so the caller can decide whether to refetch. The callback must be set
 * before any more-button click or removal, because both call it directly.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.subscribe.AttentionFriendInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribeYFriendAdapter extends BaseAdapter {
    private boolean enabled;

    public interface UnSubscribeBtnClickAction {
        void onUnsubscribeClick(long uid);
    }

    /**
     * getFriends returns this same list instance, so callers see later changes and can change it
     * themselves.
     */
    private List<AttentionFriendInfo> friends = new ArrayList<AttentionFriendInfo>();
    /**
     * Read only when a row view is first inflated, so it must be set before the list is first
     * drawn; recycled rows keep the visibility they were created with.
     */
    private boolean showMoreButton = false;

    private Activity activity;
    private long uid;
    private UniversalCallback<Integer> callback;

    public SubscribeYFriendAdapter(Activity activity, long uid) {
        this.activity = activity;
        this.uid = uid;
    }

    public void setCallback(UniversalCallback<Integer> callback) {
        this.callback = callback;
    }

    public void setShowMoreButton(boolean showMoreButton) {
        this.showMoreButton = showMoreButton;
    }

    /**
     * Clears first, so a null or empty argument leaves the list empty and still refreshes the
     * view.
     */
    public void replaceFriends(List<AttentionFriendInfo> friends) {
        this.friends.clear();
        if (friends != null && friends.size() > 0) {
            this.friends.addAll(friends);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end without checking for duplicates; the fragment does that check with
     * containsAll before calling.
     */
    public void appendFriends(List<AttentionFriendInfo> friends) {
        if (friends != null && friends.size() > 0) {
            this.friends.addAll(friends);
        }
        notifyDataSetChanged();
    }

    public List<AttentionFriendInfo> getFriends() {
        return this.friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any index at or past the end, which getView checks before binding.
        if (position < friends.size()) {
            return friends.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_subscribe_yfriend_item, parent, false);
            holder.portrait = (CircleImageView) convertView.findViewById(R.id.iv_portrait);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.moreButton = (ImageView) convertView.findViewById(R.id.iv_more);
            if (showMoreButton) {
                holder.moreButton.setVisibility(View.VISIBLE);
            } else {
                holder.moreButton.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 更多
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friends != null && position < friends.size()) {
                    AttentionFriendInfo info = friends.get(position);
                    callback.onAction(Integer.valueOf(1), info);
                }
            }
        });

        // Any failure while loading the image or setting the name is logged, and the row is still
        // returned, possibly with stale content.
        try {
            AttentionFriendInfo info = (AttentionFriendInfo) getItem(position);
            if (info != null) {
                FaceHelper.loadFaceImage(info.portraitUrl, info.portraitVersion, FaceHelperFactory.FaceType.FriendFace,
                        holder.portrait, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                holder.name.setText(info.nickName);
            }
        } catch (Throwable t) {
            Logger2.error(this, t);
        }

        return convertView;
    }

    class ViewHolder {
        CircleImageView portrait;
        TextView name;
        ImageView moreButton;
    }

    /**
     * Removes only the first entry with a matching uid, then notifies even if nothing matched. For
     * example, removing the last remaining friend makes getCount 0 and fires action 0.
     */
    public void removeFriend(long friendUid) {
        Iterator<AttentionFriendInfo> iterator = friends.iterator();
        while (iterator.hasNext()) {
            AttentionFriendInfo info = iterator.next();
            if (info.uid == friendUid) {
                iterator.remove();
                break;
            }
        }
        notifyDataSetChanged();
        if (getCount() == 0) {
            callback.onAction(Integer.valueOf(0), null);
        }
    }

}
