/*
 * Overlay container for dragging items between pages. It draws a floating copy of the dragged icon
 * above its content and forwards pager calls to a proxy IViewPager set through setProxyView. As
 * the drag listener, it handles three events. A drag start creates a new floating image at the
 * touch point and scales it up, and position changes shift that image by the given offsets. A
 * release scales the image down while translating it back to the item's own position, shifting by
 * whole page widths when the item sits on another page. The floating image is removed when the
 * scale-down ends.
 */
package com.selravo.wjz.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.ui.base.IDragContainer;
import com.selravo.wjz.ui.base.IViewPager;
import com.selravo.wjz.ui.base.SimpleAnimatorListener;

import java.util.LinkedHashMap;
import java.util.List;

public class ItemDragViewContainer extends RelativeLayout implements IDragContainer, IViewPager, ItemDragViewLayout.OnItemDragListener {

    public static final String TAG = ItemDragViewContainer.class.getSimpleName();
    private Context context;

    /**
     * The thirty_two_dp dimension in pixels; size starts equal to it and is assigned only in the
     * constructor, so both give the side of the floating image's square.
     */
    private int defaultSize;
    private IViewPager proxyView;

    /**
     * Recreated on every drag start and detached from the container when the scale-down finishes.
     */
    private ImageView dragImageView;

    private int size;


    @Override
    public void notifyDataChanged(Object object) {
        dispatchDataChanged((LinkedHashMap<Integer, List<VUserSheetCatelog>>) object);
    }


    public ItemDragViewContainer(Context context) {
        this(context, null);
    }

    public ItemDragViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDragViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        defaultSize = this.context.getResources().getDimensionPixelOffset(R.dimen.thirty_two_dp);
        size = defaultSize;
    }

    private void createDragImageView() {
        // Drops a floating image that is still attached from an earlier drag before making the new
        // one.
        if(dragImageView != null && dragImageView.getParent() != null) {
            this.removeView(dragImageView);
        }
        dragImageView = new ImageView(context);
        dragImageView.setVisibility(View.GONE);
        // FIT_XY stretches the drawable into the size by size square; anchoring to the top-left
        // lets the margins set later act as x and y.
        dragImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(dragImageView, lp);
    }

    @Override
    public void setCurrentItem(int i) {
        if (proxyView != null) {
            proxyView.setCurrentItem(i);
        }
    }

    @Override
    public int getPageCount() {
        return proxyView != null ? proxyView.getPageCount() : 0;
    }

    @Override
    public void addOnPageChangeListener(PageIndicator pageIndicator) {
        if (proxyView != null) {
            proxyView.addOnPageChangeListener(pageIndicator);
        }
    }

    @Override
    public void removeOnPageChangeListener(PageIndicator pageIndicator) {
        if (proxyView != null) {
            proxyView.removeOnPageChangeListener(pageIndicator);
        }
    }

    public void dispatchDataChanged(LinkedHashMap<Integer, List<VUserSheetCatelog>> map) {
        if (proxyView != null)
            proxyView.notifyDataChanged(map);
    }

    @Override
    public View getViewByPosition(int groupPosition, int childPosition) {
        return proxyView != null ? proxyView.getViewByPosition(groupPosition, childPosition) : null;
    }


    @Override
    public int getCurrentPageIndex() {
        return 0;
    }

    public void setProxyView(IViewPager view) {
        proxyView = view;
    }

    @Override
    public IViewPager getProxyView() {
        return proxyView;
    }

    @Override
    public View getProxyViewChildAt(int position) {
        return proxyView != null ? proxyView.getChildAt(position) : null;
    }

    @Override
    public void disallowInterceptTouchEvent(boolean disallowIntercept) {
        // Tells the parent not to intercept touch events so the drag keeps receiving them, or
        // allows interception again when false.
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private void scaleUpView(final View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(400L);
        animatorSet.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                view.setVisibility(VISIBLE);
            }
        });
        animatorSet.start();
    }

    private void scaleDownView(final View view, final SimpleAnimatorListener listener) {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(400L);
        animatorSet.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The view is hidden and detached only if it is still visible, and the caller's
                // listener runs afterwards either way.
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    removeView(view);
                }
                if (listener != null) {
                    listener.onAnimationEnd(arg0);
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void onItemDragStart(Drawable drawable, int x, int y) {
        createDragImageView();
        dragImageView.setImageDrawable(drawable);
        dragImageView.setVisibility(View.VISIBLE);
        LayoutParams lp = (LayoutParams) dragImageView.getLayoutParams();
        lp.topMargin = y;
        // x may span several pages, and the modulo maps it into this container: width 1080 and x
        // 1200 give leftMargin 120. A width of 0, before layout, makes it throw
        // ArithmeticException.
        lp.leftMargin = x % getWidth();
        dragImageView.requestLayout();
        scaleUpView(dragImageView);
    }

    @Override
    public void onDragPositionChanged(int offsetX, int offsetY) {
        if (offsetX == 0 && offsetY == 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) dragImageView.getLayoutParams();
        lp.leftMargin += offsetX;
        lp.topMargin += offsetY;

        //防止越界
        if (lp.topMargin + defaultSize > getHeight()) {
            // Worked case: height 1000, size 96 and topMargin 950 overflow by 46, so bottomMargin
            // becomes -46; the right edge is handled the same way against the width, and both
            // margins reset to 0 while inside.
            lp.bottomMargin = getHeight() - lp.topMargin - defaultSize;
        } else {
            lp.bottomMargin = 0;
        }
        if (lp.leftMargin + size > getWidth()) {
            lp.rightMargin = getWidth() - lp.leftMargin - size;
        } else {
            lp.rightMargin = 0;
        }
        dragImageView.requestLayout();
    }

    @Override
    public void onItemDragRelease(final View view, int x, int y) {
        // Needs setProxyView to have been called, since proxyView is used here without a null
        // check.
        int currentPageIndex = proxyView.getCurrentPageIndex();
        int offsetPage = currentPageIndex;
        if (view instanceof ItemDragView) {
            // Page of the source item, taken from its stored point; other view types keep the
            // current page, so offsetPage ends at 0. Example: x 2200 and width 1080 give page 2,
            // and with current page 3, offsetPage is 1.
            offsetPage = ((ItemDragView) view).getPoint().x / getWidth();
        }
        offsetPage = currentPageIndex - offsetPage;
        scaleDownView(dragImageView, new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Restores the source item to full opacity once the floating copy has shrunk.
                view.setAlpha(1f);
            }
        });

        LayoutParams lp = (LayoutParams) dragImageView.getLayoutParams();
        int startX = lp.leftMargin;
        // The translation is relative to where the image now sits: width 1080, x 2300 (140 within
        // the page), startX 500 and offsetPage 1 give endX = 140 - 500 - 1080 = -1440.
        int endX = x % getWidth() - startX - (offsetPage * getWidth());
        int startY = lp.topMargin;
        int endY = y - startY;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, endX, 0, endY);
        // Fill-after holds the image at the target until the scale-down removes it; both
        // animations last 400 ms, so they end together.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setDuration(400L);
        dragImageView.clearAnimation();
        dragImageView.startAnimation(translateAnimation);
    }

}
