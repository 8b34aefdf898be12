/*
 * Restricts an EditText to amount input: at most one decimal point and two decimal digits, "."
 * completed to "0.", no leading zero before other digits, and values below 10,000,000. A watcher
 * rewrites the text after each edit through setThousandSepText, which sets suppressChange so the
 * callback caused by that rewrite is skipped. All three constructors attach the same watcher.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EdittextThousandsSeparationView extends EditText{
    /** 取消下次文本变动检测 */
    private boolean suppressChange = false;

    public EdittextThousandsSeparationView(Context context) {
        super(context);
        addThousandsWatcher();
    }

    public EdittextThousandsSeparationView(Context context, AttributeSet set) {
        super(context, set);
        addThousandsWatcher();
    }

    public EdittextThousandsSeparationView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        addThousandsWatcher();
    }

    /** 限制金额输入格式 */
    private void addThousandsWatcher(){
        addTextChangedListener(new TextWatcher() {
            // Refreshed before every change so a deletion that leaves the value too large can
            // restore the previous text.
            private String previousText = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(suppressChange) {
					suppressChange = false;
				} else {
					try {
                        /* 小数点问题 */
                        if (s.toString().contains(".")) {
                            String seUnterline = s.toString().trim().substring(0, s.length() - 1);
                            // Drops a second point typed at the end, e.g. "2.1." becomes "2.1".
                            if (!"".equals(seUnterline) && seUnterline.contains(".") && s.length() > 2 && s.toString().trim().endsWith(".")) {
                                CharSequence subSequence = s.toString().trim().substring(0, s.length() - 1);
                                setThousandSepText(subSequence);
                                setSelection(subSequence.length());
                                return;
                            }
                            // Keeps two decimal digits, e.g. "7.125" becomes "7.12", and carries
                            // on with the shortened s.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                setThousandSepText(s);
                                setSelection(s.length());
                            }
                        }
                        /* 首位为.的问题 */
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            setThousandSepText(s);
                            setSelection(2);
                        }
						/* 首位为0的时候 */
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                CharSequence subSequence = s.toString().trim().substring(1);
                                setThousandSepText(subSequence);
                                // The cursor goes to the end when the remainder is positive, e.g.
                                // "08" becomes "8" with the cursor at 1, but to 0 when the
                                // remainder is zero, e.g. "00" becomes "0".
                                if (Double.parseDouble(subSequence.toString()) > 0) {
                                    setSelection(subSequence.length());
                                } else {
                                    setSelection(0);
                                }
                                return;
                            }
                        }
						/* 最大七位数 */
						if (!"".equals(s.toString().trim()) && !s.toString().startsWith("0")) {
							// Removes the character typed at start, rejecting the key that reached
							// 10,000,000 or more; a paste may remove only one of its characters.
							// A deletion that reaches it restores the previous text.
							if (Float.parseFloat(s.toString()) >= 10000000f) {
								// Example: with "9999999" and a 9 typed at the end, start is 7,
								// and removing that character gives "9999999" again.
								s = count == 0 ? previousText : s.toString().trim().substring(0, start)
									+ s.toString().trim().substring(start + 1);
								setThousandSepText(s);
								setSelection(s.length());
							}
						}
					} catch (Exception e) {
						// A text that Float.parseFloat rejects is left unchanged, because the
						// exception is only printed.
						e.printStackTrace();
					}
				}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Every rewrite must go through here; setting the flag before setText is what lets the nested
     * callback skip itself.
     */
    private void setThousandSepText(CharSequence chars){
		suppressChange = true;
        setText(chars);
    }

}
