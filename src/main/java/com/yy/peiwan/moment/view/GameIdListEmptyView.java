/*
 * Placeholder for an empty game id list: inflates its own icon-and-text layout into this
 * LinearLayout, and the two setters change the icon and the text.
 */
package com.yy.peiwan.moment.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

public class GameIdListEmptyView extends LinearLayout {
    public GameIdListEmptyView(Context context) {
        this(context, null);
    }
    public GameIdListEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attached with this as the root, so the lookups search the newly added children; if
        // either id is absent from the layout, its field is null and the matching setter fails.
        View view = LayoutInflater.from(context).inflate(R.layout.main_game_empty_view, this);
        mIv = view.findViewById(R.id.empty_iv);
        mTv = view.findViewById(R.id.empty_tv);
    }
    public void setEmptyIcon(@DrawableRes int drawableId) {
        mIv.setImageResource(drawableId);
    }
    public void setEmptyText(String text) {
        mTv.setText(text);
    }
    ImageView mIv;
    TextView mTv;
}
