/*
 * Draws a horizontal bar with a title and a value label. setColor tints the title and stores the
 * bar color; setProgress rebuilds the bar from a histogram layout and then places the label beside
 * or inside it. setColor should run before setProgress, because the color is only applied when the
 * bar is built. The label position comes from the container's current width, so it depends on when
 * setProgress is called relative to layout.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;

public class HorizontallyBarLayout extends LinearLayout {

    TextView titleView;
    TextView valueView;
    LinearLayout barContainer;

    int barColor;
    private Context context;

    /**
     * Delegates to the two-argument constructor, which inflates the views.
     */
    public HorizontallyBarLayout(Context context) {
        this(context, null);
    }

    public HorizontallyBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(this.context);

    }

    private void initViews(Context context) {
        final View view = ((LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.horizontally_bar_layout, this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        barContainer = (LinearLayout)view.findViewById(R.id.ll_bar);
        valueView = (TextView) view.findViewById(R.id.tv_value);
    }

    public void setColor(int color) {
        barColor = color;
        titleView.setTextColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProgress(double progress) {
        // Negative progress is raised to 0; no upper limit is applied here.
        if(progress<0) progress=0;

        // Each call discards the previous bar and inflates a fresh one, so repeated calls do not
        // stack bars.
        barContainer.removeAllViews();
        // The stored context is set by both constructors.
        View  view = LayoutInflater.from(context).inflate(R.layout.layout_histogram_view, null);
        HistogramView histogramView = (HistogramView)view.findViewById(R.id.hg_bar);
        histogramView.setRateBackgroundColor(barColor);
        histogramView.setAnim(true);
        histogramView.setOrientation(0);//横向
        barContainer.addView(view);
        histogramView.setProgress(progress);

        // Positioned after the new bar is added, using the same clamped progress.
        positionValueLabel(valueView, progress,barContainer);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * for adjustive value position
     */
    public void positionValueLabel(TextView textView,double progress,LinearLayout barContainer){
        RelativeLayout.LayoutParams mLayoutParams;
        // These are RelativeLayout params, so the alignment rules take effect only if the label's
        // parent is a RelativeLayout.
        mLayoutParams  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(progress<0.7){//小于70%显示值到右侧，否者，显示值在左侧（白色）
            //set for left
            int padding = (int) MyApplication.getInstance().getAppContext().getResources().getDimension(R.dimen.fifteen_dp);
            // Before the container is laid out, getWidth() returns 0 and the margin is the padding
            // alone. With a width of 600px, progress 0.5 and 30px of padding, the left margin is
            // 330.
            int margin = (int)((barContainer.getWidth()*progress)+padding);
            textView.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(),R.color.color_666666));
            mLayoutParams.leftMargin=margin;
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(mLayoutParams);
        }else{
            //set for right
            int padding = (int) MyApplication.getInstance().getAppContext().getResources().getDimension(R.dimen.ten_dp);
            // The label sits inside the filled part, measured from the right: a width of 600px,
            // progress 0.8 and 20px of padding give a right margin of 140.
            int margin = (int)(((1-(progress))*barContainer.getWidth())+padding);
            textView.setTextColor(ContextCompat.getColor(MyApplication.getInstance().getAppContext(),R.color.white));
            mLayoutParams.rightMargin=margin;
            mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textView.setLayoutParams(mLayoutParams);
        }

    }

}
