/*
 * Inflates one account row from the account_item layout, keeps its portrait, name and
 * remove-button views, and tags the row view with itself. bind fills the row from an Account: it
 * loads the icon URL into the circular portrait with default placeholder drawables and sets the
 * name. It also wires the remove button to report a statistic event and then ask the presenter to
 * remove the account at that position. The presenter builds a new holder for each row it shows and
 * returns getItemView to the list.
 */
package com.yy.mobile.ui.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

class AccountListItemViewHolder {
    private CircleImageView portraitView;
    private TextView usernameView;
    private ImageView removeButton;
    private View itemView;

    /**
     * The convertView argument is not used, so a new view is inflated every time; attachToRoot is
     * false so the list itself attaches the row to parent.
     */
    AccountListItemViewHolder(@NonNull Context context, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.account_item, parent, false);
        portraitView = (CircleImageView) view.findViewById(R.id.account_item_portrait);
        usernameView = (TextView) view.findViewById(R.id.account_item_username);
        removeButton = (ImageView) view.findViewById(R.id.account_item_remove);
        itemView = view;
        // Stores the holder on the row view so it can be reached from the view alone.
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    void bind(Account item, int position, AccountListPresenter selector) {
        ImageLoader.displayImage(item.iconUrl, portraitView, ImageOptions.getDefaultOptions(),
                com.ixnofen.R.drawable.default_portrait, com.ixnofen.R.drawable.default_portrait_140_140);
        usernameView.setText(item.name);
        // The listener captures the position given at bind time, and each bind replaces the
        // previous listener on the button.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic event is reported under the current user id before the removal
                // request is made.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51405", "0012");
                selector.removeAccount(position);
            }
        });
    }
}
