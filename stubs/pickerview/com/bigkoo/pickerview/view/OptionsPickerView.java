// Stand-in for Android-PickerView (com.bigkoo.pickerview): picks one row of a list with a wheel.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows one platform NumberPicker, so returnData always reports 0 for options2 and options3, while
 * the library can link up to three wheels.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;
    private int selectOption;

    public OptionsPickerView(Context context, ViewGroup decorView, boolean isDialog, int bgColor, int layoutRes,
                             CustomListener customListener, OnOptionsSelectListener listener, int selectOption) {
        super(context, decorView, isDialog, bgColor, layoutRes, customListener, "optionspicker");
        this.listener = listener;
        this.selectOption = selectOption;
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        wheels().addView(picker);
    }

    /** One wheel row per item, shown by its text. */
    public void setPicker(List<T> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        setSelectOptions(selectOption);
    }

    public void setSelectOptions(int option) {
        selectOption = option;
        if (option >= picker.getMinValue() && option <= picker.getMaxValue()) {
            picker.setValue(option);
        }
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, contentContainer);
        }
    }
}
