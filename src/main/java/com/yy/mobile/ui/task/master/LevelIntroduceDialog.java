/*
 * Builds the body of the master-task level dialog. setupDialog fills the supplied Dialog's window
 * with a layout, adds one row per non-null ConfigBean from the ListBean passed to the constructor,
 * then adds a bottom note, and finally stretches the window to full width and centers it. Each row
 * shows the level name, a cash-per-apprentice sentence with the amount highlighted, and the
 * apprentice count range for that level. The Dialog is kept in a field so that onClick can dismiss
 * it when the close button is tapped.
 */
package com.yy.mobile.ui.task.master;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.DimenUtils;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.bean.MasterInfoResult;

import java.util.List;

/**
 * 收徒任务等级介绍
 */
public class LevelIntroduceDialog implements View.OnClickListener, BaseDialog {
    /**
     * Set only in setupDialog; onClick checks it for null, so a click that arrives before setup
     * dismisses nothing.
     */
    private Dialog dialog;
    MasterInfoResult.ListBean listBean;

    public LevelIntroduceDialog(MasterInfoResult.ListBean listBean) {
        this.listBean = listBean;
    }

    @Override
    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_master_invite_help);
        ImageView close = window.findViewById(R.id.btn_close);
        close.setOnClickListener(this);

        LinearLayout layoutLevel = window.findViewById(R.id.layout_level);
        // The dialog's own inflater is used for every level row and for the bottom note.
        LayoutInflater inflater1 = dialog.getLayoutInflater();
        // 等级item
        if (listBean != null && !StringUtils2.isCollectionEmpty(listBean.list)) {
            List<MasterInfoResult.ConfigBean> list = listBean.list;
            for (int i = 0; i < list.size(); i++) {
                MasterInfoResult.ConfigBean item = list.get(i);
                if (item != null) {
                    View levelItem = inflater1.inflate(R.layout.dialog_item_master_invite_info, null);
                    TextView levelName = levelItem.findViewById(R.id.text_level);
                    levelName.setText(item.name);

                    TextView cash = levelItem.findViewById(R.id.text_cash);
                    // cash is divided by 100 before display, so an integer cash of 500 yields
                    // "5元现金". s is also passed on its own to highlightText so that only that
                    // substring gets the highlight color.
                    String s = (item.cash / 100) + "元现金";
                    String content = "每激活一个徒弟得" + s;
                    // 高亮现金数量
                    cash.setText(TextHighlightUtil.highlightText(content, dialog.getContext().getResources().getColor(R.color.master_invite_highlight), s));

                    TextView count = levelItem.findViewById(R.id.text_count);
                    // The last level has no upper bound, so it shows only min with "+", e.g. min
                    // 10 gives "(10+个徒弟)". Every other level shows "min-max", e.g. "(1-9个徒弟)".
                    if (i == list.size() - 1) {
                        count.setText("(" + item.min + "+个徒弟)");
                    } else {
                        count.setText("(" + item.min + "-" + item.max + "个徒弟)");
                    }

                    layoutLevel.addView(levelItem);
                }
            }
            // 底部说明
            View bottom = inflater1.inflate(R.layout.dialog_item_master_invite_info_bottom, null);
            // The 20dp top margin is converted to pixels for this context and separates the note
            // from the level rows. The note is added only when at least one level exists, because
            // it sits inside the non-empty check.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, DimenUtils.dpToPx(dialog.getContext(), 20.0F), 0, 0);
            bottom.setLayoutParams(layoutParams);
            layoutLevel.addView(bottom);
        }


        // 去掉dialog的长宽默认值
        window.getDecorView().setPadding(0, 0, 0, 0);
        // With the decor padding cleared, MATCH_PARENT width lets the content span the screen. The
        // changed attributes take effect only through setAttributes below.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);

        window.setWindowAnimations(com.ixnofen.R.style.DialogAnimation);
    }

    @Override
    public void onClick(View v) {
        // Any click received here ends with the dialog dismissed, whether or not it came from the
        // close button.
        switch (v.getId()) {
            case R.id.btn_close:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
