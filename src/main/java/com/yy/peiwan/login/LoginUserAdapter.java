/*
 * Adapts saved accounts to a horizontal RecyclerView of avatars. Each item is one third of the
 * screen width after 80 dp is subtracted. setAccounts copies the list, refreshes it and asks the
 * profile core for batch info on those user ids. The reply arrives through a NotificationCenter
 * @CoreEvent, which writes avatar URLs into the matching accounts and refreshes again. The
 * constructor registers the adapter as an observer, and unregisterObserver removes it. A tap
 * reports the item position stored in the view's tag.
 */
package com.yy.peiwan.login;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.RecycleViewAdapterCompat;
import com.yy.common.util.ResolutionUtils;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.user.UserCore;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginUserAdapter extends RecycleViewAdapterCompat implements View.OnClickListener {
    OnItemClickListener itemClickListener;
    private List<AccountInfo> accounts = new ArrayList<>();
    private Activity activity;
    private int itemWidth;

    public LoginUserAdapter(Activity activity) {
        this.activity = activity;
        // If 80 dp converts to 240 px on a 1080 px wide screen, each item is (1080 - 240) / 3 =
        // 280 px wide.
        itemWidth = (ResolutionUtils.getScreenWidth(this.activity) - DensityUtil.dip2px(this.activity, 80)) / 3;
        // Registers this adapter for its @CoreEvent method; unregisterObserver undoes the
        // registration.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAccounts(List<AccountInfo> list) {
        // A null list is treated as empty and clears the items.
        if (list == null)
            list = new ArrayList<>();
        accounts.clear();
        // The accounts are copied into the adapter's own list, so later changes to the caller's
        // list do not change the items.
        accounts.addAll(list);
        this.notifyDataSetChanged();

        // request avatars of the listed accounts
        if (accounts.size() > 0) {
            // The batch request is made only when at least one account is present.
            List<Long> uids = new ArrayList<>();
            for (AccountInfo accountInfo : list) {
                uids.add(accountInfo.userId);
            }
            ProfileCoreImpl.getInstance().requestBatchPeiInfo(uids);
        }

    }

    @CoreEvent(IProfileClient.class)
    void onBatchPeiInfoRes(BatchPeiwanInfo result) {
        if (result != null) {
            // Each returned entry updates at most one account, and the adapter refreshes once
            // after all of them.
            for (PeiwanInfo info : result.data.values()) {
                updateAccountAvatar(info);
            }
            notifyDataSetChanged();
        }
    }

    public void updateAccountAvatar(PeiwanInfo info) {
        // Stops at the first account whose userId equals the profile's uid. Later duplicates keep
        // their old URL.
        for (int i = 0; i < getItemCount(); i++) {
            AccountInfo ui = accounts.get(i);
            if (ui != null && ui.userId.equals(info.uid)) {
                accounts.get(i).iconUrl = info.attrAvatar;
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_login_user_item, parent, false);
        view.setOnClickListener(this);
        // Fixed width from itemWidth, with the full height of the parent.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    public AccountInfo getAccount(int position) {
        return accounts.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CircleImageView iconHead = (CircleImageView) ((ViewHolder) holder).getView(R.id.icon_user_head);
        // The position is stored in the tag so onClick can report it.
        holder.itemView.setTag(position);
        loadAccountAvatar(getAccount(position), iconHead);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is used, and it must be a String URL.
            String url = (String) payloads.get(0);
            holder.itemView.setTag(position);
            CircleImageView iconHead = (CircleImageView) ((ViewHolder) holder).getView(R.id.icon_user_head);
            loadAvatarUrl(url, iconHead);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag holds an Integer set by either bind method.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    private void loadAccountAvatar(AccountInfo ui, CircleImageView iconHead) {
        // The stored URL is used only when it is non-null and isPortraitUploaded is false;
        // otherwise the default portrait is shown.
        if (ui.iconUrl != null && (!UserCore.getInstance().isPortraitUploaded())) {
            loadAvatarUrl(ui.iconUrl, iconHead);
        } else {
            iconHead.setImageResource(com.yy.core.R.drawable.default_portrait);
        }
    }

    private void loadAvatarUrl(String url, CircleImageView iconHead) {
        // An empty URL also falls back to the default portrait.
        if (!url.equals("")) {
            ImageManager.getInstance().loadImage(url, iconHead, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);
        } else {
            iconHead.setImageResource(com.yy.core.R.drawable.default_portrait);
        }
    }

    public void unregisterObserver() {
        // Stops the batch-info callbacks registered in the constructor.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
