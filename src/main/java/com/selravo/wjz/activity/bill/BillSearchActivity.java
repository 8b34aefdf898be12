/*
 * Bill query form with a minimum amount field, a maximum amount field and a remark field.
 * BillSearchPresenter is created once the decor view has been posted; it reads the amounts through
 * getMinAmount and getMaxAmount and runs the search or the reset from the two buttons. While an
 * amount field has focus, its text is shown without commas and filtered by a CustomTextWatcher
 * that strips leading zeros and rejects extra dots, more than two decimals and values above
 * 9999999.99. On losing focus the text is normalized to two decimals and given thousand
 * separators. A KeyboardUtil listener scrolls the form when the soft keyboard opens, so the
 * focused rows stay visible between the title bar and the keyboard.
 */
package com.selravo.wjz.activity.bill;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.basicres.base.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.BillSearchPresenter;
import com.selravo.wjz.mvp.view.BillSearchView;
import com.selravo.wjz.op.tool.ToastUtil;
import com.selravo.wjz.basicres.view.NavigationBar;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintEditText;
import com.selravo.wjz.utils.DrawableUtil;
import com.lanrovan.wjz.tool.StringUtil;
import com.lanrovan.wjz.common.base.SimpleTextWatcher;
import com.lanrovan.wjz.common.logger.LogUtil;
import com.lanrovan.wjz.common.point.PointSdkWrapper;
import com.lanrovan.wjz.tool.DeviceUtil;
import com.lanrovan.wjz.tool.KeyboardUtil;

@Router("app-wjz/billQuery")
public class BillSearchActivity extends BaseSwipeBackActivity implements BillSearchView, KeyboardUtil.OnKeyboardVisibleChangeListener {
    public static final String TAG = BillSearchActivity.class.getSimpleName();

    private TintEditText et_left_amount_input, et_right_amount_input, et_query_input;
    private TextView tv_action_reset;

    private View ly_root, ly_amount, ly_remark, ly_title_bar;
    private ScrollView scroll_view;

    private KeyboardUtil mKeyboardUtil;
    /**
     * One watcher per amount field; each is added when its field gains focus and removed at the
     * end of that field's blur handling.
     */
    private CustomTextWatcher min_text_watcher, max_text_watcher;

    private BillSearchPresenter billSerchPresenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRoundBackground(getView(R.id.tv_action));
        tv_action_reset = getView(R.id.tv_action_reset);
        int dp_4 = getResources().getDimensionPixelSize(R.dimen.four_dp);
        setRoundBackgroundStroke(tv_action_reset, dp_4);
        tv_action_reset.setTextColor(ThemeMenager.themeColor());

