/*
 * Lays out label tags left to right and starts a new row when the next tag would pass the right
 * padding. onMeasure and onLayout run the same wrapping walk, so sizes and positions agree. Tags
 * are built only through appendTag, which applies the current text size and padding, wires tap and
 * long press to the listeners, and then hands the tag with its label to the init listener. Padding
 * and text size are read only when a tag is built, so changing them affects only tags added
 * afterwards.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.fragment.LabelFragment;

import java.util.Collection;
import java.util.List;

/**
 * Label tags laid out in rows that wrap, each a rounded TagView. A tap reports the tag and its
 * text, a long press the tag; each new tag passes through the init listener with its label.
 */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onClick(TagView tagView, String name);
    }

    public interface OnTagLongClickListener {
        boolean onTagLongClick(TagView tagView);
    }

    public interface TagViewInitListener {
        void init(TagView tagView, LabelFragment.Label label);
    }

    /**
     * Gaps between tags in a row and between rows, in pixels; both default to 8 dp.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Inner padding given to each tag as it is created; defaults are 12 dp across and 4 dp down.
     */
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * Tag text size in pixels; the 14 sp default uses scaledDensity, so it follows the user's font
     * scale.
     */
    private float textSize;
    /**
     * The tap and long-press listeners are read when the event happens, so setting them after tags
     * exist still takes effect; the init listener runs only for tags added after it is set.
     */
    private OnTagClickListener onTagClickListener;
    private OnTagLongClickListener onTagLongClickListener;
    private TagViewInitListener tagViewInitListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this gives 16 px spacing, 24 px horizontal padding and 8 px vertical
        // padding.
        horizontalSpacing = verticalSpacing = (int) (8 * density);
        horizontalPadding = (int) (12 * density);
        verticalPadding = (int) (4 * density);
        textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setSpacing(int horizontal, int vertical) {
        horizontalSpacing = horizontal;
        verticalSpacing = vertical;
        // Spacing changes only positions, so a relayout applies it to tags already shown.
        requestLayout();
    }

    /** The padding inside each tag. */
    public void setPadding(int horizontal, int vertical) {
        horizontalPadding = horizontal;
        verticalPadding = vertical;
    }

    /** In pixels. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTagViewLongClickListener(OnTagLongClickListener listener) {
        onTagLongClickListener = listener;
    }

    public void setTagViewInitListener(TagViewInitListener listener) {
        tagViewInitListener = listener;
    }

    public void setTags(List<String> names) {
        // Every tag is replaced; each name gets a fresh label that is not selected.
        removeAllViews();
        for (String name : names) {
            appendTag(name);
        }
    }

    /** One tag per label; a label whose name is among selectedNames is marked selected. */
    public void setTags(List<LabelFragment.Label> labels, Collection<String> selectedNames) {
        // Old tags are removed first, so the children always follow the order of the given list.
        removeAllViews();
        for (LabelFragment.Label label : labels) {
            // A null collection selects nothing. The flag is set on the caller's own label object
            // and is never cleared here, so a label that is already selected stays selected.
            if (selectedNames != null && selectedNames.contains(label.name)) {
                label.isSelected = true;
            }
            appendTag(label);
        }
    }

    public TagView appendTag(String name) {
        // Wraps a bare name in a new label, so the init listener gets the same kind of input as
        // setTags with labels gives it.
        LabelFragment.Label label = new LabelFragment.Label();
        label.name = name;
        return appendTag(label);
    }

    private TagView appendTag(LabelFragment.Label label) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(label.name);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    // The name reported is the tag's current text, so a listener that has changed
                    // the text sees the new text.
                    onTagClickListener.onClick(tagView, tagView.getText().toString());
                }
            }
        });
        tagView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press is not consumed, so this returns false.
                return onTagLongClickListener != null && onTagLongClickListener.onTagLongClick(tagView);
            }
        });
        // The tag is added before the init listener runs, so the listener can already find it
        // among the children.
        addView(tagView);
        if (tagViewInitListener != null) {
            tagViewInitListener.init(tagView, label);
        }
        return tagView;
    }

    public TagView getTagAt(int index) {
        // Returns null for an index past the last child, as getChildAt does; the cast assumes
        // every child is a TagView.
        return (TagView) getChildAt(index);
    }

    public TagView getTagViewAt(int index) {
        return getTagAt(index);
    }

    /**
     * Searches all tags; if none matches, the new tag goes at the end.
     */
    public TagView findTagView(String name) {
        return findTagView(name, getChildCount());
    }

    /** The first tag with this text among the first count tags; without one, a new tag put at count. */
    public TagView findTagView(String name, int count) {
        // A count above the number of children is capped, so a large count searches everything.
        for (int i = 0; i < Math.min(count, getChildCount()); i++) {
            if (getTagAt(i).getText().toString().equals(name)) {
                return getTagAt(i);
            }
        }
        // appendTag adds the tag at the end and runs the init listener; the tag is then moved to
        // position count. With 5 tags and count 2, a missing name becomes the third tag.
        TagView tagView = appendTag(name);
        removeView(tagView);
        addView(tagView, Math.min(count, getChildCount()));
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Only a bounded width (EXACTLY or AT_MOST) can force a wrap; with UNSPECIFIED every tag
        // stays in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // maxRight tracks the right edge of the widest row, without the trailing spacing.
        int maxRight = getPaddingLeft();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone tags take no room and add no spacing.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wraps only if it is not first in its row, so a tag wider than the group still
            // gets a row of its own. Example with width 300, no padding and spacing 8: tags of 120
            // and 120 end at 120 and 248 and share a row; a third tag of 60 would start at 256 and
            // end at 316, so it wraps.
            if (bounded && x > getPaddingLeft() && x + child.getMeasuredWidth() > widthSize - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            maxRight = Math.max(maxRight, x);
            // Spacing is added after maxRight is taken, so the gap after the last tag never widens
            // the group.
            x += horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row, plus that row's tallest tag, plus bottom padding.
        int height = y + rowHeight + getPaddingBottom();
        // resolveSize keeps the content size within an AT_MOST limit and takes the spec size when
        // it is EXACTLY.
        setMeasuredDimension(resolveSize(maxRight + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same wrap test as onMeasure, run on the final width, so every row matches what was
        // measured.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            // Each tag is top-aligned in its row at its measured size.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /**
     * One tag: text on a rounded background (the content colour) with a border.
     */
    public static class TagView extends TextView {
        /**
         * One drawable per tag, kept so that colour and border changes edit it in place.
         */
        private final GradientDrawable background = new GradientDrawable();
        /**
         * White until setContentColor changes it; getContentColor reports this field rather than
         * reading the drawable.
         */
        private int contentColor = Color.WHITE;

        public TagView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Centred single-line text keeps every tag one line tall, which the row height in
            // onMeasure relies on.
            setSingleLine(true);
            background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            background.setColor(contentColor);
            setBackground(background);
        }

        public int getContentColor() {
            return contentColor;
        }

        public void setContentColor(int color) {
            contentColor = color;
            background.setColor(color);
            invalidate();
        }

        public void setBorderColor(int color) {
            // The stroke is one dp truncated to whole pixels but at least 1 px, e.g. 2 px at
            // density 2.75 and 1 px at density 0.75.
            background.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), color);
            invalidate();
        }
    }
}
