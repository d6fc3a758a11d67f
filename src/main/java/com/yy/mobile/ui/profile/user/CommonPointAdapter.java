/*
 * Adapts a list of users into rows that show a nickname, an avatar, a live marker, a fan count and
 * an auth badge. User rows come from setUsers or appendUsers. The three public maps are looked up
 * by the row's user id on every getView, and the owning fragment fills or replaces them. Each
 * inflated row keeps its child views in a ViewHolder stored as the view's tag, so a recycled row
 * skips the findViewById calls.
 */
package com.yy.mobile.ui.profile.user;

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
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPointAdapter extends BaseAdapter {
    private List<UserInfo> users = new ArrayList<>();
    private Activity activity;
    /**
     * Fan counts keyed by the 32-bit form of a user id. getView converts userId with Uint32.toUInt
     * before the lookup.
     */
    public Map<Uint32, Uint32> fansNumMap = new HashMap<Uint32, Uint32>();
    /**
     * Auth level per user id: 0 hides the badge, 1 and 2 pick different badge drawables, and a
     * missing entry hides the badge.
     */
    public Map<Long, Uint32> authLevels = new HashMap<Long, Uint32>();
    /**
     * Live state per user id. Only the value 1 shows the live icon; a missing entry or any other
     * value hides it.
     */
    public Map<Long, Integer> liveStates = new HashMap<Long, Integer>();

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public CommonPointAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds to the end of the current rows. A null or empty list adds nothing but still triggers a
     * redraw.
     */
    public void appendUsers(List<UserInfo> users) {
        if (users != null && users.size() > 0)
            this.users.addAll(users);

        notifyDataSetChanged();
    }

    /**
     * Replaces all rows. A null or empty list leaves the adapter empty, and a redraw follows
     * either way.
     */
    public void setUsers(List<UserInfo> users) {
        this.users.clear();

        if (users != null && users.size() > 0)
            this.users.addAll(users);

        notifyDataSetChanged();
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    public UserInfo getUser(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A recycled convertView already carries its ViewHolder tag, so only a fresh inflation builds
     * one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_user_commonpoint_item, parent, false);
            holder.headIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_headIcon);
            holder.authIcon = (CircleImageView) convertView.findViewById(R.id.iv_portrait_authVIcon);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.fansText = (TextView) convertView.findViewById(R.id.fans_num_txt);
            holder.liveIcon = (ImageView) convertView.findViewById(R.id.iv_on_live);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
                // Every field is written in both branches below, so values left over from a
                // recycled row never show. For example, a nickname that is empty is set to ""
                // rather than skipped.
                UserInfo info = getUser(position);
        if (info != null) {
            if (!StringUtils3.isEmpty(info.nickName)) {
                holder.nameText.setText(info.nickName);
            } else {
                holder.nameText.setText("");
            }
            FaceHelper.loadFaceImage(info.iconUrl,info.iconIndex, FaceHelperFactory.FaceType.FriendFace,holder.headIcon, ImageOptions.defaultOptions(),com.ixnofen.R.drawable.default_portrait);
            // The value is compared only after the null check, because the null check guards the
            // unboxing of the Integer.
            if (liveStates.get(info.userId) != null && liveStates.get(info.userId) == 1) {
                holder.liveIcon.setVisibility(View.VISIBLE);
            } else {
                holder.liveIcon.setVisibility(View.GONE);
            }
            // The fan map is keyed by Uint32, while the other two maps are keyed by Long. The id
            // must therefore be converted here, or the lookup would never match.
            Uint32 fansnum = fansNumMap.get(Uint32.toUInt(info.userId));
            if (fansnum != null) {
                holder.fansText.setText("粉丝数：" + fansnum);

            } else {
                holder.fansText.setText("");
            }
            Uint32 auth = authLevels.get(info.userId);
            if (auth!=null) {
                // Levels 1 and 2 set the badge drawable as a background and make the badge
                // visible; level 0 hides it.
                if (auth.intValue()== 0) {
                    holder.authIcon.setVisibility(View.GONE);
                }else if (auth.intValue() == 1) {
                    holder.authIcon.setBackgroundResource(com.ixnofen.R.drawable.common_portrait_auth_v_1);
                    holder.authIcon.setVisibility(View.VISIBLE);
                } else if (auth.intValue() == 2) {
                    holder.authIcon.setBackgroundResource(com.ixnofen.R.drawable.common_portrait_auth_v_10);
                    holder.authIcon.setVisibility(View.VISIBLE);
                }
            }else {
                holder.authIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        CircleImageView headIcon;
        CircleImageView authIcon;
        TextView nameText;
        TextView fansText;
        ImageView liveIcon;
    }
}
