/*
 * Shows one empty-state row, an image with two lines of text, whose wording depends on the
 * game-type key given at construction. ButterKnife binds the holder's views. onBindViewHolder
 * picks the message pair by comparing gameType with the GamePlayConst keys, and a
 * SingleLayoutHelper places the lone item.
 */
package com.yy.mobile.ui.social.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.yy.mobile.plugin.main.R;
import com.garvato.core.social.data.GamePlayTypeError;

class GamePlayErrorAdapter extends DelegateAdapter.Adapter<GamePlayErrorAdapter.ErrorViewHolder> {

    Context context;
    GamePlayTypeError error;
    String gameType;

    public GamePlayErrorAdapter(Context context, GamePlayTypeError error, String gameType) {
        this.context = context;
        this.error = error;
        this.gameType = gameType;
    }

    @Override
    public ErrorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ErrorViewHolder(LayoutInflater.from(context).inflate(R.layout.game_play_poly_error, parent, false));
    }

    @Override
    public void onBindViewHolder(ErrorViewHolder holder, int position) {

        // This check runs first because a switch on a null String throws NullPointerException;
        // null or empty gets the same generic "nobody is playing, come play" pair as ball, star
        // and pk.
        if (gameType == null || gameType.isEmpty()) {
            holder.Text1.setText("现在没有人在玩");
            holder.Text2.setText("快来玩一把~");
            return;
        }

        // The String switch compares with equals: payone says no anchor is taking orders, crane
        // says the claw machine is under maintenance, and both suggest trying other games.
        switch (gameType) {
            case GamePlayConst.KEY_PAYONE:
                holder.Text1.setText("现在没有主播接单");
                holder.Text2.setText("去试试其他小游戏吧~");
                return;
            case GamePlayConst.KEY_CRANE:
                holder.Text1.setText("娃娃机正在维护中");
                holder.Text2.setText("去试试其他小游戏吧~");
                return;
            case GamePlayConst.KEY_BALL:
            case GamePlayConst.KEY_STAR:
            case GamePlayConst.KEY_PK:
                holder.Text1.setText("现在没有人在玩");
                holder.Text2.setText("快来玩一把~");
                return;
            // Any other key returns without setting text, so the views keep whatever they already
            // show.
            default:
                break;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Always a single empty-state row.
        return 1;
    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.game_play_error_img)
        ImageView Img;
        @BindView(R.id.game_play_error_text1)
        TextView Text1;
        @BindView(R.id.game_play_error_text2)
        TextView Text2;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
