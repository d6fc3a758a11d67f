/*
 * A list footer that shows one of four states (loading, complete, hidden or error) by switching
 * its own visibility, a text line and a progress view. Each state method sets all of these
 * together, so the last call alone decides what is shown. Only showError puts a click listener on
 * the whole footer, taken from setErrorClickListener; the other states clear it, so taps do
 * nothing.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

@SuppressWarnings("unused")
public class BiListViewFooter extends LinearLayout implements BiBaseListView.IDataLoadDisplayer {

    private TextView loadingText;
    private View loadingBar;
    private View.OnClickListener errorClickListener;

    public BiListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public BiListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BiListViewFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates with this layout as the root, so the item's views become children of the footer
     * itself.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.bi_pinned_listview_footer_item, this);
        loadingText = (TextView) view.findViewById(com.yy.core.R.id.loading_text);
        loadingBar = view.findViewById(R.id.loading_bar);
    }

    /**
     * 显示正在加载
     */
    @Override
    public void showLoading() {
        // Clearing the click listener first keeps a tap during loading from running the error
        // action again.
        setOnClickListener(null);
        setVisibility(View.VISIBLE);
        loadingText.setText("加载中...");
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 加载完毕
     */
    @Override
    public void showLoadComplete() {
        setOnClickListener(null);
        setVisibility(View.VISIBLE);
        // The complete state keeps the footer's space but shows no text and no progress.
        loadingText.setText("");
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void hideFooter() {
        // Besides hiding, this resets text and progress to the loading look, so the footer is
        // ready if it is shown again.
        this.setOnClickListener(null);
        this.setVisibility(View.GONE);
        this.loadingText.setText("加载中...");
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载错误
     */
    @Override
    public void showError(String errorMsg) {
        // Uses the listener stored at the time of this call; a listener set afterwards takes
        // effect only on the next showError.
        this.setOnClickListener(errorClickListener);
        this.setVisibility(View.VISIBLE);
        this.loadingText.setText(errorMsg);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 设置ErrorClick事件
     */
    @Override
    public void setErrorClickListener(View.OnClickListener listener) {
        this.errorClickListener = listener;
    }
}
