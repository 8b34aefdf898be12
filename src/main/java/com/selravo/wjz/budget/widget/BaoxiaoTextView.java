/*
 * Status label whose text, text color and rounded background are set by setBaoxiao_status: code 0
 * shows need_reimbursing, 1 shows have_reimbursing, each with its own color and drawable, and any
 * other code hides the view with GONE so it takes no layout space.
 */
package com.selravo.wjz.budget.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selravo.wjz.R;

public class BaoxiaoTextView extends AppCompatTextView{
    private Context context;
    public BaoxiaoTextView(Context context) {
        this(context,null);
    }

    public BaoxiaoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaoxiaoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setBaoxiao_status(int baoxiao_status){
        if (baoxiao_status == 0) {
            //需要报销
            setVisible(true);
            setText(R.string.need_reimbursing);
            setTextColor(ContextCompat.getColor(context,R.color.color_ff5a5b));
            setBackgroundResource(R.drawable.shape_bg_baoxiao_ff5a5b_radio);
        }else if(1 == baoxiao_status){
            //已报销
            setVisible(true);
            setText(R.string.have_reimbursing);

            setTextColor(ContextCompat.getColor(context,R.color.color_40c1aa));
            setBackgroundResource(R.drawable.shape_bg_baoxiao_40c1aa_radio);
        }else {
            setVisible(false);
        }
    }

    /**
     * Calls setVisibility only when the state differs, so repeated status updates do not change
     * visibility again.
     */
    private void setVisible(boolean visible){
        if (visible) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }else {
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        }
    }
}
