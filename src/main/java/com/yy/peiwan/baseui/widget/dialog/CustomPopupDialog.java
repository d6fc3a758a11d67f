/*
 * Centred tip dialog, 85% of the screen wide with a transparent window background, showing an
 * optional message and a column of buttons. Each button's background drawable level marks its
 * position in the column. The constructor shows the dialog first, then puts the inflated layout
 * into its window and builds the buttons. Items without a listener become left-aligned, indented
 * lines with no click handler, and tapping any other button runs its listener and dismisses.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.util.ScreenUtils;
import com.garvato.baseapi.R;

import java.util.List;

/**
 *
 * 居中tips.
 *
 */
public class CustomPopupDialog extends AlertDialog implements View.OnClickListener{
    private ViewGroup contentView;
    private ViewGroup buttonContainer;
    private TextView messageView;

    private TextView titleView;

    private View footerView;


    public CustomPopupDialog(Context context, String message, List<ButtonItem> buttonItems) {
        super(context);
        // The dialog is shown before its window content is set; the rest of the constructor fills
        // the already-visible window.
        show();
        contentView =(ViewGroup)View.inflate(getContext(), R.layout.layout_custom_popup_dialog,null);
        buttonContainer =(ViewGroup) contentView.findViewById(R.id.ll_more);

        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 85% of the screen width; for example, a 1080px screen gives 918px.
        lp.width = (int)(0.85 * ScreenUtils.getScreenWidth(context));
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // Transparent, so only the inflated layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(contentView);

        int cnt = buttonItems == null?0:buttonItems.size();
        if (cnt > 0) {

            if (!TextUtils.isEmpty(message)) {
                setMessage(message);
            }

            buttonContainer.setVisibility(View.VISIBLE);
            // Level rules: without a message, the first button gets 0 and later ones 1, with the
            // last getting 2. With a message, every button gets 1 except the last, which gets 2. A
            // single button gets 0 without a message (the first-item branch wins) and 2 with one.
            for(int i = 0;i < cnt;i++){
                if (i == 0) {
                    if (TextUtils.isEmpty(message)) {
                        addButton(buttonItems.get(0),0);
                    }else{
                        addDivider();
                        addButton(buttonItems.get(i),i == cnt -1 ? 2 : 1);
                    }
                }else{
                    addDivider();
                    addButton(buttonItems.get(i),i == cnt -1 ? 2 : 1);

                }
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    public CustomPopupDialog setMessage(String txt) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(txt);
        return this;
    }

    public void addButton(final ButtonItem item, int level) {
        TextView btn = (TextView) LayoutInflater.from(getContext()).inflate(item.layoutRes, buttonContainer, false);
        btn.setText(item.text);
        // The level selects a variant of the background drawable for that position in the column.
        btn.getBackground().setLevel(level);

        if(item.style == ButtonItem.STYLE_HIGHLIGHT){
            // Highlight items take a colour state list, so their text colour can change with the
            // button's state.
            btn.setTextColor(getContext().getResources().getColorStateList(R.color.dialog_bottom_btn_color));

        }

        if (item.listener != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.listener.onClick();
                    dismiss();
                }
            });
        } else {
            // With no listener, the colour set here replaces any highlight colour, and the two
            // leading U+3000 ideographic spaces indent the text.
            btn.setTextColor(getContext().getResources().getColor(R.color.text_color_system));
            btn.setGravity(Gravity.LEFT);
            btn.setText("\u3000\u3000"+item.text);
        }
        buttonContainer.addView(btn, buttonContainer.getChildCount());
    }

    public void addDivider() {
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_popup_dialog_divider, buttonContainer, false);
        divider.setVisibility(View.VISIBLE);
        buttonContainer.addView(divider, buttonContainer.getChildCount());
    }
}
