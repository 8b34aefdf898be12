/*
 * Supplies fixed tracking-point key strings for the user-center component through the
 * UserCenterServiceSkyLinePointName interface. Each getter returns a constant literal and the
 * class holds no state, so every call gives the same key.
 */
package com.selravo.wjz.module_component.usercenter;

import com.selravo.wjz.componentservice.usercenter.UserCenterServiceSkyLinePointName;

/**
 * Every key begins with the prefix wjz_, and each is hard-coded in its getter rather than read
 * from configuration.
 */
public class UserCenterServiceSkylinePointNameImpl implements UserCenterServiceSkyLinePointName {

    @Override
    public String getTaskId() {
        return "wjz_task_id";
    }

    @Override
    public String getTargetUrl() {
        return "wjz_target_url";
    }

    @Override
    public String getOrderNum() {
        return "wjz_order_num";
    }

    @Override
    public String getButtonTitle() {
        return "wjz_button_title";
    }

    @Override
    public String getMyPage() {
        return "wjz_my_page";
    }

    @Override
    public String getMyMessage() {
        return "wjz_my_message";
    }

    @Override
    public String getMyInfo() {
        return "wjz_my_info";
    }

    @Override
    public String getMyDakaShare() {
        return "wjz_my_dakashare";
    }

    /**
     * The last eight getters form four show/click pairs, where the two keys in a pair differ only
     * in their final show or click suffix.
     */
    @Override
    public String getFinoOverviewOperatShow() {
        return "wjz_my_finoverview_operat_show";
    }

    @Override
    public String getFinoverviewOperatClick() {
        return "wjz_my_finoverview_operat_click";
    }

    @Override
    public String getMyAcrossOperatShow() {
        return "wjz_my_across_operat_show";
    }

    @Override
    public String getMyAcrossOperatClick() {
        return "wjz_my_across_operat_click";
    }

    @Override
    public String getMyListOperatShow() {
        return "wjz_my_list_operat_show";
    }

    @Override
    public String getMyListOperatClick() {
        return "wjz_my_list_operat_click";
    }

    @Override
    public String getMyFunctionOperatShow() {
        return "wjz_my_function_operat_show";
    }

    @Override
    public String getMyFunctionOperatClick() {
        return "wjz_my_function_operat_click";
    }
}
