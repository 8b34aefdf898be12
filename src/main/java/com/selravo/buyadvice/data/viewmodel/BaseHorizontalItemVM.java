/*
 * Row whose nested horizontal list keeps its scroll state in the row model, so a recycled view can
 * be put back where this row was.
 */
package com.selravo.buyadvice.data.viewmodel;

/**
 * Description: 横滑的RecycleView
 */
public abstract class BaseHorizontalItemVM<Model> extends BaseItemVM<Model> {

    /**
     * Position and pixel offset that BuyAdviceVM's binder hands to scrollToPositionWithOffset on
     * each bind; it applies them only when the offset is above zero.
     */
    public int mScrollPosition;
    public int mScrollOffset;

    public BaseHorizontalItemVM() {
        super();
    }

    public int getScrollPosition() {
        return mScrollPosition;
    }

    public void setScrollPosition(int mScrollPosition) {
        this.mScrollPosition = mScrollPosition;
    }

    public int getScrollOffset() {
        return mScrollOffset;
    }

    public void setScrollOffset(int mScrollOffset) {
        this.mScrollOffset = mScrollOffset;
    }
}
