/*
 * Carries one registration flag, read and written through its accessor pair.
 */
package com.selravo.wjz.model.api;

public class AccountBindData {
    private boolean isRegisterLanrovan;

    public boolean isRegisterLanrovan() {
        return isRegisterLanrovan;
    }

    public void setRegisterLanrovan(boolean isRegisterLanrovan) {
        this.isRegisterLanrovan = isRegisterLanrovan;
    }
}
