/*
 * Bottom-anchored dialog with an optional message, a column of option buttons separated by
 * dividers, and a separate cancel button. The main constructor inflates the layout, sets the
 * window to wrap content at the bottom with a slide animation, and builds the column from
 * ButtonItems through addButton and addDivider. Each button, including cancel, runs its item's
 * listener first and then dismisses. The type argument is only stored, for getType.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvato.baseapi.R;

import java.util.List;

/**
 * 通用弹出对话框.
 *
 */
public class CommonPopupDialog extends Dialog implements View.OnClickListener{
    private ViewGroup contentView;
    protected ViewGroup buttonContainer;
    private TextView messageView;
    private TextView cancelButton;



    private View headerView;

    /**
     * Base for generated button ids. Each button gets ID_BASE plus the container's child count at
     * insertion, and dividers count as children.
     */
    private static final int ID_BASE = 135798642;

    private int type;

    public CommonPopupDialog(Context context, String message, List<ButtonItem> buttonItems, String cancelBtnText) {
        // Wraps the cancel text in a ButtonItem with no listener, so that button only dismisses.
        this(0,context,message,buttonItems,new ButtonItem(cancelBtnText,null));
    }


    public CommonPopupDialog(Context context, String message, List<ButtonItem> buttonItems, final ButtonItem cancelItem) {
        this(0,context,message,buttonItems,cancelItem);
    }

    public CommonPopupDialog(int type,Context context, String message, List<ButtonItem> buttonItems, final ButtonItem cancelItem) {
        super(context, R.style.Dialog_Fullscreen);
        this.type = type;
        contentView =(ViewGroup)View.inflate(getContext(),R.layout.layout_common_popup_dialog,null);
        buttonContainer =(ViewGroup) contentView.findViewById(R.id.ll_more);

        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel item's listener runs before dismiss, and only if one was given.
                if(cancelItem != null && cancelItem.listener != null){
                    cancelItem.listener.onClick();
                }
                dismiss();
            }
        });
        setContentView(contentView);

        //set dialog window
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimation);



        // A null list counts as empty. The message is set only when there is at least one button,
        // so with no buttons it is not shown.
        final int cnt = buttonItems == null?0:buttonItems.size();
        if (cnt > 0) {
            if (message != null && !message.isEmpty()) {
                setMessage(message);
            }

            buttonContainer.setVisibility(View.VISIBLE);
            // A divider goes before every button except the first, and before the first only when
            // a message is shown. With a message and 3 buttons: divider, b0, divider, b1, divider,
            // b2. Without a message: b0, divider, b1, divider, b2.
            for(int i = 0;i < cnt;i++){
                if (i == 0) {
                    if (message != null && !message.isEmpty()) {
                        addDivider();
                    }
                }else{
                    addDivider();

                }
                addButton(buttonItems.get(i));
            }
        }
        // The cancel button is made visible only for non-empty text; otherwise its visibility
        // stays as the layout defines it.
        if(cancelItem  != null && cancelItem.text != null && !cancelItem.text.isEmpty()){
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelItem.text);
        }

    }

    @Override
    public void onClick(View v) {

    }

    public CommonPopupDialog setMessage(String txt) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(txt);
        return this;
    }

    public void addButton(final ButtonItem item) {
        // Inflated against the container to get its layout params but not attached; it is attached
        // at the end of the method.
        TextView btn = (TextView) LayoutInflater.from(getContext()).inflate(item.layoutRes, buttonContainer, false);
        // Fields left at -1 are skipped. textAppearance is applied before textColor, so an
        // explicit textColor overrides the appearance's colour.
        if(item.textAppearance != -1){
            btn.setTextAppearance(getContext(),item.textAppearance);
        }
        if(item.backgroundColor != -1){
            btn.setBackgroundColor(item.backgroundColor);
        }
        if(item.textColor != -1){
            btn.setTextColor(item.textColor);
        }
        btn.setSingleLine(true);
        btn.setText(item.text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.listener != null) {
                    item.listener.onClick();
                }
                dismiss();
            }
        });
        // The id is computed before addView. With a message, the first divider is child 0, so the
        // first button gets ID_BASE + 1.
        btn.setId(ID_BASE + buttonContainer.getChildCount());
        buttonContainer.addView(btn, buttonContainer.getChildCount());
    }

    public void addDivider() {
        View divider = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_popup_dialog_divider, buttonContainer, false);
        divider.setVisibility(View.VISIBLE);
        buttonContainer.addView(divider, buttonContainer.getChildCount());
    }
    public int getType(){
        return this.type;
    }
}
