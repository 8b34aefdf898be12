/*
 * Validates an old and a new password from ChangePasswordActivity and sends them to the
 * change-password API. Input is rejected, with a toast, if the new password is shorter than six
 * characters, if the old one does not match the stored value, or if the two are equal. On success
 * the stored password is updated, the user is logged out and the login screen opens.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.R;
import com.selravo.wjz.basicres.base.Base;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.api.imp.ApiInterfaceMethods;
import com.selravo.wjz.api.util.HttpListener;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ChangePasswordModel;
import com.selravo.wjz.mvp.view.ChangePasswordView;
import com.selravo.wjz.utils.IntentUtil;
import com.selravo.wjz.utils.Security;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView, ChangePasswordModel> {
    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
        // The model supplies the account name and the stored old password used in the check.
        setViewModel(new ChangePasswordModel());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected Base getActivity2() {
        return activity();
    }


    public void changePassword() {
        final String old = getView().getEditText(R.id.et_old_password);
        final String news = getView().getEditText(R.id.et_new_password);
        // Empty fields return silently, without a toast.
        if (StringUtil.isEmpty(old) || StringUtil.isEmpty(news)) {
            return;
        }
        if (news.length() < 6) {
            activity().showToast(activity().getString(R.string.password_length_must_not_be_less_than_six));
        } else if (old.equals(getViewModel().getOldPassword()) || Security.md5(old).equals(getViewModel().getOldPassword())) {
            if (news.equals(old)) {
                activity().showToast(activity().getString(R.string.new_old_password_not_equal));
            } else {
                // The activity's hashCode is passed as the last argument along with the request.
                ApiInterfaceMethods.changePassword(getViewModel().getAccount(), "", news, old, "passwd", new HttpListener() {
                    @Override
                    public void finish(Object obj) {
                        RespBase respBase = (RespBase) obj;
                        onChangeResponse(respBase);
                    }

                    public void onChangeResponse(RespBase respBase) {
                        // Success is a status of "0000", compared ignoring case; any other status
                        // only shows the message.
                        if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                            UserInfoUtil.getInstance().updatePassword(news);
                            UserInfoUtil.getInstance().logout(new UserInfoUtil.OnExitListener() {
                                @Override
                                public void exit() {
                                    activity().hideLoadingView(true);
                                    // Login is started only once logout reports exit, while this
                                    // activity is finished right away.
                                    IntentUtil.startActivity(activity(), LoginActivity.class);
                                }
                            });
                            activity().finish();
                        }
                        // The server message is shown on both success and failure.
                        activity().showToast(respBase.getMessage());
                    }
                }, activity().hashCode());
            }
        } else {
            activity().showToast(activity().getString(R.string.input_old_curret_password));
        }
    }

    /**
     * Requires the view to be a ChangePasswordActivity, or this cast throws.
     */
    protected ChangePasswordActivity activity() {
        return (ChangePasswordActivity) getView();
    }
}
