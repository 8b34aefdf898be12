/*
 * Data-binding adapters for stock and custom views. They hold one-way setters plus two-way pairs
 * in which an "…AttrChanged" adapter registers a view listener that calls
 * InverseBindingListener.onChange. Binding then reads the value back, either through an
 * @InverseBindingAdapter getter or through the view method named in @InverseBindingMethods.
 * Content binding keeps the bound ObservableString in tag -126, so the getter writes the view's
 * current text into that same instance. The plain static methods at the end delegate to the
 * annotated adapters for callers that invoke them by other names.
 */
package com.selravo.wjz.budget.databinding;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.databinding.InverseBindingListener;
import android.databinding.InverseBindingMethod;
import android.databinding.InverseBindingMethods;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.chart.SuitLineView;
import com.selravo.wjz.budget.tool.KeyBoardHelper;
import com.selravo.wjz.budget.vm.SuitLineVM;
import com.selravo.wjz.budget.widget.AutoColorTextView;
import com.selravo.wjz.budget.widget.AutoFocusEditText;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;
import com.selravo.wjz.budget.widget.CircleProgressBar;
import com.selravo.wjz.budget.widget.CustomHorizontalProgressBar;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.selravo.wjz.home.util.DrawableRefereceManager;
import com.selravo.wjz.shoplist.widget.StateImageView;
import com.selravo.wjz.utils.NumberUtil;
import com.lanrovan.wjz.databinding.ObservableString;

import java.lang.ref.WeakReference;

/**
 * Each entry links a two-way attribute to the view method that reads it and the event attribute
 * whose adapter below installs the change listener. For TextView content, the named getContent is
 * the static getter in this class.
 */
@InverseBindingMethods(value =  {
        @InverseBindingMethod(type = CompoundButton.class, attribute ="checked", method = "isChecked", event = "checkedAttrChanged"),
        @InverseBindingMethod(type = ThemeTextView.class, attribute = "checked", event = "checkedAttrChanged", method = "isChecked"),
        @InverseBindingMethod(type = TextView.class, attribute = "content", method = "getContent" , event = "contentAttrChanged"),
        @InverseBindingMethod(type = EditText.class, attribute = "isFocused", method = "isFocused" , event = "focusAttrChanged"),
        @InverseBindingMethod(type = StateImageView.class, attribute = "enabled", method = "isEnabled" , event = "enabledAttrChanged")
})

public class ViewBindingAdapters {
    @BindingAdapter("enabled")
    public static void bindEnabled(StateImageView imageView , boolean enabled) {
        imageView.setEnabled(enabled);
    }

    @BindingAdapter("enabledAttrChanged")
    public static void bindEnabledAttrChanged(StateImageView view , final InverseBindingListener inverseBindingListener) {
        // The listener only signals a change; binding then reads the new value through isEnabled,
        // as declared for StateImageView above.
        view.setOnEnableStateChangeListener(new StateImageView.OnEnableStateChangeListener() {
            @Override
            public void onEnableStateChanged(View v, boolean enabled) {
                if (inverseBindingListener != null) {
                    inverseBindingListener.onChange();
                }
            }
        });
    }

    @BindingAdapter("checked")
    public static void bindChecked(ThemeTextView compoundButton, boolean checked) {
        compoundButton.setChecked(checked);
    }

