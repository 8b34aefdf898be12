/*
 * Runs the password-recovery screen on top of the account presenter's inputs, switching between a
 * phone form and an email form under the shared phoneMode flag. One TextWatcher on all six inputs
 * re-checks only the visible form. It enables that form's code button when the account looks
 * valid, and the confirm button when the password and code also reach their minimum lengths. Email
 * codes go through two requests in order: an account-existence check, then a resend of the code.
 * Confirming sends account, code and new password in one changePassword call and closes the screen
 * on status 0000.
 */
package com.selravo.wjz.mvp.presenter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.view.UserAccountActivityView;
import com.selravo.wjz.ui.tint.ThemeMenager;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.TimerButton;
import com.lanrovan.wjz.tool.StringUtil;

import java.lang.ref.WeakReference;

public class FindPswdBackActivityPresenter extends UserAccountActivityPresenter {



    Toolbar toolbar;

    TintClearEditText emailCodeEdit;
    TimerButton emailCodeButton;
    /**
     * Sent as the code-type argument of every changePassword call from this presenter.
     */
    String codeType = "code";

    public FindPswdBackActivityPresenter(UserAccountActivityView view) {
        super(view);
        // Runs after super(view) because it attaches listeners to input fields and buttons
        // inherited from the parent presenter.
        registerObserver();
    }

