/*
 * A demo screen for three toast styles. The first button shows a plain YYToast with text, and the
 * second shows one with an icon. The third reveals an inline view inside this fragment's own
 * layout, which stays until its close icon hides it. contentView is kept as a field so the click
 * listeners can look up that inline view later.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.toast.YYToast;

public class YYUIToastFragment extends BaseFragment{

    private View contentView;
    public static YYUIToastFragment newInstance() {
        return new YYUIToastFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the same view is returned and reused by every listener below.
        contentView = inflater.inflate(R.layout.yyuitoast_fragment, null);
        contentView.findViewById(R.id.yyui_toast_style1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YYToast.makeText(getContext(), "默认Toast样式", Toast.LENGTH_LONG).show();
            }
        });
        contentView.findViewById(R.id.yyui_toast_style2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon comes from a resource class other than this module's R.
                YYToast.makeText(getContext(), com.ixnofen.R.mipmap.ic_launcher_yy, "默认Toast样式", Toast.LENGTH_LONG).show();
            }
        });
        contentView.findViewById(R.id.yyui_toast_style3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toast_style3 must exist in the inflated layout; otherwise findViewById returns
                // null here.
                contentView.findViewById(com.ixnofen.R.id.toast_style3).setVisibility(View.VISIBLE);
            }
        });

        // The inline toast's text is set once at creation, not each time it is shown.
        TextView tvText = (TextView) contentView.findViewById(com.ixnofen.R.id.toast_text);
        tvText.setText("手动或者自动关闭，水平居中");
        ImageView ivClose = (ImageView) contentView.findViewById(com.ixnofen.R.id.toast_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so the hidden toast also gives up its layout space.
                contentView.findViewById(com.ixnofen.R.id.toast_style3).setVisibility(View.GONE);
            }
        });
        return contentView;
    }
}
