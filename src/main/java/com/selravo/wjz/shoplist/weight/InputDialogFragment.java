/*
 * Shows a shopping-list entry dialog with a name field, a price field and two tabs that open
 * pickers for a reminder time and a must-buy flag, writing each choice into the
 * InputDialogViewModel. Focusing a field records its position in the view model and shows the tab
 * row; choosing a tab hides the keyboard and swaps the tab row for the panel the pickers are drawn
 * in. Closing a picker swaps back and refocuses the recorded field. Both text watchers recolor the
 * save button as name and price change. Saving validates, checks the network and hands the view
 * model to the data listener; any dismissal copies the typed text back into the view model.
 */
package com.selravo.wjz.shoplist.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.selravo.wjz.R;
import com.selravo.wjz.basicres.utils.NumRangeInputFilter;
import com.selravo.wjz.databinding.DialogInputFragmentLayoutBinding;
import com.selravo.wjz.shoplist.data.CardBean;
import com.selravo.wjz.shoplist.vm.InputDialogViewModel;
import com.selravo.wjz.shoplist.weight.base.DataBindingDialogFragment;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.view.ToastWjz;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InputDialogFragment extends DataBindingDialogFragment<DialogInputFragmentLayoutBinding, InputDialogViewModel> {

    private RelativeLayout pickerPanel;
    private RelativeLayout tabPanel;
    private TextView saveButton;
    /**
     * Cancel button of the time picker layout, assigned only when that layout is inflated. Its
     * label tells the click handler whether a reminder is currently set.
     */
    TextView reminderCancel;
    EditText nameInput;
    EditText priceInput;
     OptionsPickerView optionsPicker;
     TimePickerView timePicker;
     /**
      * Last field that gained focus. It stays null until one does, and both keyboard-hiding
      * methods do nothing while it is null.
      */
     EditText focusedInput;
    /**
     * Choices for the must-buy picker. Their order (ids 1, 2, 0) fixes the picker row that each id
     * maps to in indexOfCardId and in the selection callback.
     */
    ArrayList<CardBean> cardList = new ArrayList<>();
     /**
      * The save button does nothing after validation unless this listener is set.
      */
     OnInputDataGetListener dataListener;
    private OnInpuDialogDismissListener dismissListener;

    private void initCards() {
        cardList.add(new CardBean(1, "未设置"));
        cardList.add(new CardBean(2, "必买"));
        cardList.add(new CardBean(0, "非必买"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options picker is built from this list, so the list must be filled before the
        // content view is set up.
        initCards();
    }

    @Override
    protected void onContentViewReady(View contentView) {
        if (contentView == null) {
            return;
        }
        pickerPanel = (RelativeLayout) contentView.findViewById(R.id.rlShow);
        tabPanel = (RelativeLayout) contentView.findViewById(R.id.rlTab);
        saveButton = (TextView) contentView.findViewById(R.id.tvSaveShoplist);
        nameInput = (EditText) contentView.findViewById(R.id.editInput);
        priceInput = (EditText) contentView.findViewById(R.id.editPrice);
        final TabLayout tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        // Tab order matters: onTabChanged treats index 0 as the reminder time picker and index 1
        // as the must-buy picker.
        tabLayout.addTab(tabLayout
            .newTab()
            .setIcon(R.drawable.ic_shoplist_inputfragment_notice));
        tabLayout.addTab(tabLayout
            .newTab()
            .setIcon(R.drawable.ic_shoplist_inputfragment_must_buy));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselection is handled too, so tapping the tab that is already selected reopens its
            // picker after it was closed.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabChanged(tab);
            }
        });
        saveButton.setOnClickListener(view -> {
            if (isInputValid()) {
                getViewModel()
                .name.set(nameInput.getText().toString());
                getViewModel()
                .price.set(priceInput.getText().toString());
                if (dataListener != null) {
                    // The network is checked only when a listener exists. With no network a toast
                    // is shown and the dialog stays open with its input intact.
                    if (!NetworkUtil.isNetworkAvailable(getContext())) {
                        ToastWjz
                            .getInstance()
                            .showBottomToast("请检查网络");
                    } else {
                        // The dialog closes first, then the listener receives the view model
                        // holding name, price, reminder time and must-buy id.
                        dismiss();
                        dataListener.onSaveInputData(getViewModel());
                    }
                }
            }
        });
        initTimePicker();
        initOptionsPicker();
        setupEditors();
    }

    final boolean isInputValid() {
        if (priceInput == null || nameInput == null) {
            return false;
        }
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            ToastWjz
                .getInstance()
                .showBottomToast("请输入商品名称");
            return false;
        }
        if (TextUtils.isEmpty(priceInput.getText().toString())) {
            ToastWjz
                .getInstance()
                .showBottomToast("请输入预计价格");
            return false;
        }
        // An empty reminder counts as 0, meaning no reminder, and always passes. A stored time
        // that has already passed, for example one picked and then left until that minute went by,
        // is rejected. A non-numeric value would make Long.valueOf throw.
        long time = TextUtils.isEmpty(getViewModel().buyNoticeTime.get()) ? 0L : Long.valueOf(getViewModel().buyNoticeTime.get());
        if (time != 0 && time < System.currentTimeMillis()) {
            ToastWjz
                .getInstance()
                .showBottomToast("提醒时间设置不能小于当前时间");
            return false;
        }
        return true;
    }

    private void setupEditors() {
        nameInput.setTag("edit_text_name");
        priceInput.setTag("edit_text_price");
        bindFocusListeners(nameInput);
        bindFocusListeners(priceInput);
        setupTextWatchers();
        requestFocusOnField();
    }

    public void requestFocusOnField() {
        // Position 0 is the name field and 1 the price field, as set by the focus listener. Any
        // other value leaves focus alone. Focus and keyboard are posted with a 200 ms delay
        // instead of running at once.
        if (getViewModel().getPosition() == 0) {
            nameInput.postDelayed(() -> {
                nameInput.setFocusable(true);
                nameInput.setFocusableInTouchMode(true);
                nameInput.requestFocus();
                showKeyboard(nameInput);
            }, 200);
        } else if (getViewModel().getPosition() == 1) {
            priceInput.postDelayed(() -> {
                priceInput.setFocusable(true);
                priceInput.setFocusableInTouchMode(true);
                priceInput.requestFocus();
                showKeyboard(priceInput);
            }, 200);
        }
    }

    private void setupTextWatchers() {
        // The price field accepts numeric input with a decimal point, further limited by the range
        // filter.
        priceInput.setFilters(new InputFilter[] {new NumRangeInputFilter()});
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        nameInput.setCustomSelectionActionModeCallback(actionModeCallback);
        // The name is limited to 52 units as measured by StringUtil.getDisplayLength, not by
        // character count.
        nameInput.addTextChangedListener(new MyTextWatcher(nameInput, 52));
        // Together with the action mode callback, this blocks the long-press selection and
        // copy/paste menu on the name field.
        nameInput.setLongClickable(false);
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = nameInput.getText()
                    .toString();
                String price = (s == null) ? "" : s.toString();
                // The button turns grey when the name is empty or the price reads as zero. For
                // example, name "milk" with price "0." gives grey, and with "3" gives the theme
                // color. Only the color changes; the button still responds to clicks.
                if (TextUtils.isEmpty(name) || isZeroValue(price)) {
                    saveButton.setTextColor(Color.parseColor("#999999"));
                } else {
                    saveButton.setTextColor(ThemeMenager.themeColor());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only exact matches count as zero: "0.5" or "0.00" do not match, and an empty string does.
     */
    private boolean isZeroValue(String price) {
        return TextUtils.isEmpty(price) || TextUtils.equals(price, "0") || TextUtils.equals(price, "0.0") || TextUtils.equals(price, "0.");
    }

    private void bindFocusListeners(EditText editText) {
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                // The tags set in setupEditors tell the two fields apart here, so they must be set
                // before the fields can gain focus.
                if (TextUtils.equals((String) editText.getTag(), "edit_text_name")) {
                    getViewModel().setPosition(0);
                } else if (TextUtils.equals((String) editText.getTag(), "edit_text_price")) {
                    getViewModel().setPosition(1);
                }
                focusedInput = editText;
                showTabPanel();
            }
        });
        // A click also shows the tab row. This covers tapping a field that already has focus while
        // a picker panel is showing, when no focus change fires.
        editText.setOnClickListener(view -> {
            showTabPanel();
        });
    }

    private void onTabChanged(TabLayout.Tab tab) {
        // Uses focusedInput, so before any field has had focus the keyboard is not hidden.
        hideKeyboardLater();
        int position = tab.getPosition();
        showPickerPanel();
        if (position == 0) {
            if (timePicker != null) {
                if (getViewModel() != null) {
                    // "0" means no time was chosen, so the picker starts at the current moment. An
                    // empty value, left after a reminder is cancelled, keeps the picker's last
                    // date.
                    if (TextUtils.equals(getViewModel().buyNoticeTime.get(), "0")) {
                        timePicker.setDate(Calendar.getInstance());
                    }
                }
                timePicker.show(false);
                updateCancelReminderText();
            }
        } else if (position == 1) {
            if (optionsPicker != null) {
                if (getViewModel() != null) {
                    Integer mustBuy = getViewModel().mustBuy.get();
                    // A null must-buy value is treated as id 1, which is row 0.
                    optionsPicker.setSelectOptions(indexOfCardId(mustBuy == null ? 1 : mustBuy));
                }
                optionsPicker.show(false);
            }
        }
    }

    final void showKeyboard(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && editText != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard after a 100 ms delay. When a picker closes, requestFocusOnField's 200 ms
     * post runs after this hide and shows the keyboard again for the recorded field.
     */
    final void hideKeyboardLater() {
        if (focusedInput != null) {
            focusedInput.postDelayed(() -> {
                InputMethodManager manager1 = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager1.isActive()) {
                    manager1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }

    }

    private void showPickerPanel() {
        tabPanel.setVisibility(View.GONE);
        pickerPanel.setVisibility(View.VISIBLE);
    }

    final void showTabPanel() {
        tabPanel.setVisibility(View.VISIBLE);
        pickerPanel.setVisibility(View.GONE);
    }

    private void initOptionsPicker() {
        // options1 is a row index into cardList, and that card's id is stored. For example, row 2
        // stores id 0.
        optionsPicker = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            getViewModel().mustBuy.set(cardList.get(options1).getId());
        })
            .setLayoutRes(R.layout.pickerview_custom_options, view -> {
                //自定义布局中的控件初始化及事件处理
                TextView tvFinish = view.findViewById(R.id.tvFinish);
                tvFinish.setText("确认");
                view.findViewById(R.id.tvCancle).setOnClickListener(v -> {
                    // Cancel closes the picker without calling returnData, so the stored must-buy
                    // value stays unchanged.
                    optionsPicker.dismissImmediately();
                    requestFocusOnField();
                });
                ((TextView) view.findViewById(R.id.tvTitle)).setText("是否必买");
                tvFinish.setOnClickListener(v -> {
                    // returnData fires the selection callback above before the picker is closed.
                    optionsPicker.returnData();
                    optionsPicker.dismissImmediately();
                    requestFocusOnField();
                });
            })
            .setBgColor(Color.parseColor("#f8f8f8"))
            .setLineSpacingMultiplier(2f)
            .setDividerColor(Color.parseColor("#dddddd"))
            .setContentTextSize(24)
            .setDecorView(pickerPanel)
            .isCenterLabel(false)
            .build();
        // The pickers draw inside pickerPanel, the container that showPickerPanel makes visible.
        optionsPicker.setPicker(cardList);
        // Runs after both confirm and cancel, restoring the tab row in place of the picker panel.
        optionsPicker.setOnDismissListener(optionsPicker1 -> {
            showTabPanel();
            hideKeyboardLater();
        });
        // Preselects the stored value so the picker opens on the current choice.
        if (getViewModel() != null) {
            Integer mustBuy = getViewModel().mustBuy.get();
            optionsPicker.setSelectOptions(indexOfCardId(mustBuy == null ? 1 : mustBuy));
        }
    }

    /**
     * Returns the row of the card with the given id, or 0 when no card matches. For example, id 2
     * returns 1 and id 0 returns 2.
     */
    private int indexOfCardId(int cardId) {
        for (CardBean bean : cardList) {
            if (bean.getId() == cardId) {
                return cardList.indexOf(bean);
            }
        }
        return 0;
    }

    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2028, 12, 31);
        timePicker = new TimePickerBuilder(getContext(), (date, v) -> {
            // Stores the chosen moment as epoch milliseconds in string form, or "0" when no date
            // is given, then closes the picker.
            getViewModel().buyNoticeTime.set(String.valueOf(date == null ? 0L : date.getTime()));
            timePicker.dismissImmediately();
        })
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time, view -> {
                ((TextView) view.findViewById(R.id.tvTitle)).setText("购买提醒");
                TextView tvFinish = view.findViewById(R.id.tvFinish);
                tvFinish.setText("确认");
                reminderCancel = view.findViewById(R.id.tvCancle);
                updateCancelReminderText();
                reminderCancel.setOnClickListener(v -> {
                    // With a reminder set, cancel clears it to an empty string, resets the label
                    // and confirms with a toast. Otherwise it only closes the picker. Both
                    // branches refocus the recorded field.
                    if (TextUtils.equals(reminderCancel.getText()
                        .toString(), "取消提醒")) {
                        getViewModel().buyNoticeTime.set("");
                        reminderCancel.setText("取消");
                        ToastWjz
                            .getInstance()
                            .showBottomToast("购买提醒已取消");
                        timePicker.dismissImmediately();
                        requestFocusOnField();
                    } else {
                        timePicker.dismissImmediately();
                        requestFocusOnField();
                    }
                });
                tvFinish.setOnClickListener(v -> {
                    timePicker.returnData();
                    timePicker.dismissImmediately();
                    requestFocusOnField();
                });
            })
            .setBgColor(Color.parseColor("#f8f8f8"))
            .setContentTextSize(18)
            .setDecorView(pickerPanel)
            .setType(new boolean[] {true, true, true, true, true, false}).isCenterLabel(false)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setLineSpacingMultiplier(2f)
            .setDividerColor(Color.parseColor("#dddddd"))
            .setTextXOffset(0, 0, 0, 0, 0, 0)
            .isDialog(true).build();
        timePicker.setOnDismissListener(pickerPanel1 -> {
            showTabPanel();
            hideKeyboardLater();
        });
        // A non-empty stored reminder is parsed as epoch milliseconds so the picker opens on it.
        if (!TextUtils.isEmpty(getViewModel().buyNoticeTime.get())) {
            Calendar pickedDate = Calendar.getInstance();
            pickedDate.setTime(new Date(Long.valueOf(getViewModel().buyNoticeTime.get())));
            timePicker.setDate(pickedDate);
        }
    }

    final void updateCancelReminderText() {
        if (getViewModel() == null || reminderCancel == null) {
            return;
        }
        // Both "0" and an empty string mean no reminder, so the plain cancel label is shown.
        if (TextUtils.equals(getViewModel().buyNoticeTime.get(), "0")
            || TextUtils.isEmpty(getViewModel().buyNoticeTime.get())) {
            reminderCancel.setText("取消");
        } else {
            reminderCancel.setText("取消提醒");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the dialog tears down, while focusedInput is still
        // attached.
        hideKeyboard();
        super.onDismiss(dialog);
        if (getViewModel() != null) {
            // Copies the typed text into the view model on every dismissal, including one without
            // saving, so the text is kept when the dialog closes.
            getViewModel().name.set(nameInput == null ? "" : nameInput.getText().toString());
            getViewModel().price.set(priceInput == null ? "" : priceInput.getText().toString());
        }
        if (dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }

    public void setDataListener(OnInputDataGetListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setDismissListener(OnInpuDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Immediate counterpart of hideKeyboardLater. It gets the input service from the field's own
     * context rather than the activity.
     */
    public void hideKeyboard() {
        if (focusedInput != null) {
            InputMethodManager manager1 = (InputMethodManager) focusedInput
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager1.isActive()) {
                manager1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public interface OnInputDataGetListener {
        void onSaveInputData(InputDialogViewModel dialogViewModel);
    }

    public interface OnInpuDialogDismissListener {
        void onDialogDismiss();
    }

    // Suppresses the text selection action mode (copy/paste menu) on the name input
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    };


    /**
     * Recolors the save button as the name changes and trims the name once it exceeds maxLength.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText editText;
        private int maxLength;

        public MyTextWatcher(EditText editText, int mLimit) {
            this.editText = editText;
            maxLength = mLimit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String price = priceInput.getText()
                .toString();
            // This mirrors the price watcher: an empty name or a zero price gives grey.
            if (s == null || s.length() <= 0 || isZeroValue(price)) {
                //名称为空或价格为零
                saveButton.setTextColor(Color.parseColor("#999999"));
            } else {
                saveButton.setTextColor(ThemeMenager.themeColor());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text is too long, the character before the cursor is removed. Editing the
            // Editable calls this watcher again, so removal repeats one character at a time until
            // the length fits. A failed delete, such as one with a cursor at 0, is printed and
            // ignored.
            if (maxLength > 0 && editText != null
                && StringUtil.getDisplayLength(s.toString()) > maxLength) {
                try {
                    s.delete(
                        editText.getSelectionStart() - 1,
                        editText.getSelectionEnd());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
