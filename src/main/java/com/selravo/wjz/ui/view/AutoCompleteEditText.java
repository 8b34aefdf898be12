/*
 * RelativeLayout holding a TintClearEditText that fills it, plus an optional icon view pinned to
 * the right edge. The edit text is built from this layout's own AttributeSet, so text attributes
 * set in XML apply to it. A right icon given by resource id is added through addRightView, which
 * also places the edit text left of it. onLayout and setVisibility then switch a right margin on
 * the edit text depending on whether that right view is showing.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.tint.TintClearEditText;

public class AutoCompleteEditText extends RelativeLayout {

    private TintClearEditText input;
    /**
     * Id of the last view passed to addRightView. setVisibility adjusts the edit text's margin
     * only for this id.
     */
    private int rightViewId;
    /**
     * From attribute 1. It is used both as the icon's padding and as the edit text's right margin
     * when no right view shows.
     */
    private int rightViewPadding;


    public AutoCompleteEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Passing editTextStyle as the default style gives the inner view standard EditText
        // styling under the shared attributes.
        input = new TintClearEditText(context, attrs,android.R.attr.editTextStyle);
        input.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        input.setId(R.id.acet_input);
        input.setGravity(Gravity.CENTER_VERTICAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEditText);
        rightViewPadding = typedArray.getDimensionPixelSize(1,0);


        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        input.setLayoutParams(params);

        // Attribute 0 is the right icon's drawable id; 0 means no icon and no right view.
        int rightIcoId = typedArray.getResourceId(0, 0);
        if (rightIcoId != 0) {
            ImageView ivEdit = addRightView(ImageView.class, R.id.acet_right_view, rightViewPadding, rightViewPadding);
            if (ivEdit != null) {
                ivEdit.setImageResource(rightIcoId);
                // params is the object installed on input, so this rule and the one added in
                // addRightView land on the same params.
                params.addRule(LEFT_OF, R.id.acet_right_view);
            }
        }
        addView(input);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Runs only when the bounds changed. setLayoutParams requests another layout pass, in
        // which the new margin is measured.
        if(changed) {
            View rightView = findChild(R.id.acet_right_view);
            LayoutParams params = (LayoutParams) input.getLayoutParams();
            if (rightView == null || rightView.getVisibility() == View.GONE) {
                params.setMargins(0,0,rightViewPadding,0);
            } else {
                params.setMargins(0,0,0,0);
            }
            input.setLayoutParams(params);

        }

        super.onLayout(changed, l, t, r, b);


    }

    /**
     * The cast is unchecked. Asking for the wrong type fails with ClassCastException at the
     * caller's assignment.
     */
    public <T extends View> T findChild(int id){
        return (T)findViewById(id);
    }


    public ClearEditText getEditText(){
        return input;
    }



    /**
     * Changes a child's visibility by id; an id of 0 is ignored. For the right view, GONE gives
     * the edit text a fixed 16 dp right margin, while onLayout uses rightViewPadding instead.
     */
    public void setVisibility(int id, int visibility){
        if(id != 0){

            if (id == rightViewId){
                LayoutParams params = (LayoutParams) input.getLayoutParams();
                if(visibility == View.GONE) {
                    params.setMargins(0,0,getResources().getDimensionPixelSize(R.dimen.sixteen_dp),0);
                } else {
                    params.setMargins(0,0,0,0);
                }
                input.setLayoutParams(params);
            }

            View view=findChild(id);
            if (view!=null&&view.getVisibility()!=visibility) view.setVisibility(visibility);
        }
    }

    /**
     * Builds the view through reflection, so the class needs a public constructor taking a
     * Context. Any failure is printed and null is returned, so callers must check for null as init
     * does. rightViewId is updated even when construction fails.
     */
    public <T extends View> T addRightView(Class<T> clazz,int id, int paddingLeft, int paddingRight){

        T rightView=null;
        try {
            rightViewId = id;
            rightView= clazz.getConstructor(Context.class).newInstance(getContext());
            rightView.setId(id);
            // paddingLeft is used for the left, top and bottom padding.
            rightView.setPadding(paddingLeft,paddingLeft,paddingRight,paddingLeft);
            rightView.setBackgroundResource(R.drawable.ripple_click_bg_tran);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightView.setLayoutParams(params);
            addView(rightView);

            RelativeLayout.LayoutParams editTextParams = (LayoutParams) input.getLayoutParams();
            editTextParams.addRule(RelativeLayout.LEFT_OF,id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  rightView;
    }



}
