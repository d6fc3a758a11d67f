/*
 * A RecycleImageView that paints a pressed-state overlay over its visible area while a finger is
 * down. A touch listener sets the pressed flag on down, clears it on up or cancel, and invalidates
 * each time. onDraw then fills the clip bounds with the overlay colour on top of the image.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yy.mobile.image.RecycleImageView;
import com.ixnofen.R;

public class RecyleImageVIewWithSelector extends RecycleImageView{
	
	/**
	 * Reused by every onDraw call, so no Rect is allocated per frame.
	 */
	Rect clipRect;
	boolean pressed;
	Paint pressPaint;
	
	public RecyleImageVIewWithSelector(Context context) {
		super(context);
		clipRect = new Rect();
		initView();
	}

	public RecyleImageVIewWithSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		clipRect = new Rect();
		initView();
	}

	public RecyleImageVIewWithSelector(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		clipRect = new Rect();
		initView();
	}
	
	private void initView(){
		pressPaint = new Paint();
		pressPaint.setColor(this.getResources().getColor(R.color.bg_search_pressed));
		pressPaint.setAntiAlias(true);
		pressed = false;
		
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					pressed = true;
					RecyleImageVIewWithSelector.this.invalidate();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					pressed = false;
					RecyleImageVIewWithSelector.this.invalidate();
					break;
				}
				// Returning false lets the event continue to the view's own onTouchEvent, so
				// clicks still work.
				return false;
			}
		});
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(pressed){
			// The clip bounds cover the canvas's drawable area, and the image is already drawn, so
			// the overlay tints all of it.
			canvas.getClipBounds(clipRect);
			canvas.drawRect(clipRect, pressPaint);
		}
	}
}
