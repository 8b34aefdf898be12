/*
 * Fallback implementation of BuyAdviceServiceSkyLinePointName in which every getter returns null.
 * SkyLineUtil.dummyPointName builds one when the last type passed to forType is BUYADVICE and
 * currentPointName gets no point-name object from the router's SkyLineManager. Callers therefore
 * get a usable interface reference instead of null, but each name or key they read from it is
 * null, so calling code must handle null strings.
 */
package com.selravo.wjz.componentservice.buyadvice;

public class DummyBuyAdviceServiceSkyLinePointNameImpl implements BuyAdviceServiceSkyLinePointName {
    @Override
    public String getBuysaveSearchinputPage() {
        // The null is not checked in SkyLineUtil; trackEvent and trackPage hand it to the manager
        // as the event or page name.
        return null;
    }

    @Override
    public String getBuysaveSearchinputSearch() {
        return null;
    }

    @Override
    public String getBuysaveSearchinputBack() {
        return null;
    }

    @Override
    public String getBuysaveSearchresultPage() {
        return null;
    }

    @Override
    public String getBuysaveSearchresultGoods() {
        return null;
    }

    @Override
    public String getBuysaveSearchresultOrderbutton() {
        return null;
    }

    @Override
    public String getBuysaveSearchresultSearchbar() {
        return null;
    }

    @Override
    public String getBuysaveSearchresultBack() {
        return null;
    }

    @Override
    public String getSearchButtonType() {
        return null;
    }

    /**
     * Parameter-key getters also return null. A null key given to SkyLineUtil.withParam goes into
     * its HashMap, which holds one null key, so a second null-keyed value replaces the first.
     */
    @Override
    public String getOrderNum() {
        return null;
    }

    @Override
    public String getButtonTitle() {
        return null;
    }

    @Override
    public String getGoodsTag() {
        return null;
    }

    @Override
    public String getWishAreaButtonType() {
        return null;
    }

    @Override
    public String getGoodsTitle() {
        return null;
    }

    @Override
    public String getGoodsItemUrl() {
        return null;
    }

    @Override
    public String getTaskId() {
        return null;
    }

    @Override
    public String getTargetUrl() {
        return null;
    }

    @Override
    public String getBuysaveHomePage() {
        return null;
    }

    @Override
    public String getBuysaveHomeSearchBar() {
        return null;
    }

    @Override
    public String getBuysaveHomeIntroVideoShow() {
        return null;
    }

    @Override
    public String getBuysaveHomeIntroVideoClick() {
        return null;
    }

    @Override
    public String getBuysaveHomeWishAreaShow() {
        return null;
    }

    @Override
    public String getBuysaveHomeWishAreaGotoWishPage() {
        return null;
    }

    @Override
    public String getBuysaveHomeWishAreaGoods() {
        return null;
    }

    @Override
    public String getBuysaveHomeDiscountAreaCoupon() {
        return null;
    }

    @Override
    public String getBuysaveHomeDiscountAreaBaoyou() {
        return null;
    }

    @Override
    public String getBuysaveHomeGoodsAreaTag() {
        return null;
    }

    @Override
    public String getBuysaveHomeGoodsAreaGoods() {
        return null;
    }

    @Override
    public String getBuysaveHomeIntroVidelCancel() {
        return null;
    }

    @Override
    public String getBuysaveHomeBannerShow() {
        return null;
    }

    @Override
    public String getBuysaveHomeBannerClick() {
        return null;
    }
}
