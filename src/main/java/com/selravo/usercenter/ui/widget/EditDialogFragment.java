/*
 * A dialog for editing a deposit amount, with its view model bound under BR.bindingId. bindView
 * limits the field to decimal numbers through a range filter, then moves the cursor to the end and
 * opens the keyboard once the view is ready. On the keyboard's send action it shows a toast when
 * there is no network; when the text is empty or unchanged it closes the dialog and hides the
 * keyboard; when the text is a new valid number it passes the amount, multiplied by 100 and
 * rounded to a long, to the attached listener and leaves closing to that listener.
 */
package com.selravo.usercenter.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.usercenter.BR;
import com.selravo.usercenter.R;
import com.selravo.usercenter.data.viewmodel.widgetvm.EditViewModel;
import com.selravo.usercenter.databinding.UsercenterDialogFragmentEditBinding;
import com.selravo.wjz.basicres.utils.NumRangeInputFilter;
import com.selravo.wjz.basicres.view.ToastWjz;
import com.selravo.wjz.basicres.view.dialogfragment.DataBindingDialogFragment;
import com.lanrovan.wjz.tool.NetworkUtil;
import com.lanrovan.wjz.tool.NumberUtil;

public class EditDialogFragment extends DataBindingDialogFragment<UsercenterDialogFragmentEditBinding, EditViewModel>
        implements TextView.OnEditorActionListener {
    EditText edtDeposit;
    private OnDepositChangeListener listener;

    @Override
    protected void bindVariable() {
        if (mDataBinding != null) {
            mDataBinding.setVariable(BR.bindingId, getViewModel());
        }
    }

    @Override
    protected void bindView(View view) {
        if (view != null) {


            edtDeposit = (EditText) view.findViewById(R.id.edit_deposit);
            edtDeposit.setOnEditorActionListener(this);
            edtDeposit.setFilters(new InputFilter[]{new NumRangeInputFilter()});
            edtDeposit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The 200 ms delay gives the field time to attach and gain focus; the keyboard request
            // can have no effect before that.
            edtDeposit.postDelayed(()->{
                edtDeposit.setSelection(edtDeposit.getText().length());
                showSoftView(edtDeposit);
            },200);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (getContext() != null && !NetworkUtil.isNetworkAvailable(getContext())) {
                ToastWjz.getInstance().showCenter(getContext().getString(R.string.have_no_network));
            } else {
                String deposit =v.getText().toString();
                // The comparison is against the view model's current deposit text; with no view
                // model, only an empty field closes the dialog.
                if ((getViewModel() != null && TextUtils.equals(deposit, getViewModel().deposit
                        .get())) || TextUtils.isEmpty(deposit)) {
                    // Dismissing and then hiding the keyboard waits 100 ms so the editor action
                    // finishes first.
                    v.postDelayed(() -> {
                        dismiss();
                        hideSoftView();
                    }, 100);



                } else if (!TextUtils.isEmpty(deposit) && NumberUtil.isValidNumber(deposit)) {
                    if (listener != null) {
                        // Rounding instead of truncating avoids floating-point loss: "1.15" times
                        // 100 is 114.99999999999999, which rounds to 115, whereas a cast would
                        // give 114.
                        listener.onDepositChanged(Math.round(Double.valueOf(deposit) * 100));
                    }
                }
            }
        }
        // The action is always consumed, so the keyboard never runs its own default handling for
        // it.
        return true;
    }
    /**
     * 弹出软键盘
     */
    private void showSoftView(EditText editText) {
        // Does nothing once the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (inputManager != null && editText != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftView() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The decor view's window token closes the keyboard whichever view has focus.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }
    /**
     * Set this before the user can send, since a changed amount with no listener is dropped
     * without any message.
     */
    public void attachListener(OnDepositChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDepositChangeListener {
        void onDepositChanged(long newDeposit);
    }
}
