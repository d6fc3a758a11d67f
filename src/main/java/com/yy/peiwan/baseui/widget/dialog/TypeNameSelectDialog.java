/*
 * Shows a bottom-anchored dialog that lists categories and hands the tapped one to a
 * SelectListener before closing itself. The constructor builds everything through initDialog, and
 * show and dismiss only toggle that prepared dialog. OrderSelectAdapter fills each row with a
 * category name.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.BaseAdapter;

import java.util.List;

public class TypeNameSelectDialog implements View.OnClickListener {
	public Dialog dialog;
	View dialogView;
	Context context;
    ListView listView;
    OrderSelectAdapter adapter;
    public TypeNameSelectDialog(Context context,List<GetPeipeiInfoByUidResp.Category> list,final SelectListener listener){
        initDialog(context,list,listener);
    }
	/**
	 * Each call builds a new dialog, view and adapter and replaces the fields that hold them.
	 */
	public void initDialog(Context context, List<GetPeipeiInfoByUidResp.Category> list, final SelectListener listener) {
		this.context = context;
		dialog = new Dialog(this.context, R.style.order_dialog);

		dialogView = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_num_select, null);
		listView = (ListView) dialogView.findViewById(R.id.num_select_lv);

		// 将自定义的布局文件设置给dialog
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(dialogView);

		// 获取对话框窗口的布局参数
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 使用DisplayMetrics获取屏幕尺寸
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();

		// 宽度为屏幕宽度，高度为屏幕高度的2/5
		lp.width = dm.widthPixels;
		// Integer arithmetic multiplies before dividing, so a 1920-pixel-tall screen gives 1920 *
		// 2 / 5 = 768 pixels.
		lp.height = dm.heightPixels * 2 / 5;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(com.yy.core.R.style.DialogAnimation); // 添加动画
		dialogWindow.setGravity(Gravity.BOTTOM);

		// Touching outside the window cancels it, so the user can close the list without choosing.
		dialog.setCanceledOnTouchOutside(true);

        adapter = new OrderSelectAdapter(this.context);
        adapter.setItems(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The dialog closes after every tap, whether or not a listener was given or the
                // row held an item.
                if (listener != null) {
                    Object obj = parent.getItemAtPosition(position);
                    if (obj != null) {
                        GetPeipeiInfoByUidResp.Category category = (GetPeipeiInfoByUidResp.Category ) obj;
                        listener.onCategorySelected(category);
                    }
                }
                dismiss();
            }
        });
	}

	/**
	 * Does nothing when the dialog is already visible; dismiss likewise does nothing when it is
	 * hidden.
	 */
	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	@Override
	public void onClick(View v) {

    }

    /**
     * Typed wrapper over BaseAdapter: getItem returns Category objects, and bindView casts each
     * row's item to Category before binding it.
     */
    class OrderSelectAdapter extends BaseAdapter {


        public OrderSelectAdapter(Context context) {
            super(context);
        }

        public GetPeipeiInfoByUidResp.Category getTimeBean(int position){
            return (GetPeipeiInfoByUidResp.Category ) super.getItem(position);
        }
        @Override
        public int getLayoutResId(int viewType) {
            return R.layout.dialog_item_order_num_select;
        }
        public void bindTimeBean(int position, int viewType, GetPeipeiInfoByUidResp.Category item, ViewHolder holder, boolean isDropDown) {

            // Only the category name is shown, in the row's num_tv text view.
            holder.findViewTyped(R.id.num_tv, TextView.class).setText(item.category_name);

        }

        @Override
        public void bindView(int position, int viewType, Object item, ViewHolder holder, boolean isDropDown) {
            bindTimeBean(position, viewType, (GetPeipeiInfoByUidResp.Category)item, holder, isDropDown);
        }

        @Override
        public Object getItem(int position) {
            // Casts the base adapter's item to Category, so the list passed in must hold only
            // Category objects.
            return getTimeBean(position);
        }
    }

    public interface SelectListener {
        void onCategorySelected(GetPeipeiInfoByUidResp.Category item);
    }
}
