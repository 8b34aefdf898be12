/*
 * RecyclerView that notifies OnVerticalDragListener when a vertical drag passes the touch slop in
 * a direction the list can still scroll. onTouchEvent records the down point, tests each move
 * against it and resets on up or cancel, then always passes the event to RecyclerView so scrolling
 * works as usual.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lanrovan.wjz.common.logger.LogUtil;

/**
 * 自定义RecyclerView 判断列表是否可以滚动的监听器
 */
public class CustomRecyclerView extends RecyclerView{
    private static final String TAG = CustomRecyclerView.class.getSimpleName();
    private OnVerticalDragListener verticalDragListener;

    private float downX;
    private float downY;
    private int touchSlop;
    private boolean isDragging;
    private Context context;

    public CustomRecyclerView(Context context) {
        this(context,null);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Distance in pixels a touch must travel before it counts as a drag on this device.
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction is not masked, so secondary-pointer down or up events match no case here.
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                if (!isDragging) {
                    // Moving the finger down can scroll only if the list is not at its top
                    // (canScrollVertically(-1)); with slop 16, down at y 100 and a move to 120
                    // fires the listener. Equal y takes the upward branch.
                    if (moveY > downY) {
                        //下拉
                        if (canScrollVertically(-1) && Math.abs(moveY - downY) >= touchSlop &&
                                verticalDragListener != null) {
                            // Called on every qualifying move event, so one drag can fire it many
                            // times.
                            verticalDragListener.onVeritcalDragged();
                        }
                    }else {
                        //上拉
                        if (canScrollVertically(1) && Math.abs(moveY - downY) >= touchSlop &&
                                verticalDragListener != null) {
                            verticalDragListener.onVeritcalDragged();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                isDragging = false;
                break;
        }

        LogUtil.tag(TAG).i("==> action:" + action);

        return super.onTouchEvent(e);
    }

    public void setOnVerticalDragListener(OnVerticalDragListener verticalDragListener) {
        this.verticalDragListener = verticalDragListener;
    }

    public interface OnVerticalDragListener{
        void onVeritcalDragged();
    }
}
