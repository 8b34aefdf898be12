/*
 * An ImageView that measures as a square whose side is the width it is given.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageview extends ImageView{
	
   public SquareImageview(Context context, AttributeSet attrs,int defStyle){
	          super(context,attrs,defStyle);
   }
   public SquareImageview(Context context){
	   super(context);
   }
   public  SquareImageview(Context context,AttributeSet attrs){
	   super(context, attrs);
   }
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// getDefaultSize with 0 yields the spec's size unless the mode is UNSPECIFIED, where it yields
	// 0.
	setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec));
    // 获取使用其原（系统）测量单位测量得到的宽度，以做它用
   final int w = getMeasuredWidth();
   // 将之前测量得到的宽度其当作高度来用
   widthMeasureSpec = MeasureSpec.makeMeasureSpec(w,
           MeasureSpec.EXACTLY);
   heightMeasureSpec = widthMeasureSpec;
   // Both specs are now exact, so a 300 px width, for example, becomes a 300 by 300 measure.
   super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}
   
}