    private void registerObserver() {

        // The email code field is the one email-form input looked up here rather than inherited.
        emailCodeEdit = (TintClearEditText)getView().getView(R.id.et_regist_email_verification_code);

        authCodeButton.setEnabled(false);

        // The email code button starts disabled with the send-email label. updateEmailButtonState
        // enables it once the address passes StringUtil.isEmail.
        emailCodeButton = (TimerButton)getView().getView(R.id.btn_get_email_verification_code);
        emailCodeButton.setOnClickListener(clickListener);
        emailCodeButton.setText(getActivity2().getString(R.string.send_email));
        emailCodeButton.setPhoneBackTime(false);
        emailCodeButton.setEnabled(false);


        // The same watcher is added to all six inputs, so an edit in either form re-checks the
        // button states of the form selected by phoneMode.
        phoneAccountInput.addTextChangedListener(textWatcher);
        phoneCodeInput.addTextChangedListener(textWatcher);
        phonePasswordInput.addTextChangedListener(textWatcher);

        emailCodeEdit.addTextChangedListener(textWatcher);
        emailAccountInput.addTextChangedListener(textWatcher);
        emailPasswordInput.addTextChangedListener(textWatcher);

        authCodeButton.setOnClickListener(clickListener);
        authCodeButton.setEnabled(false);

        // Shows the email verification row and hooks the mode-switch link to clickListener.
        getView().getView(R.id.rl_email_verification).setVisibility(View.VISIBLE);
        getView().getView(R.id.tv_change).setOnClickListener(clickListener);

        TintTextView sure = (TintTextView) getView().getView(R.id.tv_sure);

        sure.setOnClickListener(clickListener);
        // Confirm starts disabled; only the update*ButtonState methods enable it.
        sure.setEnabled(false);

        // Supplies a rounded background built from the darker and normal theme colours with a
        // four_dp radius. The listener builds a fresh drawable each time it is asked, and the call
        // below applies one immediately.
        sure.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                int cornerRadius = getActivity2().getResources().getDimensionPixelSize(R.dimen.four_dp);
                return new WeakReference<Drawable>(ThemeMenager.createCornerDrawable(ThemeMenager.darkerThemeColor(), ThemeMenager.themeColor(), cornerRadius));
            }
        });

        sure.setTintBackground(sure.getDrawableRef());
    }

    /**
     * Applies phoneMode to layout visibility, the switch-link text and the toolbar title. It does
     * not re-run the button-state checks, so call it after setPhoneMode.
     */
    public void refreshModeView(){
        if(phoneMode){
            phoneLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
            getView().setText(R.id.tv_change, getActivity2().getString(R.string.find_back_by_email));
            if(toolbar != null){
                toolbar.setTitle(getActivity2().getString(R.string.find_back_by_phone));
            }
        }else{
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            getView().setText(R.id.tv_change, getActivity2().getString(R.string.find_back_by_phone));
            if(toolbar != null){
                toolbar.setTitle(getActivity2().getString(R.string.find_back_by_email));
            }
        }
    }

    /**
     * Only stores the flag. Nothing on screen changes until refreshModeView runs or the mode is
     * switched.
     */
    public void setPhoneMode(boolean mode){
        phoneMode = mode;
    }

    /**
     * Writes into the current mode's account field, so setPhoneMode should come first. setText
     * triggers the shared TextWatcher, which updates the button states.
     */
    public void setAccountText(String text){
        if(phoneMode){
            phoneAccountInput.setText(text);
        }else{
            emailAccountInput.setText(text);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_change:
                    // Each branch recomputes the code-button and confirm state from the newly
                    // shown form's fields. This matters because the confirm button is shared and
                    // may still hold the other form's state.
                    if(phoneMode){
                        phoneMode = false;
                        updateEmailButtonState();
                        phoneLayout.setVisibility(View.GONE);
                        emailLayout.setVisibility(View.VISIBLE);
                        getView().setText(R.id.tv_change, getActivity2().getString(R.string.find_back_by_phone));
                        if(toolbar != null){
                            toolbar.setTitle(getActivity2().getString(R.string.find_back_by_email));
                        }
                    }else{
                        phoneMode = true;
                        updatePhoneButtonState();
                        phoneLayout.setVisibility(View.VISIBLE);
                        emailLayout.setVisibility(View.GONE);
                        getView().setText(R.id.tv_change, getActivity2().getString(R.string.find_back_by_email));
                        if(toolbar != null){
                            toolbar.setTitle(getActivity2().getString(R.string.find_back_by_phone));
                        }
                    }
                    break;
                case R.id.btn_get_verification_code:
                    // Passes the phone text to the inherited requestAuthCode, with false as its
                    // second argument.
                    requestAuthCode(String.valueOf(phoneAccountInput.getText()), false);
                    break;

                case R.id.btn_get_email_verification_code:
                    requestEmailCode(String.valueOf(emailAccountInput.getText()));
                    break;

                case R.id.tv_sure:
                    // isInputValid is inherited. In email mode the code must also be at least 4
                    // characters; a 3-character code does nothing, with no message.
                    if(isInputValid()){
                        if(phoneMode || emailCodeEdit.getText().length() >= 4){
                            submitFindPassword();
                        }
                    }
                    break;
            }
        }
    };



    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(phoneMode){
                updatePhoneButtonState();
            }else{
                updateEmailButtonState();
            }
        }
    };

    /**
     * Reads account, code and password from the visible form. The empty fourth argument and
     * codeType are sent unchanged in both modes.
     */
    private void submitFindPassword() {
        String username;
        String authcode;
        String password;

        if(phoneMode){
            username = String.valueOf(phoneAccountInput.getText());
            authcode = String.valueOf(phoneCodeInput.getText());
            password = String.valueOf(phonePasswordInput.getText());
        }else{
            username = String.valueOf(emailAccountInput.getText());
            authcode = String.valueOf(emailCodeEdit.getText());
            password = String.valueOf(emailPasswordInput.getText());
        }


        ApiInterfaceMethods.changePassword(username, authcode, password, "", codeType, new HttpListener() {

            @Override
            public void finish(Object obj) {
                onResult((RespBase) obj);
            }

            public void onResult(RespBase obj) {
                // Status "0000", compared case-insensitively, closes the activity. The server
                // message is toasted on success and failure alike.
                if ("0000".equalsIgnoreCase(obj.getStatus())) {
                    getActivity2().finish();
                }

                getActivity2().showToast(obj.getMessage());

            }
        }, hashCode());
    }


    private void requestEmailCode(final String userName) {
        // An address that is empty or lacks '@' returns with no request and no message. For
        // example, "a@b" proceeds and "ab" does nothing.
        if(userName.length() > 0 && userName.contains("@")) {
            // The existence check must return 0000 before any code is sent. Any other status shows
            // the server message and stops.
            ApiInterfaceMethods.checkAccountExists(userName, new HttpListener() {

                @Override
                public void finish(Object obj) {
                    onResult((RespBase) obj);
                }

                public void onResult(RespBase obj) {
                    if ("0000".equalsIgnoreCase(obj.getStatus())) {
                        sendEmailCode(userName);

                    } else {
                        getActivity2().showToast(obj.getMessage());
                    }
                }
            }, hashCode());
        }
    }

    private void sendEmailCode(final String userName) {
        ApiInterfaceMethods.resendValidCode(userName, new HttpListener() {

            @Override
            public void finish(Object obj) {
                onResult((RespBase) obj);
            }

            public void onResult(RespBase obj) {
                // On success the button is marked clicked and disabled, so it cannot be pressed
                // again at once. A failure only shows a toast.
                if ("0000".equalsIgnoreCase(obj.getStatus())) {
                    emailCodeButton.setClick(true);
                    emailCodeButton.setEnabled(false);
                } else {
                    getActivity2().showToast(obj.getMessage());
                }
            }
        }, hashCode());
    }

    /**
     * The phone account must be exactly 11 characters to enable the code button; only the length
     * is checked, not whether they are digits. Confirm also needs a password of at least 6 and a
     * code of at least 4 characters. Example: an 11-character account, "abc123" and "1234" enable
     * both buttons; a 10-character account disables both whatever the other fields hold.
     */
    private void updatePhoneButtonState() {
        TimerButton timerButton = (TimerButton)getView().getView(R.id.btn_get_verification_code);

        String user = phoneAccountInput.getText().toString();
        boolean enable = user.length() == 11;
        timerButton.setTextContent(user, enable);
        if(enable){
            timerButton.setEnabled(true);
            if(phonePasswordInput.getText().length() >= 6 && phoneCodeInput.getText().length() >= 4){

                getView().getView(R.id.tv_sure).setEnabled(true);
            }else {
                getView().getView(R.id.tv_sure).setEnabled(false);
            }
        }else{
            timerButton.setEnabled(false);
            getView().getView(R.id.tv_sure).setEnabled(false);
        }
    }


    /**
     * Same rules for the email form, with StringUtil.isEmail replacing the length check and the
     * code read from emailCodeEdit.
     */
    private void updateEmailButtonState() {
        TimerButton timerButton = (TimerButton)getView().getView(R.id.btn_get_email_verification_code);

        String user = emailAccountInput.getText().toString();
        boolean enable = StringUtil.isEmail(user);
        timerButton.setTextContent(user, enable);
        if(enable){
            timerButton.setEnabled(true);

            if(emailPasswordInput.getText().length() >= 6 && emailCodeEdit.getText().length() >= 4){
                getView().getView(R.id.tv_sure).setEnabled(true);
            }else {
                getView().getView(R.id.tv_sure).setEnabled(false);
            }
        }else{
            timerButton.setEnabled(false);
           getView().getView(R.id.tv_sure).setEnabled(false);
        }
    }
}
