/*
 * Shows a demo item's remaining seconds as the text of a bare TextView. Tapping the row toasts the
 * remaining time of the item bound to it last.
 */
package com.yy.mobile.ui.widget.timeelapse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class DemoViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;
    private DemoData data;
    public DemoViewHolder(final TextView textView) {
        super(textView);
        this.textView = textView;
        this.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bind finds no item and shows nothing.
                if (data != null) {
                    // The toast reads the item's current value, which can be lower than the text
                    // if a tick has run since the last bind.
                    Toast.makeText(textView.getContext(), "remain time:" + data.getRemainingTime(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void bind(DemoData demoData) {
        // A null item is ignored, so the previous text and item stay in place.
        if (demoData != null) {
            data = demoData;
            this.textView.setText(demoData.getRemainingTime() + "");
        }
    }
}
