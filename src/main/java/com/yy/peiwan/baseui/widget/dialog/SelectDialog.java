/*
 * Wraps a Dialog that shows a bottom-anchored list of integers to pick from. Tapping a row reports
 * its position, not its value, to NumSelectListener and then closes the dialog. show and dismiss
 * act only when the dialog exists and is in the opposite state.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.BaseAdapter;

import java.util.List;

public class SelectDialog implements View.OnClickListener {
    Context context;
    View contentView;
    /**
     * Public, so callers can reach the underlying Dialog directly.
     */
    public Dialog dialog;
    OrderNumSelectAdapter adapter;
    ListView listView;
    public  SelectDialog(Context context,List<Integer> list,final NumSelectListener listener){
        init(context,list,listener);
    }

    /**
     * Builds a new Dialog, content view and adapter on every call, replacing any made before.
     */
    public void init(Context context,List<Integer> list,final NumSelectListener listener){
        this.context = context;
        dialog = new Dialog(this.context,R.style.order_dialog);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_num_select,null);
        listView = (ListView)contentView.findViewById(R.id.num_select_lv);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(contentView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        lp.width = screenWidth;
        // Full screen width and two fifths of screen height; for example, 1920px tall gives 768px.
        lp.height = screenHeight * 2 / 5;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(com.yy.core.R.style.DialogAnimation);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        adapter = new OrderNumSelectAdapter(context);
        adapter.setItems(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null){
                    // Passes the row index; the caller maps it back to a value through its own
                    // list.
                    listener.onNumSelected(position);
                }
                dismiss();
            }
        });
    }

    public void show(){
        if(dialog !=null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog !=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        if(dialog !=null){
           return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }
    class OrderNumSelectAdapter extends BaseAdapter<Integer>{

        public OrderNumSelectAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutResId(int viewType) {
            return R.layout.dialog_item_order_num_select;
        }

        @Override
        public void bindView(int position, int viewType, Integer num, ViewHolder vh, boolean equals) {
            // String concatenation turns a null element into the text "null" instead of throwing.
            vh.findViewTyped(R.id.num_tv, TextView.class).setText(num+"");
        }
    }

    public interface NumSelectListener {
        public void onNumSelected(int pos);
    }
}
