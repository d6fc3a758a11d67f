/*
 * Sets up a two-button dialog with an icon loaded from a URL and a message. It shows the Dialog
 * first, then installs the layout on its window and fills its views. Each button dismisses the
 * dialog and then calls onOk or onCancel on an optional listener.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;

public class YY1931ShortCutDialog implements BaseDialog {
  
   private String imageUrl;
   private CharSequence message;
   private CharSequence okText;
   private CharSequence cancelText;
   private boolean cancelable;
   private OkCancelDialogListener listener;

    public YY1931ShortCutDialog(CharSequence message, CharSequence okText, CharSequence cancelText, boolean cancelable, String imageUrl, OkCancelDialogListener listener) {
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
        this.imageUrl = imageUrl;
        this.listener = listener;
    }

    @Override
    public void setupDialog(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        // Back-key and outside-touch cancelling share this single flag.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_1931_shortcut_dialog);
        //图标图片
        RecycleImageView recycleImageView=(RecycleImageView) window.findViewById(R.id.message_icon);
        // The icon comes from imageUrl through ImageLoader with default options, and the local
        // drawable resource is passed to the loader as well.
        ImageLoader.loadImage(imageUrl, recycleImageView, ImageOptions.getDefaultOptions(), R.drawable.icon_sharpgirl_shortcut_dialog);
        TextView messageTV = (TextView) window.findViewById(com.ixnofen.R.id.message);
        // An empty message, OK label or cancel label leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(this.message)) {
            messageTV.setText(this.message);
        }
        TextView okTV = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        if (!TextUtils.isEmpty(this.okText)) {
            okTV.setText(okText);
        }
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss happens first, so the listener can't keep this dialog open.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancelTV = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel);
        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelTV.setText(cancelText);
        }
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel mirrors OK: close first, then notify if a listener was given.
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