    @BindingAdapter("checkedAttrChanged")
    public static void bindCheckedAttrChanged(ThemeTextView compoundButton, final InverseBindingListener inverseBindingListener) {
        // The lambda ignores the new checked value because getChecked reads it back from the view.
        compoundButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (inverseBindingListener != null) {
                inverseBindingListener.onChange();
            }
        });
    }

    @InverseBindingAdapter(attribute = "checked", event = "checkedAttrChanged")
    public static boolean getChecked(ThemeTextView compoundButton) {
        return compoundButton.isChecked();
    }

    @BindingAdapter("icon")
    public static void bindIcon(ImageView view, int resId) {
        // The drawable comes from a weak-reference cache. If the entry is missing or already
        // cleared, the view keeps its current image and nothing is loaded in its place.
        WeakReference<Drawable> ref = DrawableRefereceManager.getInstance().getDrawableRef(resId);
        if(ref != null && ref.get() != null) {
            view.setImageDrawable(ref.get());
        }
    }

    @BindingAdapter("content")
    public static void bindContent(TextView view , ObservableString content) {
        // A null ObservableString leaves both the text and the tag untouched.
        if (content != null) {
            // The tag is stored before setText, so any read-back through getContent updates this
            // same instance instead of a new one.
            view.setTag(-126, content);
            String value = content.getValue();
            if(value == null) {
                // A null value shows as empty text, which also gives a cursor position of 0 below.
                value = "";
            }

            view.setText(value);
            // Puts the cursor after the last character; for text "12.5" the selection becomes 4.
            if(view instanceof EditText) {
                ((EditText) view).setSelection(value.length());
            }
        }
    }

    @InverseBindingAdapter(attribute = "content", event = "contentAttrChanged")
    public static ObservableString getContent(TextView textView) {
        // When content was never bound, the tag is empty and a fresh ObservableString is returned.
        // Otherwise the bound instance is changed in place and returned.
        ObservableString ob = (ObservableString) textView.getTag(-126);
        String content = textView.getText().toString();
        if (ob == null) {
            ob = new ObservableString();
        }
        ob.setValue(content);
        return ob;
    }

    @BindingAdapter("contentAttrChanged")
    public static void bindContentAttrChanged(TextView textView, final InverseBindingListener inverseBindingListener) {
        // addTextChangedListener adds a watcher rather than replacing one, so each call stacks
        // another watcher and another onChange per edit.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every text change, including the one made by bindContent's own
                // setText.
                if (inverseBindingListener != null) {
                    inverseBindingListener.onChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @BindingAdapter(value = "isFocused")
    public static void bindIsFocused(AutoFocusEditText editText , final boolean focused) {
        // Focus is requested only when the field doesn't already have it, after
        // setCanFocusable(true) is called on the view. The cursor move and soft-keyboard request
        // happen on every true binding, even when already focused.
        if (focused) {
            if (!editText.isFocused()) {
                editText.setCanFocusable(true);
                editText.requestFocus();
            }

            if (editText.getText() != null) {
                editText.setSelection(editText.getText().length());
            }

            KeyBoardHelper.showSoftInput(editText);
        }
        else if (editText.isFocused()) {
            editText.clearFocus();
        }
    }

    @BindingAdapter(value = "focusAttrChanged")
    public static void bindFocusAttrChanged(AutoFocusEditText editText , final InverseBindingListener inverseBindingListener) {
        // setOnFocusChangeListener replaces any focus listener already on the view.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (inverseBindingListener != null) {
                    inverseBindingListener.onChange();
                }
            }
        });
    }

    @InverseBindingAdapter(attribute = "isFocused", event = "focusAttrChanged")
    public static boolean getFocused(AutoFocusEditText editText) {
        return editText.isFocused();
    }

    // Three adapters share the "progress" attribute; data binding picks one by the view's type.
    // With a single attribute, requireAll makes no difference.
    @BindingAdapter(value = {"progress"} ,requireAll = true)
    public static void bindCircleProgress(CircleProgressBar circleProgressBar , final int progress) {
        circleProgressBar.setProgressValue(progress);
    }

    @BindingAdapter(value = {"progress"} ,requireAll = true)
    public static void bindHorizontalProgress(CustomHorizontalProgressBar horizontalProgressBar , final int progress) {
        horizontalProgressBar.setProgressValue(progress);
    }

    @BindingAdapter(value = {"progress"})
    public static void bindAutoColorProgress(AutoColorTextView autoColorTextView , final int progress) {
        autoColorTextView.setProgressValue(progress);
    }


    @BindingAdapter("text_status")
    public static void bindTextStatus(BaoxiaoTextView tv , int text_status) {
        tv.setBaoxiao_status(text_status);
    }

    @BindingAdapter("content_text")
    public static void bindContentText(TextView tv , SpannableStringBuilder builder) {
        tv.setText(builder);
    }

    @BindingAdapter("suitline_lines")
    public static void bindSuitLines(SuitLineView suitline , SuitLineVM line) {
        // A null chart view or view model skips the whole update.
        if(suitline != null && line != null) {
            Context context = suitline.getContext();
            // Reset runs first because addLines below adds to the chart, and would otherwise pile
            // on lines from the previous bind.
            suitline.reset();
            suitline.setMax_value_x(line.lastIndex); //设置x 坐标
            suitline.setMinXValue(line.startDate); //设置x 坐标
            suitline.setMaxXValue(line.endDate);
            suitline.setMax_value_y(line.forecastExpense);
            // The y-axis label takes forecastExpense rounded to two decimals, made into a
            // two-decimal string, stripped of trailing zeros, and inserted into the
            // format_money_unit resource.
            String y_value = String.format(context.getResources().getString(R.string.format_money_unit), NumberUtil.stripTrailingZeros(NumberUtil.toTwoDecimalString(NumberUtil.round(line.forecastExpense, 2))));
            suitline.setMaxYValue(y_value);
            // Whether the divide line is drawn follows line.withinBudget.
            suitline.setDivideLineDraw(line.withinBudget);
            suitline.addLines(line.lines);
        }
    }

    // These three setters are identical to bindContent, including the tag -126 storage that
    // getContent depends on.
    public static void setText(TextView view, ObservableString content) {
        bindContent(view, content);
    }

    public static void setObservableText(TextView view, ObservableString content) {
        bindContent(view, content);
    }

    public static void setBudgetText(TextView view, ObservableString content) {
        bindContent(view, content);
    }

    // Both getters return the same tagged ObservableString that getContent updates.
    public static ObservableString getText(TextView view) {
        return getContent(view);
    }

    public static ObservableString getBudgetText(TextView view) {
        return getContent(view);
    }

    // Each of these listener setters, like bindContentAttrChanged, adds one more TextWatcher per
    // call.
    public static void setTextChangeListener(TextView view, final InverseBindingListener listener) {
        bindContentAttrChanged(view, listener);
    }

    public static void setBudgetTextListener(TextView view, final InverseBindingListener listener) {
        bindContentAttrChanged(view, listener);
    }

    public static void bindTitleAttrChanged(TextView view, final InverseBindingListener listener) {
        bindContentAttrChanged(view, listener);
    }

    // Sets the styled text as-is, with no tag storage and no cursor move.
    public static void setSpannableText(TextView view, SpannableStringBuilder builder) {
        bindContentText(view, builder);
    }
}
