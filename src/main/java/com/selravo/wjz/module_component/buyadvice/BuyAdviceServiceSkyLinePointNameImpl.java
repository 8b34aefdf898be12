/*
 * Supplies fixed tracking names for the buy-advice screens, each getter returning one constant
 * string prefixed with wjz_. SkyLineManagerImpl.getSkyLinePointName returns a new instance of this
 * class for SkyLineType.BUYADVICE. Since every value is a constant, any two instances give equal
 * strings.
 */
package com.selravo.wjz.module_component.buyadvice;

import com.selravo.wjz.componentservice.buyadvice.BuyAdviceServiceSkyLinePointName;

public class BuyAdviceServiceSkyLinePointNameImpl implements BuyAdviceServiceSkyLinePointName {
    @Override
    public String getBuysaveSearchinputPage() {
        // The search input screen has three names: the page itself, the search action and back.
        return "wjz_buysave_searchinput_page";
    }

    @Override
    public String getBuysaveSearchinputSearch() {
        return "wjz_buysave_searchinput_search";
    }

    @Override
    public String getBuysaveSearchinputBack() {
        return "wjz_buysave_searchinput_back";
    }

    @Override
    public String getBuysaveSearchresultPage() {
        // The search result screen has one page name plus a name each for goods, the order button,
        // the search bar and back.
        return "wjz_buysave_searchresult_page";
    }

    @Override
    public String getBuysaveSearchresultGoods() {
        return "wjz_buysave_searchresult_goods";
    }

    @Override
    public String getBuysaveSearchresultOrderbutton() {
        return "wjz_buysave_searchresult_orderbutton";
    }

    @Override
    public String getBuysaveSearchresultSearchbar() {
        return "wjz_buysave_searchresult_searchbar";
    }

    @Override
    public String getBuysaveSearchresultBack() {
        return "wjz_buysave_searchresult_back";
    }

    @Override
    public String getSearchButtonType() {
        // From here to getTargetUrl the strings carry no buysave screen prefix, unlike the page
        // and element names around them.
        return "wjz_search_button_type";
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
    public String getGoodsTag() {
        return "wjz_goods_tag";
    }

    @Override
    public String getWishAreaButtonType() {
        // Multiword area names are joined without an underscore, as in wisharea, discountarea and
        // goodsarea.
        return "wjz_wisharea_button_type";
    }

    @Override
    public String getGoodsTitle() {
        return "wjz_goods_title";
    }

    @Override
    public String getGoodsItemUrl() {
        return "wjz_goods_itemurl";
    }

    @Override
    public String getTaskId() {
        return "wjz_task_id";
    }

    @Override
    public String getTargetUrl() {
        return "wjz_target_url";
    }

    @Override
    public String getBuysaveHomePage() {
        // Home screen names follow. They are grouped by area (search bar, intro video, wish area,
        // discount area, goods area, banner), with show and click pairs where an area has both.
        return "wjz_buysave_home_page";
    }

    @Override
    public String getBuysaveHomeSearchBar() {
        return "wjz_buysave_home_searchbar";
    }

    @Override
    public String getBuysaveHomeIntroVideoShow() {
        return "wjz_buysave_home_introvideo_show";
    }

    @Override
    public String getBuysaveHomeIntroVideoClick() {
        return "wjz_buysave_home_introvideo_click";
    }

    @Override
    public String getBuysaveHomeWishAreaShow() {
        return "wjz_buysave_home_wisharea_show";
    }

    @Override
    public String getBuysaveHomeWishAreaGotoWishPage() {
        return "wjz_buysave_home_wisharea_gotowishpage";
    }

    @Override
    public String getBuysaveHomeWishAreaGoods() {
        return "wjz_buysave_home_wisharea_goods";
    }

    @Override
    public String getBuysaveHomeDiscountAreaCoupon() {
        return "wjz_buysave_home_discountarea_coupon";
    }

    @Override
    public String getBuysaveHomeDiscountAreaBaoyou() {
        return "wjz_buysave_home_discountarea_baoyou";
    }

    @Override
    public String getBuysaveHomeGoodsAreaTag() {
        return "wjz_buysave_home_goodsarea_tag";
    }

    @Override
    public String getBuysaveHomeGoodsAreaGoods() {
        return "wjz_buysave_home_goodsarea_goods";
    }

    @Override
    public String getBuysaveHomeIntroVidelCancel() {
        // Returns the introvideo spelling shared with the show and click strings above, whatever
        // the method name says.
        return "wjz_buysave_home_introvideo_cancel";
    }

    @Override
    public String getBuysaveHomeBannerShow() {
        return "wjz_buysave_home_banner_show";
    }

    @Override
    public String getBuysaveHomeBannerClick() {
        return "wjz_buysave_home_banner_click";
    }
}
