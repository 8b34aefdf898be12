/*
 * A labelled bank card field: a LinearLayout that inflates a title TextView and a BankEditText
 * into itself, fills them from the EditItemAttrs attributes, and offers helpers for the text and
 * the enabled state.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.lanrovan.wjz.tool.StringUtil;

public class EditBankCardLayout extends LinearLayout {

    private TextView titleView;
    private BankEditText editText;
    private String title;
    private String hint;

    public EditBankCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 of EditItemAttrs is read as the title and index 2 as the hint.
        TypedArray t = context.obtainStyledAttributes(attrs,R.styleable.EditItemAttrs);
        title = t.getString(0);
        hint = t.getString(2);
        t.recycle();

        initLayout(context);
    }

    public EditBankCardLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EditBankCardLayout(Context context) {
        this(context,null);
    }

    private void initLayout(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ed_info_bankcard_layout,this);
        bindViews(view);
    }

    private void bindViews(View view){
        titleView = (TextView)view.findViewById(R.id.tv_ed_info_item_title);
        editText = (BankEditText)view.findViewById(R.id.ed_layout_info_bankcard);

        if(!StringUtil.isEmpty(title)){
            titleView.setText(title);
        }

        // Without a hint attribute the field shows 请输入.
        if(StringUtil.isNotEmpty(hint)){
            editText.setHint(hint);

        }else{
            editText.setHint("请输入");

        }
    }

    public void setEditTextString(String replaceAll){
        // Null or empty input is ignored, so this cannot clear the field.
        if(StringUtil.isNotEmpty(replaceAll)){
            editText.setText(replaceAll);
        }
    }

    public String getEdittextString(){
        // Spaces are stripped, so 6222 0212 3456 comes back as 622202123456.
        return editText.getText().toString().replaceAll(" ", "");
    }

    public void setLeftText(String text){
        titleView.setText(text);
    }

    public void setLeftText(int id){
        // Only positive resource ids are applied.
        if(id>0){
            titleView.setText(id);
        }
    }

    public void setEditAnable(boolean isAnable){
        editText.setEnabled(isAnable);
        // Enabling or disabling also passes null for all four icons to setEditTextIcon.
        editText.setEditTextIcon(null, null, null,null);
    }

    public BankEditText getEditText(){
        return editText;
    }
}
