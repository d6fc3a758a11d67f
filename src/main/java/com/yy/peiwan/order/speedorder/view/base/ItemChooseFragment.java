/*
 * Shows a full-screen dialog that lists GameValue options with check boxes, so the user can pick
 * one or several. onCreateView reads the options, the choice type and the title from the fragment
 * arguments, then builds the action bar and a RecyclerView backed by the inner ItemAdapter. The
 * adapter writes each tap straight into the GameValue objects, and in single-choice mode it clears
 * every other option and closes the dialog. The listener from setItemClickListener is handed to
 * the adapter when the view is created, so it must be set before that point.
 */
package com.yy.peiwan.order.speedorder.view.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.ui.widget.ActionBar;
import com.yy.core.speedorder.bean.GameValue;
import com.yy.mobile.plugin.main.R;
import com.yy.common.template.component.PopupComponent;

import java.util.ArrayList;
import java.util.List;

public class ItemChooseFragment extends PopupComponent implements View.OnClickListener {
    private ActionBar actionBar;
    private View rootView;
    private String title;
    /**
     * Starts empty, so a fragment without arguments shows an empty list; onCreateView replaces it
     * with the list from the arguments.
     */
    private List<GameValue> options = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ItemAdapter adapter;
    private ItemClickListener itemClickListener;
    /**
     * A value of 1 puts the adapter in single-choice mode; any other value, including the default
     * 0, gives multiple choice.
     */
    private int chooseType;

    public ItemChooseFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws the dialog without the default frame, using the Holo light theme.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setWindowAnimations(com.yy.core.R.style.DialogAnimation);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_item_choose, container);
        if(getArguments()!=null){
            // The keys "options", "type" and "name" must match the ones the caller puts in the
            // arguments; the adapter keeps check state inside these GameValue objects.
            options = (List<GameValue>) getArguments().getSerializable("options");
            chooseType = getArguments().getInt("type");
            title = getArguments().getString("name");
        }
        // Arguments are read first so the title and options are ready when the action bar and list
        // are built.
        initActionBar();
        initRecyclerView();
        return rootView;
    }

    private void initActionBar() {
        actionBar = (ActionBar) rootView.findViewById(com.yy.core.R.id.action_bar);
        actionBar.setTitle(title);
        // Title clicks arrive in onClick, which reacts only to the left view of the bar.
        actionBar.setOnTitleClickListener(this);
    }

    public void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_item_container);
        layoutManager = new LinearLayoutManager(getActivity());
        // Passes the listener as it is at this moment; a later setItemClickListener call does not
        // reach this adapter.
        adapter = new ItemAdapter(options, itemClickListener,chooseType==1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            dismissSafely();
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, GameValue discountOpt);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Binds each GameValue to a row, and handles taps on both the row container and its check box
     * through one onClick.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private List<GameValue> items = new ArrayList<>();
        private ItemClickListener listener;
        private boolean singleChoice;

        public ItemAdapter(List<GameValue> data, ItemClickListener listener ,boolean singleChoice) {
            this.listener = listener;
            this.items = data;
            this.singleChoice = singleChoice;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ItemView(inflater.inflate(R.layout.adapter_choose_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // An empty or null list binds nothing.
            if(items == null || items.size()==0){
                return;
            }
            // Both the container and the check box carry the bound GameValue under the
            // choose_item_rly key and the holder under the grade_name key, and onClick reads these
            // back.
            GameValue data = items.get(position);
            ((ItemView) holder).titleText.setText(data.name);
            ((ItemView) holder).checkBox.setChecked(data.isChecked);
            ((ItemView) holder).container.setTag(R.id.choose_item_rly, data);
            ((ItemView) holder).container.setTag(R.id.grade_name, holder);
            ((ItemView) holder).checkBox.setTag(R.id.choose_item_rly, data);
            ((ItemView) holder).checkBox.setTag(R.id.grade_name, holder);
            ((ItemView) holder).container.setOnClickListener(this);
            ((ItemView) holder).checkBox.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            // Reads back the holder and the item that onBindViewHolder stored as keyed tags.
            ItemView view = (ItemView) v.getTag(R.id.grade_name);
            GameValue data = (GameValue) v.getTag(R.id.choose_item_rly);
            boolean isChecked = true;
            // A tap on the container leaves the box unchanged, so its state is the old value; a
            // tap on the check box has already toggled it, so the old value is its negation.
            // Either way the item toggles: for an unchecked box that is tapped, the box is now
            // checked, isChecked = false, and the item becomes true.
            if(v.getId() == R.id.choose_item_rly){
                isChecked = view.checkBox.isChecked();
            }else{
                isChecked = !view.checkBox.isChecked();
            }
            data.isChecked = !isChecked;
            view.checkBox.setChecked(!isChecked);
            //单选需要将list中的其它选项都设为false，然后刷新列表
            if(singleChoice){
                // Items are matched by id, so any item sharing the tapped item's id takes the new
                // state.
                for (GameValue gameValue:items) {
                    if(gameValue.id==data.id){
                        gameValue.isChecked = !isChecked;
                    }else{
                        gameValue.isChecked = false;
                    }
                }
                // Redraws all rows to show the cleared boxes, then closes the dialog; the listener
                // call below still runs after the dismiss.
                notifyDataSetChanged();
                dismissSafely();
            }

            if (listener != null && data != null) {
                // Replaces the view's plain tag with the item; the keyed tags set during binding
                // are separate and stay in place.
                v.setTag(data);
                listener.onItemClick(v, data);
            }
        }

        class ItemView extends RecyclerView.ViewHolder {
            private TextView titleText;
            private RelativeLayout container;
            private CheckBox checkBox;


            public ItemView(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.grade_name);
                checkBox = (CheckBox) itemView.findViewById(R.id.grade_status);
                container = (RelativeLayout) itemView.findViewById(R.id.choose_item_rly);
            }
        }

    }


}
