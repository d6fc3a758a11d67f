/*
 * Rotates pages about the vertical axis like a book page flip. The degrees turned per unit of
 * scroll shrink as pageAngle grows, and each page pivots on the edge it shares with its neighbour.
 */
package com.yy.mobile.ui.report;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ReportFlipPagerTransformer implements ViewPager.PageTransformer {
    private float pageAngle;
    public ReportFlipPagerTransformer(float pageAngle){
        this.pageAngle=pageAngle;
    }
        @Override
        public void transformPage(View view, float position) {
            // A page moving off to the left pivots on its right edge, and a page coming in from
            // the right pivots on its left edge; outside [-1, 1] the pivot is left unchanged.
            if(position<=0f&&position>=-1f){
                view.setPivotX(view.getMeasuredWidth());
            }else if(position<=1f&&position>=-1f){
                view.setPivotX(0);
            }
            view.setPivotY(view.getMeasuredHeight() * 0.5f);
            // For position 0.5, pageAngle 1.0 gives 45°, 1.8 gives 37.5° and 3 gives 30°; exactly
            // 2 still uses 75.
            if(pageAngle<=1.5f){
                view.setRotationY(position * 90f);
            }else if(1.5f<pageAngle&&pageAngle<=2){
                view.setRotationY(position * 75f);
            }else if(2<pageAngle){
                view.setRotationY(position * 60f);
            }

        }
    }