        initInputViews();
        addKeyboardListener();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Releases the keyboard listener created in addKeyboardListener.
        if (mKeyboardUtil != null) {
            mKeyboardUtil.release();
        }
    }

    private void addKeyboardListener() {
        ly_root = findViewById(R.id.ly_root);
        ly_remark = findViewById(R.id.ly_remark);
        ly_amount = findViewById(R.id.ly_amount);
        ly_title_bar = findViewById(R.id.appbarlayout_toolbar);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        // The views used for scrolling are looked up first; this activity then receives
        // onKeyboardShow and onKeyboardHidden.
        mKeyboardUtil = new KeyboardUtil(ly_root, this);
    }

    private void initInputViews() {
        et_left_amount_input = (TintEditText) findViewById(R.id.et_left_amount_input);
        et_right_amount_input = (TintEditText) findViewById(R.id.et_right_amount_input);
        et_query_input = (TintEditText) findViewById(R.id.et_query_input);

        min_text_watcher = new CustomTextWatcher(getContext(), et_left_amount_input);
        max_text_watcher = new CustomTextWatcher(getContext(), et_right_amount_input);

        et_left_amount_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                String textStr = et.getText().toString();
                if (hasFocus) {
                    // Commas are stripped before the watcher is attached, so editing works on
                    // plain digits and the stripping itself bypasses the filter.
                    et.setText(StringUtil.removeCommas(textStr));
                    et.addTextChangedListener(min_text_watcher);
                } else {
                    // On blur the text is normalized to two decimals, then given thousand
                    // separators; the watcher is still attached during these setText calls and is
                    // removed only afterwards.
                    autoFitNumber(et);
                    String tmp = StringUtil.formatThousands(et.getText().toString());
                    et.setText(tmp);
                    et.setSelection(tmp.length());
                    ((EditText) v).removeTextChangedListener(min_text_watcher);
                }
            }
        });

        // Same focus handling as the minimum field, paired with max_text_watcher.
        et_right_amount_input.setOnFocusChangeListener((v, hasFocus) -> {
            EditText et = (EditText) v;
            String textStr = et.getText().toString();

            if (hasFocus) {
                et.setText(StringUtil.removeCommas(textStr));
                et.addTextChangedListener(max_text_watcher);
            } else {
                autoFitNumber(et);
                String tmp = StringUtil.formatThousands(et.getText().toString());
                et.setText(tmp);
                et.setSelection(tmp.length());
                ((EditText) v).removeTextChangedListener(max_text_watcher);
            }
        });

        et_left_amount_input.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = false;
            // Next or Enter on the minimum field moves focus to the maximum field with the cursor
            // at its end; returning true consumes the action.
            if ((actionId == EditorInfo.IME_ACTION_NEXT)
                    || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) { // 回车
                et_right_amount_input.clearFocus();
                et_right_amount_input.requestFocus();

                EditText et_right = et_right_amount_input;
                setSelectionEnd(et_right);

                result = true;
            }
            return result;
        });

        et_right_amount_input.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = false;
            if ((actionId == EditorInfo.IME_ACTION_DONE)
                    || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) { // 回车
                // Uses billSerchPresenter, which is assigned in initAfterDecorViewPost. A valid
                // range moves focus to the remark field and hides the keyboard; an invalid one
                // clears both amounts and refocuses the minimum field.
                if (billSerchPresenter.validateAmountRange()) {
                    et_right_amount_input.clearFocus();
                    et_query_input.requestFocus();
                    KeyboardUtil.hideKeyboard(getContext(), getCurrentFocus());
                } else {
                    resetAmount();
                }
                result = true;
            }
            return result;
        });
    }

    private void setSelectionEnd(EditText et) {
        et.setSelection(et.getText().toString().length());
    }

    private void setRoundBackground(View container) {
        int dp_4 = getResources().getDimensionPixelSize(R.dimen.four_dp);
        DrawableUtil.setViewBackground(container, ThemeMenager.backgroundDrawable(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor(), dp_4));
    }

    @Override public void setRoundBackgroundStroke(View container, int radius) {
        int dp_1 = getContext().getResources().getDimensionPixelSize(R.dimen.one_dp);
        DrawableUtil.setViewBackground(container, ThemeMenager.frameBackground(ThemeMenager.themeColor(), dp_1, radius));
    }

    @Override
    public String getMinAmount() {
        // Clearing focus first runs the blur handler, so the text read below is already normalized
        // and comma-formatted; the commas are then removed again.
        et_left_amount_input.clearFocus();
        KeyboardUtil.hideKeyboard(getContext(), getCurrentFocus());

        String min = et_left_amount_input.getText().toString();
        // An empty minimum becomes "0.0", the String form of 0D.
        return TextUtils.isEmpty(min) ? String.valueOf(0D) : StringUtil.removeCommas(min);
    }

    @Override
    public String getMaxAmount() {
        et_right_amount_input.clearFocus();
        KeyboardUtil.hideKeyboard(getContext(), getCurrentFocus());

        String max = et_right_amount_input.getText().toString();
        // An empty maximum becomes "9999999.99", the same ceiling that the watcher enforces.
        return TextUtils.isEmpty(max) ? String.valueOf(9999999.99D) : StringUtil.removeCommas(max);
    }

    @Override
    public void resetAmount() {
        et_left_amount_input.setText("");
        et_right_amount_input.setText("");
        et_left_amount_input.requestFocus();
    }

    /**
     * Normalizes an amount on blur, case by case. A numeric string is reformatted with two
     * decimals, and a lone "." becomes "0.00". A fraction without a leading digit gets "0"
     * prepended before parsing, so ".5" is read as "0.5". A trailing dot gets "00" appended, so
     * "12." becomes "12.00". Text that matches none of these cases is left as it is.
     */
    private void autoFitNumber(EditText et) {
        String textStr = et.getText().toString();
        if (StringUtil.isNumeric(textStr)) {
            double d = Double.parseDouble(textStr);
            et.setText(StringUtil.formatTwoDecimals(d));
        } else if (TextUtils.equals(".", textStr)) {
            et.setText("0.00");
        } else if (StringUtil.isDecimalFraction(textStr)) {
            StringBuilder sb = new StringBuilder();
            sb.append("0").append(textStr);
            double d = Double.parseDouble(sb.toString());
            et.setText(StringUtil.formatTwoDecimals(d));
        } else if (StringUtil.isTrailingDot(textStr)) {
            StringBuilder sb = new StringBuilder(textStr);
            sb.append("00");
            et.setText(sb.toString());
        }
        // The cursor moves to the end only when the field still has focus and holds text.
        if (!TextUtils.isEmpty(et.getText().toString()) && et.hasFocus()) {
            et.setSelection(et.getText().length());
        }
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // The presenter is created here, after the decor view has been posted, and the button
        // listeners that use it are set up right after.
        billSerchPresenter = new BillSearchPresenter(this);
        setPresenter(billSerchPresenter);

        getView(R.id.tv_action_reset).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                billSerchPresenter.resetSearch();
            }
        });
        getView(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Logs the analytics event before starting the search.
                PointSdkWrapper.logEvent("QueryBIll_Click");
                billSerchPresenter.search();
            }
        });
    }

    @Override public void updateNavigationBarStyle(NavigationBar navigationBar, int i) {
        navigationBar.setTitleRes(R.string.bills_check);
        navigationBar.setNavigationIconRes(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_search;
    }

    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public Base getThisActivity() {
        return this;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        LogUtil.tag(TAG).i("==> onKeyboardShow height: " + keyboardHeight);
        makeViewScroll();
    }

    /**
     * Scrolls so that the bottom of the remark row lands above the keyboard. delta_offset_y is the
     * visible window height minus the status bar and navigation bar heights. A scroll happens only
     * when the remark row's bottom on screen lies below the visible height plus the status bar,
     * and the distance is that bottom minus delta_offset_y.
     */
    private void makeViewScroll() {
        if (et_right_amount_input.hasFocus() || et_left_amount_input.hasFocus()) {
            int[] loc_ly_remark = new int[2];
            ly_remark.getLocationOnScreen(loc_ly_remark);
            final Rect outRect = new Rect();
            ly_remark.getWindowVisibleDisplayFrame(outRect);
            final int delta_offset_y = outRect.height() - DeviceUtil.getStatusBarHeight(getContext()) - DeviceUtil.getNavigationBarHeight(getContext());
            if (loc_ly_remark[1] + ly_remark.getHeight() > outRect.height()
                    + DeviceUtil.getStatusBarHeight(getContext())) {
                final int distance = loc_ly_remark[1] + ly_remark.getHeight() - delta_offset_y;
                int[] loc_ly_amount = new int[2];
                ly_amount.getLocationOnScreen(loc_ly_amount);
                int[] loc_title_bar = new int[2];
                ly_title_bar.getLocationOnScreen(loc_title_bar);
                LogUtil.tag(TAG).i("==> loc_ly_amount[1]:" + loc_ly_amount[1] + ", delta_offset_y:" + distance
                        + ", loc_title_bar[1]:" + loc_title_bar[1]);
                // With an amount field focused, the scroll is capped so the top of the amount row
                // stays at or below the bottom of the title bar. Example: amount top 300, title
                // bar bottom 250 and distance 80 give 220, which is 30 too high, so only 50 is
                // scrolled.
                if (loc_ly_amount[1] - distance >= loc_title_bar[1] + ly_title_bar.getHeight()) {
                    scroll_view.smoothScrollBy(0, distance);
                } else if (loc_ly_amount[1] - distance < loc_title_bar[1] + ly_title_bar.getHeight()) {
                    // 避免金额输入行被滚动到标题栏下面
                    final int overlap = loc_title_bar[1] + ly_title_bar.getHeight() - (loc_ly_amount[1] - distance);
                    scroll_view.smoothScrollBy(0, distance - overlap);
                }
            }
        } else if (et_query_input.hasFocus()) {
            int[] loc_ly_remark = new int[2];
            ly_remark.getLocationOnScreen(loc_ly_remark);
            int[] loc_title_bar = new int[2];
            ly_title_bar.getLocationOnScreen(loc_title_bar);

            final Rect outRect = new Rect();
            ly_remark.getWindowVisibleDisplayFrame(outRect);
            final int delta_offset_y = outRect.height() - DeviceUtil.getStatusBarHeight(getContext()) - DeviceUtil.getNavigationBarHeight(getContext());
            if (loc_ly_remark[1] + ly_remark.getHeight() > outRect.height()
                    + DeviceUtil.getStatusBarHeight(getContext())) {
                final int distance = loc_ly_remark[1] + ly_remark.getHeight() - delta_offset_y;
                scroll_view.smoothScrollBy(0, distance);
            }
        }
    }

    @Override
    public void onKeyboardHidden() {
        LogUtil.tag(TAG).i("==> onKeyboardHidden");
    }


    /**
     * Filters edits to one amount field in afterTextChanged, restoring or trimming the text and
     * then placing the cursor at index. beforeTextChanged records the previous text and cursor
     * position, which the rejecting branches fall back to. Each setText made here fires this
     * watcher again while it is attached.
     */
    public static class CustomTextWatcher extends SimpleTextWatcher {
        private Context context;
        private EditText editText;
        private CharSequence previousString;
        private int selectionBefore;
        private int index;

        public CustomTextWatcher(Context context, EditText editText) {
            this.context = context;
            this.editText = editText;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousString = s.toString();
            selectionBefore = editText.getSelectionEnd();
        }

        @Override public void afterTextChanged(Editable s) {
            // When the text is unchanged, only the stored cursor is clamped to the text length.
            if (TextUtils.equals(s, previousString)) {
                index = index > s.length() ? s.length() : index;
                updateCursor();
            } else if (s.length() != 0 && StringUtil.isLeadingZeroNumber(s.toString())) {
                // When StringUtil.isLeadingZeroNumber accepts the text, the first character is
                // dropped and the cursor moves back by one; if a single character remains, the
                // cursor goes after it. Example: if "05" is accepted with the cursor at 2, it
                // becomes "5" with the cursor at 1.
                String content = s.toString().substring(1, s.length());
                index = editText.getSelectionEnd();
                editText.setText(content);
                if (content.length() == 1) {
                    index = 1;
                } else {
                    index = index - 1;
                }
                updateCursor();
            } else if (s.length() != 0 && hasMultipleDots(s.toString())) {
                // A second dot rejects the edit: the previous text comes back with the old cursor,
                // clamped to its length. Example: typing "." into "1.2" gives "1.2.", which is
                // restored to "1.2".
                String content = previousString.toString();
                index = selectionBefore > content.length() ? content.length() : selectionBefore;
                editText.setText(content);
                updateCursor();
            } else if (s.length() != 0 && !isAmountValid(s.toString())) {
                String content = previousString.toString();
                int dotIndex = s.toString().indexOf('.');
                if (dotIndex != -1
                        && dotIndex < s.length() - 1 - 2
                        && selectionBefore < s.length() - 1) {
                    content = s.toString().substring(0, dotIndex + 2 + 1);
                    index = Math.min(editText.getSelectionEnd(), content.length());

                } else {
                    index = selectionBefore > content.length() ? content.length() : selectionBefore;
                }
                editText.setText(content);
                updateCursor();
            }
        }

        private void updateCursor() {
            // Negative positions become 0 before setSelection.
            index = Math.max(0, index);
            editText.setSelection(index);
        }

        private boolean isAmountValid(String amount) {
            boolean ret = true;
            // 只保留小数点后两位
            int dotIndex = amount.indexOf('.');
            if (dotIndex != -1
                    && dotIndex < amount.length() - 1 - 2) {// '.'出现在不合法的位置
                ret = false;
            } else {
                // 金额不能超过9999999.99
                if (StringUtil.isNumeric(amount)) {
                    // The ceiling check runs only when the decimals are acceptable; a value above
                    // 9999999.99 also shows a toast.
                    if (Double.parseDouble(amount) > 9999999.99) {
                        ret = false;
                        ToastUtil.createToast(context, String.format("最大支持%1$s",
                                9999999.99));
                    }
                }
            }
            return ret;
        }

        private boolean hasMultipleDots(String amount) {
            // Counts dots by the drop in length after removing them: "1.2.3" is 5 long and 3 long
            // without dots, so it has 2 dots.
            int dotCount = amount.length() - amount.replace(".", "").length();
            return dotCount > 1;
        }

    }
}
