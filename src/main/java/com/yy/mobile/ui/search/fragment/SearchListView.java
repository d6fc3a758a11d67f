/*
 * List view whose accessibility node creation cannot crash it. Any Throwable raised while building
 * the node info is logged under the class tag, and null is returned in place of the node. The four
 * constructors only pass their arguments through.
 */
package com.yy.mobile.ui.search.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;

import com.yy.mobile.util.log.Logger2;

/*
复写 createAccessibilityNodeInfo()，捕获其抛出的异常并返回 null
 */
public class SearchListView extends ListView {

    private static final String TAG = "SearchListView";

    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This four-argument constructor requires API level 21.
     */
    @TargetApi(21)
    public SearchListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo() {
        try {
            return super.createAccessibilityNodeInfo();
        } catch (Throwable e) {
            Logger2.error(TAG, e);
            return null;
        }

    }
}
