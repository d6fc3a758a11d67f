/*
 * Adds a fixed spacer row to a vlayout list: one item inflated from the game_play_poly_magin
 * layout and placed by a SingleLayoutHelper. Its size and look come entirely from that layout, so
 * changing the gap means editing the layout, not this class.
 */
package com.yy.mobile.ui.social.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.yy.mobile.plugin.main.R;

public class GamePlayMaginAdapter extends DelegateAdapter.Adapter<GamePlayMaginAdapter.MaginViewHolder> {

    Context context;

    public GamePlayMaginAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public MaginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MaginViewHolder(LayoutInflater.from(context).inflate(R.layout.game_play_poly_magin, parent, false));
    }

    @Override
    public void onBindViewHolder(MaginViewHolder holder, int position) {

    }

    static class MaginViewHolder extends RecyclerView.ViewHolder {

        public MaginViewHolder(View itemView) {
            super(itemView);
        }
    }
}
