/*
 * An item view with an icon and a label that can carry a payload of any type, an externally
 * assigned point and a draggable flag. Its child views are found only in onFinishInflate, so it
 * must be inflated from XML that contains iv_top_image and tv_text before setIcon, setLabel,
 * getIconDrawable or the listener methods are used. onLayout caches the bounds it receives from
 * its parent, and getImageViewPoint adds the icon's offset inside this view to the stored point.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

public class ItemDragView<DATA> extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;
    /**
     * Position set by the owner through setPoint; ItemDragViewContainer divides its x by its own
     * width to find which page the item is on.
     */
    private Point point = new Point();
    private String label;
    private boolean draggable = true;
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;
    private DATA data;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;

    public ItemDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemDragView(Context context) {
        this(context, null);
    }

    public ItemDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (ImageView) this.findViewById(R.id.iv_top_image);
        labelView = (TextView) this.findViewById(R.id.tv_text);
    }

    /**
     * Keeps the existing params object, and its type, when there is one, and only creates
     * LinearLayout params for a view that has none yet; width and height are overwritten in both
     * cases before the params are reapplied.
     */
    public void setDimens(int w, int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(w, h);
        }
        lp.height = h;
        lp.width = w;
        setLayoutParams(lp);
    }



    public View getIconView() {
        return iconView;
    }

    public void setPoint(int x, int y) {
        point.set(x, y);
    }

    public Point getPoint() {
        return point;
    }

    public void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }

    public void setLabel(String label) {
        this.label = label;
        this.labelView.setText(label);
    }

    public String getLabel() {
        return label;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutLeft = left;
        layoutTop = top;
        layoutRight = right;
        layoutBottom = bottom;
    }

    public int getLayoutLeft() {
        return layoutLeft;
    }

    public int getLayoutTop() {
        return layoutTop;
    }

    public void setDATA(DATA DATA) {
        this.data = DATA;
    }

    public DATA getDATA() {
        return data;
    }

    public Drawable getIconDrawable() {
        return iconView.getDrawable();
    }

    /**
     * Example: point (100, 50) with the icon at left 8, top 4 inside this view gives (108, 54).
     */
    public Point getImageViewPoint() {
        return new Point(point.x + iconView.getLeft(), point.y + iconView.getTop());
    }

    @SuppressLint("NewApi")
    public void setOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (globalLayoutListener == null) {
            iconView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            this.globalLayoutListener = listener;
        }
    }

    @SuppressLint("NewApi")
    public void removeGlobalLayoutListener() {
        if (globalLayoutListener != null) {
            iconView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
        }
    }

}
