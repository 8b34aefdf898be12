/*
 * Point-name getters for the USERCENTER type, built on the empty SkyLinePointName interface. Its
 * first four methods have the same signatures as methods in BuyAdviceServiceSkyLinePointName.
 * DummyUserCenterServiceSkyLinePointNameImpl returns null from every one.
 */
package com.selravo.wjz.componentservice.usercenter;

import com.selravo.wjz.componentservice.common.skyline.SkyLinePointName;

public interface UserCenterServiceSkyLinePointName extends SkyLinePointName {
    //跳转参数
    //返利订单跳转传参
    public String getTaskId();

    public String getTargetUrl();

    public String getOrderNum();

    public String getButtonTitle();

    //个人中心

    public String getMyPage();

    public String getMyMessage();

    public String getMyInfo();

    public String getMyDakaShare();

    //运营位
    public String getFinoOverviewOperatShow();

    public String getFinoverviewOperatClick();

    public String getMyAcrossOperatShow();

    public String getMyAcrossOperatClick();

    public String getMyListOperatShow();

    public String getMyListOperatClick();

    public String getMyFunctionOperatShow();

    public String getMyFunctionOperatClick();
}
