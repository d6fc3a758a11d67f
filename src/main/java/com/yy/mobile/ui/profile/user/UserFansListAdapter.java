/*
 * Feeds a ListView of users, one row per UserInfo with name, avatar, anchor badge, fan count and
 * an auth icon. Rows arrive through appendData or replaceData. The public anchorFlags, fansNums
 * and authLevels lookups, keyed by user id, are filled separately and read by getView each time a
 * row is bound. Every change to the rows or counts calls notifyDataSetChanged so the list rebinds.
 */
package com.yy.mobile.ui.profile.user;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFansListAdapter extends BaseAdapter {
    private List<UserInfo> userInfos = new ArrayList<UserInfo>();
    private Activity activity;
    /**
     * Anchor flag per user id; a value of 1 marks an anchor, while any other value or a missing
     * entry does not.
     */
    public Map<Long, Integer> anchorFlags = new HashMap<Long, Integer>();
    /**
     * Fan count per user id, filled by updateFansNums; a user with no entry is shown with 0.
     */
    public LongSparseArray<Uint32> fansNums = new LongSparseArray<Uint32>();
    /**
     * Auth level per user id; a user with no entry has the auth icon hidden.
     */
    public Map<Long, Uint32> authLevels = new HashMap<Long, Uint32>();

    @Override
    public Object getItem(int position) {
        return getUserInfo(position);
    }

    public UserFansListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds rows after the existing ones; a null or empty list adds nothing but still triggers a
     * rebind.
     */
    public void appendData(List<UserInfo> list) {
        if (list != null && list.size() > 0) {
            userInfos.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Clears the existing rows first, so a null or empty list leaves the adapter empty.
     */
    public void replaceData(List<UserInfo> list) {
        userInfos.clear();
        if (list != null && list.size() > 0) {
            userInfos.addAll(list);
        }

        notifyDataSetChanged();
    }

    public boolean isAnchor(long userId){
        // The null check comes first because unboxing a missing entry would throw; a flag of 2,
        // for example, gives false.
        return anchorFlags.get(userId) != null && anchorFlags.get(userId) == 1;
    }

    /**
     * Returns the backing list itself, so a caller that clears it must call notifyDataSetChanged
     * on its own.
     */
    public List<UserInfo> getData() {
        return userInfos;
    }

    @Override
    public int getCount() {
        return userInfos.size();
    }

    public UserInfo getUserInfo(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views cached in a ViewHolder tag, while a reused row
        // takes the cached views from its tag. Every field is set on each bind so that no value
        // from the previous user stays visible.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_user_fanslist_item, parent, false);
            holder.headIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_headIcon);
            holder.authIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_authVIcon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.fansNumText = (TextView) convertView.findViewById(R.id.fans_num_txt);
            holder.anchorFlag = (TextView) convertView.findViewById(R.id.anchor_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserInfo info = getUserInfo(position);

        if (info != null) {
            // An empty nickname clears whatever text the recycled row already shows.
            if (!StringUtils.isNullOrEmpty(info.nickName)) {
                holder.nameText.setText(info.nickName);
            } else {
                holder.nameText.setText("");
            }

            //头像
            FaceHelper.loadFaceImage(info.iconUrl, info.iconIndex, FaceHelperFactory.FaceType.FriendFace, holder.headIcon, ImageOptions.getDefaultOptions(), com.ixnofen.R.drawable.default_portrait);

            if (anchorFlags.get(info.userId) != null && anchorFlags.get(info.userId) == 1) {//主播
                holder.anchorFlag.setVisibility(View.VISIBLE);
            } else {
                holder.anchorFlag.setVisibility(View.GONE);
            }

            // The count is looked up by user id; with no entry the format string receives 0.
            Uint32 num = fansNums.get(info.userId);

            long fansNum = num != null ? num.longValue() : 0;

            Context context = holder.fansNumText.getContext();

            holder.fansNumText.setText(context.getString(R.string.user_fans_list_fans_num_format, fansNum));

            Uint32 auth = authLevels.get(info.userId);
            // A level other than 0, 1 or 2 leaves the icon's visibility and background as the
            // reused row had them.
            if (auth != null) {
                if (auth.intValue() == 0) {// 0普通用户，1vip用户, 2认证用户
                    holder.authIcon.setVisibility(View.GONE);
                } else if (auth.intValue() == 1) {
                    holder.authIcon.setBackgroundResource(R.drawable.me_icon_vip);
                    holder.authIcon.setVisibility(View.VISIBLE);
                } else if (auth.intValue() == 2) {
                    holder.authIcon.setBackgroundResource(com.ixnofen.R.drawable.common_portrait_auth_v_10);
                    holder.authIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Each unsigned key is turned into a long so that getView's lookups by long user id match; for
     * example, key 1234 is stored under 1234L. A null or empty map changes nothing and skips the
     * rebind.
     */
    public void updateFansNums(Map<Uint32, Uint32> fansNumMap) {
        if (null != fansNumMap && !fansNumMap.isEmpty()) {
            for (Map.Entry<Uint32, Uint32> item : fansNumMap.entrySet()) {
                long uid = item.getKey().longValue();
                Uint32 fansnum = item.getValue();
                fansNums.put(uid, fansnum);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds a row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        CircleImageView headIcon;
        CircleImageView authIcon;
        TextView nameText;
        TextView fansNumText;
        TextView anchorFlag;
    }
}
