/*
 * Getters for buy-advice tracking point names and for parameter keys, declared on the empty
 * SkyLinePointName interface so that SkyLineManager.getSkyLinePointName can return them. Callers
 * reach them through SkyLineUtil.currentPointName, cast to this interface. When no manager
 * supplies an object and the last type passed to forType is BUYADVICE, they get
 * DummyBuyAdviceServiceSkyLinePointNameImpl, which returns null from every getter.
 */
package com.selravo.wjz.componentservice.buyadvice;

import com.selravo.wjz.componentservice.common.skyline.SkyLinePointName;

public interface BuyAdviceServiceSkyLinePointName extends SkyLinePointName {
    //我要省页面
    //搜索输入
    public String getBuysaveSearchinputPage();

    public String getBuysaveSearchinputSearch();

    public String getBuysaveSearchinputBack();

    //搜索结果
    public String getBuysaveSearchresultPage();

    public String getBuysaveSearchresultGoods();

    public String getBuysaveSearchresultOrderbutton();

    public String getBuysaveSearchresultSearchbar();

    public String getBuysaveSearchresultBack();

    //参数
    public String getSearchButtonType();

    //我要省首页
    public String getBuysaveHomePage();

    public String getBuysaveHomeSearchBar();

    public String getBuysaveHomeIntroVideoShow();

    public String getBuysaveHomeIntroVideoClick();

    public String getBuysaveHomeWishAreaShow();

    public String getBuysaveHomeWishAreaGotoWishPage();

    public String getBuysaveHomeWishAreaGoods();

    public String getBuysaveHomeDiscountAreaCoupon();

    public String getBuysaveHomeDiscountAreaBaoyou();

    public String getBuysaveHomeGoodsAreaTag();

    public String getBuysaveHomeGoodsAreaGoods();

    public String getBuysaveHomeIntroVidelCancel();

    //bannerarea
    public String getBuysaveHomeBannerShow();

    public String getBuysaveHomeBannerClick();

    //埋点参数
    public String getWishAreaButtonType();

    public String getGoodsTag();

    //返利订单跳转传参
    public String getOrderNum();

    /**
     * getOrderNum, this getter, getTaskId and getTargetUrl have the same signatures in
     * UserCenterServiceSkyLinePointName, so a class that implements both interfaces supplies each
     * of them only once.
     */
    public String getButtonTitle();

    public String getGoodsTitle();

    public String getGoodsItemUrl();

    public String getTaskId();

    public String getTargetUrl();
}
