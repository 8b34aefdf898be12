// Stand-in for Android-PickerView (com.bigkoo.pickerview): collects the options picker's settings and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private int layoutRes;
    private CustomListener customListener;
    private int bgColor;
    private boolean isDialog;
    private int selectOption;
    private ViewGroup decorView;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setLayoutRes(res, listener) */
    public OptionsPickerBuilder a(int layoutRes, CustomListener listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    /** setBgColor(color) */
    public OptionsPickerBuilder a(int color) {
        this.bgColor = color;
        return this;
    }

    /** setLineSpacingMultiplier(multiplier): the platform wheel keeps its own spacing. */
    public OptionsPickerBuilder a(float multiplier) {
        return this;
    }

    /** setDividerColor(color): the platform wheel keeps its own divider. */
    public OptionsPickerBuilder c(int color) {
        return this;
    }

    /** setContentTextSize(sp): the platform wheel keeps its own text size. */
    public OptionsPickerBuilder b(int size) {
        return this;
    }

    /** isCenterLabel(center): this wheel has no label. */
    public OptionsPickerBuilder a(boolean center) {
        return this;
    }

    /** isDialog(dialog) */
    public OptionsPickerBuilder b(boolean dialog) {
        this.isDialog = dialog;
        return this;
    }

    /** setSelectOptions(option) */
    public OptionsPickerBuilder d(int option) {
        this.selectOption = option;
        return this;
    }

    /** setDecorView(parent) */
    public OptionsPickerBuilder a(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** build() */
    public <T> OptionsPickerView<T> a() {
        return new OptionsPickerView<>(context, decorView, isDialog, bgColor, layoutRes, customListener, listener,
                selectOption);
    }
}
