/*
 * Plain holder for the header model that ShopListBudgetHeadVM.applyModel reads: a hasWantBuy flag
 * and aim-cost, want-buy and tips strings, with no conversion or checks.
 */
package com.selravo.wjz.shoplist.data;

/**
 * 心愿单头部数据
 */

public class ShopListHeadData {

    private boolean hasWantBuy;

    private String aimCost;

    private String wantBuy;

    private String tips;

    public boolean isHasWantBuy() {
        return hasWantBuy;
    }

    public void setHasWantBuy(boolean hasWantBuy) {
        this.hasWantBuy = hasWantBuy;
    }

    public String getAimCost() {
        return aimCost;
    }

    public void setAimCost(String aimCost) {
        this.aimCost = aimCost;
    }

    public String getWantBuy() {
        return wantBuy;
    }

    public void setWantBuy(String wantBuy) {
        this.wantBuy = wantBuy;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
