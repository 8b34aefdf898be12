/*
 * Deprecated callback pair: reports text entered into an EditText, or an overstep for it.
 */
package com.selravo.wjz.budget.callback;

import android.widget.EditText;

/**
 * <P>description:文本输入回调接口(已过时)</P>
 */
@Deprecated
public interface OnTextInputListener
{
    void onTextInput(EditText editText, String text);

    void onTextInputOverStep(EditText editText);
}
