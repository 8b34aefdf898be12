/*
 * Input filter for an edit text. It builds the text the edit would produce and lets it through
 * only as a non-negative number below 10,000,000 with at most two decimals. Returning source
 * accepts the edit; returning the replaced part of dest rejects it.
 */
package com.selravo.wjz.basicres.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class NumRangeInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions pass, because the empty replacement is kept as is.
            return "";
        } else {
            //验证输入的内容
            String text = destText.substring(0, dstart) + sourceText.substring(start, end) + destText.substring(dend, dest.length());
            if (!text.matches("([0-9]|\\.)*")) {
                // Rejects the edit by putting back the span it would replace.
                return dest.subSequence(dstart, dend);
            } else {
                //验证输入的内容是否合理
                if (text.contains(".")) {
                    if (text.startsWith(".")) {
                        // A leading dot is accepted as "0." plus the replaced span: typing "."
                        // into an empty field yields "0.".
                        return "0." + dest.subSequence(dstart, dend);
                    } else {
                        if (text.indexOf(".") != text.lastIndexOf(".")) {
                            return dest.subSequence(dstart, dend);
                        }
                    }
                }
                if (Double.parseDouble(text) >= 10000000) {
                    return dest.subSequence(dstart, dend);
                } else {
                    if (text.contains(".")) {
                        // "12.34" passes and "12.345" is refused; a trailing dot, as in "12.", is
                        // still allowed.
                        if (!text.endsWith(".") && text.split("\\.")[1].length() > 2) {
                            return dest.subSequence(dstart, dend);
                        }
                    } else {
                        // "007" is refused, while "07" passes.
                        if (text.startsWith(".") || text.startsWith("00")) {
                            return dest.subSequence(dstart, dend);
                        }
                    }
                }
            }
        }
        return source;
    }
}
