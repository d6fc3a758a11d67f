/*
 * Builds and fills the list row that shows the signed-in user's nickname, and opens their profile
 * on tap. The row view and the user data can arrive in either order: bindViewHolder stores the
 * view and bindUserInfo stores the user. Each of them calls show, which writes the nick only once
 * both are present. The module keeps only the last bound view, so a later bindUserInfo updates
 * that one.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.core.user.UserInfo;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The user's own row on the nearby people list: the user's nick; a tap opens the profile.
 */
public class MyPeopleModule implements IListTypeView {

    private TextView nameView;
    private UserInfo userInfo;

    @Override
    public View createView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        // 12dp converted to pixels by the screen density and truncated; for example, density 2.75
        // gives 33.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... args) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) root;
        return holder;
    }

    @Override
    public void bindViewHolder(final Context context, IViewHolder holder, ItemTypeData item, Object... args) {
        nameView = ((ViewHolder) holder).name;
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userInfo is read at tap time, so a user bound after the view still drives the
                // navigation; with no user bound, the tap does nothing.
                if (userInfo != null) {
                    NavigationUtils.toProfilePage(context, userInfo.userId);
                }
            }
        });
        show();
    }

    public void bindUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        show();
    }

    private void show() {
        if (nameView != null && userInfo != null) {
            nameView.setText(userInfo.nickName);
        }
    }

    private static class ViewHolder implements IViewHolder {
        TextView name;
    }
}
