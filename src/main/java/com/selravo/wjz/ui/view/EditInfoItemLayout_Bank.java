/*
 * Builds one labelled input row from XML attributes: a title, an optional right-hand tip, a
 * divider, and two stacked input fields of which only one is shown, chosen by numberMode. In text
 * mode the visible field is limited to maxLength characters. In number mode a text watcher
 * rewrites each edit into an amount with at most one decimal point, two decimal digits, no leading
 * zero and a value no larger than maxValue. The watcher and setThousandSepText share
 * skipNextChange, so the watcher ignores the rewrite it causes itself. getEditText, setTextViewMid
 * and setEditAnable all follow the same numberMode choice.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.lanrovan.wjz.tool.StringUtil;

public class EditInfoItemLayout_Bank extends LinearLayout{
	private TextView titleView;
	private ClearEditText editText;//原正常输入框
	private ClearEditText numberEditText;//数字模式输入框
	private TextView rightTextView;
	private View dividerView;

	private boolean hideDivider;
	private String titleText;
	private String hintText;
	private String rightText;
	/** 是否是数字模式 */
	private boolean numberMode;
	/** 数字模式，是否将最大值由1000万提高到1亿*/
	private boolean largeLimit;
	/** 数字模式，大于0时最大值为10的该次方*/
	private int decimalPlaces;

	/** 文本输入框最大长度限制*/
	private int maxLength;
	/** 数字不能超过的最大值*/
	private float maxValue;
	/** 取消下次文本变动检测 */
	private boolean skipNextChange = false;

	public EditInfoItemLayout_Bank(Context context) {
		this(context, null);
	}

	public EditInfoItemLayout_Bank(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EditInfoItemLayout_Bank(Context context, AttributeSet attrs,
	                               int defStyle) {
		super(context, attrs, defStyle);
		// The integer indices are positions in the EditItemAttrs styleable array, so they read the
		// right attribute only while that declaration keeps its order; absent attributes fall back
		// to the given defaults, e.g. maxLength 20.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditItemAttrs);
		titleText = a.getString(0);
		hintText = a.getString(2);
		rightText = a.getString(1);
		hideDivider = a.getBoolean(3, false);
		numberMode = a.getBoolean(5, false);
		largeLimit = a.getBoolean(7, false);
		decimalPlaces = a.getInteger(9, 0);
		maxLength = a.getInteger(10, 20);
		a.recycle();

		// Inflation runs after every attribute is read because bindViews applies them all at once.
		inflateLayout(context);
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ed_info_item_linearlayout_bank, this);
		bindViews(view);
	}

	private void bindViews(View view) {
		rightTextView = (TextView) view.findViewById(R.id.tv_ed_info_layout_right_txt);//右边提示
		editText = (ClearEditText)view.findViewById(R.id.ed_layout_info_editid);
		titleView = (TextView) view.findViewById(R.id.tv_ed_info_item_title);
		numberEditText = (ClearEditText)view.findViewById(R.id.ed_layout_info_editid_isnumber);
		dividerView = view.findViewById(R.id.lineview_ed_info_lineid);
		if(!StringUtil.isEmpty(titleText)) {
			titleView.setText(titleText);
		}

		// In pixels, ten_dp is the field's right padding when a tip is shown, and sixteen_dp pads
		// the tip itself, or the field when there is no tip. fifteen_dp is the left padding in
		// both cases.
		int padding_right = getContext().getResources().getDimensionPixelSize(R.dimen.ten_dp);
		int padding_right_t = getContext().getResources().getDimensionPixelSize(R.dimen.sixteen_dp);
		int padding_left = getContext().getResources().getDimensionPixelSize(R.dimen.fifteen_dp);
		//控制所有的右边效果
		if(StringUtil.isNotEmpty(rightText)) {
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText(rightText);
			rightTextView.setPadding(0,0,padding_right_t,0);
		} else {
			rightTextView.setVisibility(View.GONE);
		}

		//控制输入框样式（有右边tip和无右边tip）
		if(StringUtil.isNotEmpty(rightText)) {
			editText.setPadding(padding_left,0, padding_right,0);
			numberEditText.setPadding(padding_left,0, padding_right,0);
		} else {
			//标题和输入框的间距
			editText.setPadding(padding_left, 0, padding_right_t, 0);
			numberEditText.setPadding(padding_left, 0, padding_right_t, 0);
		}
		// Both fields are padded above, but only one stays visible; the length filter goes on the
		// text field alone, since number input is bounded by maxValue instead.
		if(numberMode) {
			editText.setVisibility(View.GONE);
			numberEditText.setVisibility(View.VISIBLE);
		} else {
			editText.setVisibility(View.VISIBLE);
			numberEditText.setVisibility(View.GONE);

			editText.setFilters(new InputFilter[]{
			        new InputFilter.LengthFilter(maxLength)
			});
		}
		if(StringUtil.isNotEmpty(hintText)) {
			if(numberMode) {
				numberEditText.setHint(hintText);
			}else{
				editText.setHint(hintText);
			}
		} else {
			if(numberMode) {
				numberEditText.setHint("请输入");
			}else{
				editText.setHint("请输入");
			}
		}

		if(hideDivider) {
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}
		// maxValue is 10,000,000 by default and 100,000,000 with largeLimit; a positive
		// decimalPlaces replaces either outright, e.g. 3 gives 1000 regardless of largeLimit.
		if(largeLimit) {
			maxValue = 100000000f;
		} else {
			maxValue = 10000000f;
		}
		if(decimalPlaces > 0) {
			maxValue = (float)Math.pow(10, decimalPlaces);
		}
		if(numberMode) {
			// Only the number field gets the watcher, so text mode is never reformatted.
			numberEditText.addTextChangedListener(new TextWatcher() {
				private String previousText = "";

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Kept so that a deletion that pushes the value over the cap can restore the
					// text as it was before the edit.
					previousText = s.toString();
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// A rewrite made through setThousandSepText fires this callback again from
					// inside the same call; the flag swallows exactly that one callback and is
					// cleared before the next real edit.
					if(skipNextChange) {
						skipNextChange = false;
					} else {
						try {
							if (s.toString().contains(".")) {
								String seUnterline = s.toString().trim().substring(0, s.length() - 1);
								// A second decimal point typed at the end is dropped, e.g. "1.5."
								// becomes "1.5", and the method stops there.
								if (!"".equals(seUnterline) && seUnterline.contains(".") && s.length() > 2 && s.toString().trim().endsWith(".")) {
									CharSequence subSequence = s.toString().trim().substring(0, s.length() - 1);
									setThousandSepText(subSequence);
									setSelection(subSequence.length());
									return;
								}
								// More than two digits after the point are cut to two, e.g.
								// "3.456" becomes "3.45"; s is reassigned, so the later checks see
								// the shortened text.
								if (s.length() - 1 - s.toString().indexOf(".") > 2) {
									s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
									setThousandSepText(s);
									setSelection(s.length());
								}
							}
							// A lone "." becomes "0." with the cursor after the point.
							if (s.toString().trim().substring(0).equals(".")) {
								s = "0" + s;
								setThousandSepText(s);
								setSelection(2);
							}
							// A leading zero not followed by a point is removed, e.g. "05" becomes
							// "5", while "0.x" amounts stay allowed.
							if (s.toString().startsWith("0")
									&& s.toString().trim().length() > 1) {
								if (!s.toString().substring(1, 2).equals(".")) {
									CharSequence subSequence = s.toString().trim().substring(1);
									setThousandSepText(subSequence);
									setSelection(subSequence.length());
									return;
								}
							}
							String je = s.toString();
							try {
								// By this point a text starting with "0" is below 1, so it skips
								// the cap check. A text that Float.parseFloat rejects throws here
								// and stays as typed, since the exception is only printed.
								if(!"".equals(s.toString().trim()) && !s.toString().startsWith("0")) {
									// Over the cap, the last integer digit is dropped and the
									// decimals are kept, e.g. "123456789.5" becomes "12345678.5"
									// when the cap is 10,000,000; a deletion that passes it
									// restores the previous text.
									if(Float.parseFloat(s.toString())> maxValue){
										if(count == 0){
											je = previousText;
										}else if(s.toString().contains(".")){
											String substring = s.toString().trim().substring(0, s.toString().trim().indexOf("."));
											String substring2 = s.toString().trim().substring(s.toString().trim().indexOf("."), s.length());
											je=substring.toString().trim().substring(0, substring.length()-1).toString().trim()+substring2;
										}else{
											je = s.toString().trim().substring(0, s.length() - 1);
										}
										// The cursor is put at the end of the rewritten text.
										setThousandSepText(je);
										setSelection(je.length());
									}
								}
							}catch(Exception e2){
								e2.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}


				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	}

	/**
	 * setTextViewMid does not go through here, so text set by callers is checked and possibly
	 * rewritten like typed input.
	 */
	private void setThousandSepText(CharSequence chars){
		skipNextChange = true;
		numberEditText.setText(chars);
	}

	private void setSelection(int offset){
		numberEditText.setSelection(offset);
	}

	public void setTextViewMid(String str){
		if(numberMode) {
			// ""+str turns a null argument into the text "null".
			numberEditText.setText(""+str);
		} else{
			editText.setText(""+str);
		}
	}

	public void setTextViewLeft(String str){
		titleView.setText(""+str);
	}

	/**
	 * Returns the field made visible in bindViews, which is the one the user types into.
	 */
	public EditText getEditText() {
		return numberMode ? numberEditText : editText;
	}

	/**
	 * 设置是否可编辑
	 */
	public void setEditAnable(boolean editAnable) {
		// Only the visible field is toggled; the hidden one keeps its state.
		if(numberMode) {
			numberEditText.setEnabled(editAnable);
			numberEditText.setClearDrawableRightGone(editAnable);
		} else {
			editText.setEnabled(editAnable);
			editText.setClearDrawableRightGone(editAnable);
		}
	}

}
