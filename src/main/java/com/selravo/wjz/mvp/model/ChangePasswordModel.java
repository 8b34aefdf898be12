/*
 * Supplies the account name and stored password for the change password screen from the current
 * user info, falling back to the passport's phone or email when no account name is set.
 */
package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.lanrovan.wjz.tool.StringUtil;
import com.selravo.wjz.utils.UserInfoUtil;

public class ChangePasswordModel extends ViewModel {

    private UserInfo userInfo;


    /**
     * The user info reference is read once here; both getters use it, so it must not be null.
     */
    public ChangePasswordModel(){
        userInfo = UserInfoUtil.getInstance().getUserInfo();
    }

    public String getOldPassword() {
        return userInfo.getPassword();
    }


    /**
     * Tries the account, then the phone, then the email. If all are empty or there is no passport,
     * it returns the original empty or null account.
     */
    public String getAccount() {
        String account = userInfo.getAccount();
        if(StringUtil.isEmpty(account)){
            UserPassport userPassport = UserInfoUtil.getInstance().getUserPassport();
            if(userPassport != null){
                if(StringUtil.isNotEmpty(userPassport.getPhone())){
                    account = userPassport.getPhone();
                }else if(StringUtil.isNotEmpty(userPassport.getEmail())){
                    account = userPassport.getEmail();
                }
            }
        }
        return account;
    }

}
