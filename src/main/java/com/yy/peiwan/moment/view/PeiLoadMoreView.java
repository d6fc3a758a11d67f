/*
 * A load-more footer for a BaseRecyclerViewAdapterHelper adapter. It maps the footer layout's
 * views and, while the status is loading, plays a looping frame animation on the progress image.
 * The animation is built once from 14 numbered drawables and reused by later loading binds.
 */
package com.yy.peiwan.moment.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.yy.core.R;

public class PeiLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.pei_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        // Returns 0, so no view id is given for the load-end state.
        return 0;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        if (getLoadMoreStatus()==STATUS_LOADING) {
            loadingIv = holder.getView(R.id.loading_progress);
            startAnimation(loadingIv);
        }
    }

    ImageView loadingIv;
    static final int FRAME_DURATION = 150;
    private void initAnimation(ImageView loadingIv) {
        if(animation == null){
            animation = new AnimationDrawable();
            // Frames loading_0 to loading_13 are looked up by name in the app package; at 150 ms
            // each, one cycle lasts 14 × 150 = 2100 ms.
            for (int i = 0; i < 14; i++) {
                Drawable   drawable = ContextCompat.getDrawable(loadingIv.getContext(), loadingIv.getContext().getResources().getIdentifier("loading_" + i, "drawable", loadingIv.getContext().getPackageName()));
                animation.addFrame(drawable, FRAME_DURATION);
            }
            // The drawable is attached only to the image view passed on the first call; later
            // calls just restart it.
            loadingIv.setImageDrawable(animation);
            animation.setOneShot(false);
        }
    }
    AnimationDrawable animation;
    public void startAnimation(ImageView loadingIv) {

        initAnimation(loadingIv);
            animation.start();
    }
    public void stopAnimation() {
        if (animation!=null) {
            animation.stop();
        }
    }

}
