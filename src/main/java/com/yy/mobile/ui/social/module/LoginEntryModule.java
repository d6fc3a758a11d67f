/*
 * Shows a login prompt row: createViewHolder keeps the button found in the inflated layout, and
 * bindViewHolder attaches a click handler that opens the login screen. Item data is ignored.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.utils.NavigationUtils;

public class LoginEntryModule implements IListTypeView {
    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_near_by_people_login, parent, false);
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... objeces) {
        ViewHolder holder = new ViewHolder();
        holder.loginButton = root.findViewById(R.id.login_btn);
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, IViewHolder viewHolder, ItemTypeData itemTypeData, Object... objeces) {
        // itemTypeData is never read, so only the holder and the context are checked.
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null || context == null) {
            return;
        }

        // Each bind replaces the listener, which captures that bind's context.
        holder.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two boolean flags are passed to the login navigation as they stand.
                NavigationUtils.toLoginWithFlags(context, true, false);
            }
        });
    }

    private static class ViewHolder implements IViewHolder {
        View loginButton;
    }
}
