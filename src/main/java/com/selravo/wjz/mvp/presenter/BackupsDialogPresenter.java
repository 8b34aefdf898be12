/*
 * Drives a dimmed, top-anchored dialog for emailing a backup of the user's bills; the dialog is
 * built on first show and refreshed on each later show. Taps return through onClick: close
 * dismisses, delete goes to the listener, and backup goes to the listener only after the email
 * passes a basic check. requestBackup sends the typed email and the userId from setUserId to the
 * export API and hands the response to the finish listener. It reads the email from the dialog, so
 * show must have run first, and dismissal reports the current request code.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.budget.dialog.BaseBindingDialog;
import com.selravo.wjz.budget.vm.BaseViewModel;
import com.selravo.wjz.custom_interface.TaskFinish;
import com.selravo.wjz.custom_interface.ViewEvent;
import com.selravo.wjz.databinding.DialogBackupSheetBinding;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.IView;
import com.selravo.wjz.mvp.model.ViewModel;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

public class BackupsDialogPresenter extends BasePresenter<IView, ViewModel> implements View.OnClickListener, ViewEvent {

    /**
     * Captured once in the constructor from getActivity2 and used only when building the dialog.
     */
    private Context context;
    private BaseBindingDialog<DialogBackupSheetBinding, BaseViewModel> dialog;
    private TaskFinish<RespBase> finishListener;
    private BackupsDialogDismissListener dismissListener;
    private long userId;
    /**
     * Read when the dialog is dismissed, so the listener receives whatever setRequestCode stored
     * last.
     */
    private int requestCode;

    public BackupsDialogPresenter(IView iView, TaskFinish<RespBase> finishListener, BackupsDialogDismissListener dismissListener) {
        super(iView);
        this.finishListener = finishListener;
        this.dismissListener = dismissListener;
        this.context = getActivity2();
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Builds the dialog only once; the backup view is still refreshed on every show.
     */
    private void ensureDialog() {
        if (null == dialog) {
            dialog = createDialog();
        }
        dialog.getBinding().backupView.refresh();
    }

    private BaseBindingDialog createDialog() {
        BaseBindingDialog dialog = new BaseBindingDialog.Builder()
                .setDimEnabled(true)
                .setContext(context)
                .setDimAmount(0.4f)
                .setCanceledOnTouchOutside3(true)
                .setGravity(Gravity.TOP)
                .setLayoutId(R.layout.dialog_backup_sheet)
                .setViewModel((BaseViewModel) null).build();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != dismissListener) {
                    dismissListener.onDismiss(dialog, requestCode);
                }
            }
        });

        // Pre-fills the email field from the stored passport when it holds a non-empty email, with
        // the cursor placed after the text.
        UserPassport passport = UserInfoUtil.getInstance().getUserPassport();
        if (null != passport && StringUtil.isNotEmpty(passport.getEmail())) {
            ((DialogBackupSheetBinding) dialog.getBinding()).emailInput.setText(passport.getEmail());
            ((DialogBackupSheetBinding) dialog.getBinding()).emailInput.setSelection(passport.getEmail().length());
        }

        ((DialogBackupSheetBinding) dialog.getBinding()).backupView.setOnClickListener(this);
        ((DialogBackupSheetBinding) dialog.getBinding()).deleteView.setOnClickListener(this);
        ((DialogBackupSheetBinding) dialog.getBinding()).closeView.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The three buttons share this listener, so the clicked view is matched by identity
        // against the binding's views.
        DialogBackupSheetBinding binding = dialog.getBinding();
        if (v == binding.backupView) {
            onBackupClick();
        } else if (v == binding.deleteView) {
            onDeleteClick();
        } else if (v == binding.closeView) {
            hide();
        }
    }

    private void onDeleteClick() {
        dismissListener.onClickDelete();
    }

    private void onBackupClick() {
        String emailAccount = getEmailInput();
        // Empty input and input without @ each show a toast instead of proceeding, so "abc" is
        // rejected while "a@b" passes.
        if (StringUtil.isEmpty(emailAccount)) {
            getActivity2().showToast(getActivity2().getString(R.string.please_input_email));
        } else if (!emailAccount.contains("@")) {
            getActivity2().showToast(getActivity2().getString(R.string.please_input_right_format_of_email));
        } else if (null != dismissListener) {
            dismissListener.onClickBackup();
        }
    }

    private String getEmailInput() {
        // Reads from the dialog, so it only works after the first show has created it.
        return dialog.getBinding().emailInput.getText().toString();
    }

    public void requestBackup() {
        // Uses the email currently in the field and the userId set earlier; the response message
        // is shown as a toast and then passed to the finish listener.
        ApiInterfaceMethods.exportBill(getEmailInput(), userId, new HttpListener() {
            @Override
            public void finish(Object o) {
                onBackupResult((RespBase) o);
            }

            public void onBackupResult(RespBase respBase) {
                getActivity2().showToast(respBase.getMessage());
                finishListener.finish(respBase);
            }
        }, getActivity2().hashCode());
    }

    @Override
    public void show() {
        ensureDialog();
        dialog.show();
    }

    @Override
    public void hide() {
        // Hiding before the first show does nothing.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Callbacks to the owner for the delete and backup buttons and for dismissal with its request
     * code.
     */
    public interface BackupsDialogDismissListener {
        void onClickDelete();

        void onClickBackup();

        void onDismiss(DialogInterface dialog, int requestCode);
    }

}
