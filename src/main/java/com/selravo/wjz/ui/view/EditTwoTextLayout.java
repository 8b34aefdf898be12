/*
 * Shows a title from the first EditItemAttrs attribute beside an EditText that callers fill and
 * configure through the setters, and turns taps on that field into a RightClickListener callback.
 * The listener may be registered or replaced at any time, because the click handler reads the
 * field on each tap.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.lanrovan.wjz.tool.StringUtil;

public class EditTwoTextLayout extends LinearLayout{
	private TextView titleView;
	private EditText editText;
	private String titleText;
	private RightClickListener rightClickListener;

	public EditTwoTextLayout(Context context) {
		this(context, null);
	}

	public EditTwoTextLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}



	public void setRightClickListener(RightClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}


	public EditTwoTextLayout(Context context, AttributeSet attrs,
							 int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditItemAttrs);
		titleText = a.getString(0);
		a.recycle();

		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ed_info_item_two_text_layout, this);
		bindViews(view);
	}

	private void bindViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
		editText = (EditText)view.findViewById(R.id.et_layout_info_textmidid);
		if(!StringUtil.isEmpty(titleText)) {
			titleView.setText(titleText);
		}
		// clickListener is a field initializer, which Java runs right after the super constructor
		// returns, so it is already set when the constructor reaches this call.
		editText.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps made before a listener is registered are ignored.
			if(rightClickListener != null){
				rightClickListener.onRightClick();
		}}
	};

	public void setLeftText(String str){
		titleView.setText(str);
	}
	public void setLeftText(int strId){
		// Zero or negative ids are ignored and the current title is kept; 0 is never a valid
		// Android resource id.
		if(strId>0)
		titleView.setText(strId);
	}
	public void setTextViewMid(String str){
		editText.setText(""+str);
	}
	/**
	 * Returns the same EditText the click listener is attached to.
	 */
	public TextView getTvRight(){
		return editText;
	}

	public void setEditAnable(boolean editAnable) {
		editText.setEnabled(editAnable);
	}

	public void setEditHint(String hint) {
		editText.setHint(hint);
	}

	public void setEditTextFouseable(boolean fouseable) {
		editText.setFocusable(fouseable);
	}

	//设置EdittextMax长度（传入最大长度的value）
	public void setEditMaxLenth(int maxLength){
		// Replaces any filters already on the field with this single length limit.
		editText.setFilters(new InputFilter[]{
		        new InputFilter.LengthFilter(maxLength)
		});
	}
	public interface RightClickListener{
		void onRightClick();
	}
}
