/*
 * A GridView measured to the full height of all its rows, for use inside a list row.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CategoryGridView extends GridView {
    public CategoryGridView(Context context) {
        super(context);
    }

    public CategoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限，完整展开所有条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public int getNumColumns() {
        // Always 4, whatever count setNumColumns was given.
        return 4;
    }
}
