/*
 * Sets a text view's text color from an integer progress value. setProgressValue stores the value
 * and recolors at once; a caller-supplied ITextColorProvider decides the color when set, otherwise
 * fixed thresholds apply. Setting a provider does not recolor, so call updateTextColor afterwards
 * to apply it to the current value.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AutoColorTextView extends AppCompatTextView{

    public interface ITextColorProvider{
        int getColorByProgress(int progress);
    }

    private int progressValue;
    private int colorHigh = Color.parseColor("#3FBEA8");
    private int colorMid = Color.parseColor("#FFCC00");
    private int colorLow = Color.parseColor("#FE5A5B");
    private int colorDefault = Color.parseColor("#EFEFEF");
    private ITextColorProvider textColorProvider;

    public AutoColorTextView(Context context) {
        this(context,null);
    }

    public AutoColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AutoColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressValue(int progressValue){
        this.progressValue = progressValue;
        updateTextColor();
    }

    public void setTextColorProvider(ITextColorProvider textColorProvider) {
        this.textColorProvider = textColorProvider;
    }

    public void updateTextColor(){
        int colorByProgress;
        if (textColorProvider != null) {
            colorByProgress = textColorProvider.getColorByProgress(this.progressValue);
        } else {
            // Thresholds are inclusive lower bounds: 60 and up gives colorHigh, 20 to 59 colorMid,
            // and anything lower, negatives included, colorLow; so 20 is colorMid and 19 is
            // colorLow.
            if(progressValue >=60){
                colorByProgress = colorHigh;
            }else if(progressValue >=20){
                colorByProgress = colorMid;
            }else {
                colorByProgress = colorLow;
            }
        }

        setTextColor(colorByProgress);
    }
}
