/*
 * Builds a one-row form item with a label on the left and an edit field on the right. It inflates
 * its layout and adds it as a child of this LinearLayout. The label and field are exposed directly
 * to callers, alongside helpers for setting text, a gray background and a maximum input length.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

public class LeftTextRightEditLayout extends LinearLayout {


    private RelativeLayout mParent;
    private   TextView tv_left;
    private   EditText et_right;

    public LeftTextRightEditLayout(Context context) {
        this(context,null);
    }

    public LeftTextRightEditLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    public LeftTextRightEditLayout(Context context, AttributeSet attrs,
                             int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null root, the layout_ attributes of the inflated root are not applied; addView
        // below then gives it this LinearLayout's default params.
        View mainView = layoutInflater.inflate(
                R.layout.layout_left_text_right_edit_item, null);
       // The layout must contain rl_parent_items as a RelativeLayout, or this cast fails;
       // setGrayBackgroundColor depends on this reference.
       mParent = (RelativeLayout) mainView.findViewById(R.id.rl_parent_items);
        tv_left = (TextView) mainView.findViewById(R.id.tv_left);
        et_right = (EditText) mainView.findViewById(R.id.et_right);
        addView(mainView);

    }

    /**返回 左侧 的 TextView
     *
     * @return
     */
    public TextView getLeftText(){
        return tv_left;
    }

    /**返回 右侧 edittext 控件
     */
    public EditText getRightEdit(){
        return et_right;
    }

    public void setLeftText(String str) {
        tv_left.setText(str);
    }
    public void setLeftText(int strId) {
        tv_left.setText(strId);
    }

    public void setRightText(String str) {
        et_right.setText(str);
    }

    public void setGrayBackgroundColor() {
        mParent.setBackgroundColor(Color.parseColor("#f2f2f2"));
    }

    /**设置控件的最大输入数值
     *
     * @param max
     */
    public void setEditInputMax(int max){
        // setFilters replaces every filter already on the field, so only this length limit
        // remains; max caps the number of characters, not the numeric value typed.
        et_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
