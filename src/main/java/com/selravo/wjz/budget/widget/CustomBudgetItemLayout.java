/*
 * RelativeLayout that acts as BudgetItemVM's item view by handing out its et_budget child as the
 * budget input.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.vm.BudgetItemVM;

/**
 * 自定义分类预算Item布局
 */

public class CustomBudgetItemLayout extends RelativeLayout implements BudgetItemVM.IBudgetItemView{

    public CustomBudgetItemLayout(Context context) {
        this(context, null);
    }

    public CustomBudgetItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBudgetItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AutoFocusEditText getBudgetInputView() {
        // Looked up on every call, not cached; null if no descendant has that id, and a
        // ClassCastException if that view is not an AutoFocusEditText.
        return (AutoFocusEditText) findViewById(R.id.et_budget);
    }
}
