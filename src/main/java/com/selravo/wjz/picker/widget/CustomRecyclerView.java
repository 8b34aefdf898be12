/*
 * RecyclerView whose measured height can be capped. After setMaxHeight gets a positive value, any
 * height spec larger than the cap is replaced by an AT_MOST spec of the cap, so short content
 * still wraps and long content stops at the cap and scrolls.
 */
package com.selravo.wjz.picker.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CustomRecyclerView extends RecyclerView {
    private int maxHeight;

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Zero, which is the default, or a negative value leaves measuring unchanged.
        if (maxHeight > 0) {
            // limit the height to maxHeight when more space is offered
            if (MeasureSpec.getSize(heightSpec) > maxHeight) {
                // For example, an EXACTLY 2000 spec with a 1200 cap is measured as AT_MOST 1200,
                // so shorter content may end up smaller than 1200.
                super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
            } else {
                super.onMeasure(widthSpec, heightSpec);
            }
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
