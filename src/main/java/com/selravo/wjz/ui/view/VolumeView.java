/*
 * Draws a volume meter as `volume` white horizontal bars, each higher and longer than the one
 * before, sized from the dimensions recorded in onSizeChanged.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VolumeView extends View{
	private Paint paint;
	private int viewHeight;
	private int viewWidth;
	private int volume = 0;

	public VolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(10);
	}
	
	public VolumeView(Context context) {
		this(context, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {		
		for (int i = 0; i < volume; i++) {
			// Bar i sits at y = (h-5)*(1-0.2i) and runs from x 0 to w*(0.2+0.15i); for h 105, i=2
			// gives y 60 and a length of 0.5w.
			canvas.drawLine(0 
					,(viewHeight -5)*(1-0.2f*i)
					,viewWidth *(0.2f+0.15f*i)
					,(viewHeight -5)*(1-0.2f*i), paint);
		}
	}

	public void setVolume(int volume) {
		// 0 is raised to 1, so at least one bar shows after any call.
		this.volume = volume == 0?1:volume;
		invalidate();
	}

}
